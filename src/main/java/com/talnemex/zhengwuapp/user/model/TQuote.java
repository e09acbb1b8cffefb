/*
 * Describes one quotable package for the quote lists, with getters only. It is Serializable, so a
 * whole package can travel in an extra from list to detail.
 */
package com.talnemex.zhengwuapp.user.model;

import java.io.Serializable;

/**
 * An enquiry or bid package open to quotes, as the lists show it. quoteId is set once the
 * user's org has quoted it. enqType: 1, 2 bids ("inquiry"), 3 government and 4 own enquiries.
 */
public class TQuote implements Serializable {
    private String packageId;
    /**
     * Checking quoteId for null tells a package that still needs the org's quote from one already
     * quoted.
     */
    private String quoteId;
    private String noticeTitle;
    private String totalLimit;
    /**
     * enqType is boxed, so comparing it with == against an int unboxes it and throws when it is
     * null. enqStartTime and enqEndTime are primitive and read 0 when missing.
     */
    private Integer enqType;
    private String delivery;
    private Long publishTime;
    private long enqStartTime;
    private long enqEndTime;
    private String packageNo;
    private String goodsNum;
    private String stockDir;
    private String termsUrl;
    private boolean mustUploadBidFile;

    public String getPackageId() {
        return packageId;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public String getTotalLimit() {
        return totalLimit;
    }

    public Integer getEnqType() {
        return enqType;
    }

    public String getDelivery() {
        return delivery;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public long getEnqStartTime() {
        return enqStartTime;
    }

    public long getEnqEndTime() {
        return enqEndTime;
    }

    public String getPackageNo() {
        return packageNo;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public String getStockDir() {
        return stockDir;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public boolean isMustUploadBidFile() {
        return mustUploadBidFile;
    }
}
