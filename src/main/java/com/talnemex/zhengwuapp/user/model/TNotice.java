/*
 * Describes one procurement notice for list display, with getters only. It is Serializable, so a
 * whole notice can be put into an Intent or Bundle extra. The primitive fields id, noticeType and
 * state read 0 when absent. The boxed ones (projectPurchaseWay, modifyCount, packageNum,
 * viewCount, iat and the three bid times) stay null, so callers must check them before unboxing.
 */
package com.talnemex.zhengwuapp.user.model;

import java.io.Serializable;

/**
 * A procurement notice as the notice list returns it; times are epoch milliseconds.
 */
public class TNotice implements Serializable {
    private long id;
    private String title;
    private String url;
    private String src;
    private int noticeType;
    private String districtName;
    private Integer projectPurchaseWay;
    private String projectDirectoryName;
    private Integer modifyCount;
    private String projectBudget;
    private Integer packageNum;
    private Integer viewCount;
    private Long iat;
    private int state;
    /**
     * Assigning any of these three Long times to a long throws NullPointerException when the
     * notice lacks that time.
     */
    private Long bidBeginTime;
    private Long bidEndTime;
    private Long openBidTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getSrc() {
        return src;
    }

    public int getNoticeType() {
        return noticeType;
    }

    public String getDistrictName() {
        return districtName;
    }

    public Integer getProjectPurchaseWay() {
        return projectPurchaseWay;
    }

    public String getProjectDirectoryName() {
        return projectDirectoryName;
    }

    public Integer getModifyCount() {
        return modifyCount;
    }

    public String getProjectBudget() {
        return projectBudget;
    }

    public Integer getPackageNum() {
        return packageNum;
    }

    public Integer getViewCount() {
        return viewCount;
    }

    public Long getIat() {
        return iat;
    }

    public int getState() {
        return state;
    }

    public Long getBidBeginTime() {
        return bidBeginTime;
    }

    public Long getBidEndTime() {
        return bidEndTime;
    }

    public Long getOpenBidTime() {
        return openBidTime;
    }
}
