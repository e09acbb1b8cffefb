/*
 * Carries what a package asks to be quoted and, for a quote already made, what was answered. Goods
 * lines are in GoodsList, required qualifications in QuoteRequire, and the files answering them in
 * QuoteRequireAttach plus the general attachments. GoodsList and QuoteRequire have setters on
 * their editable fields, so the user's brand, price, service time or chosen file can be written
 * into the same objects. QuoteRequireAttach adds nothing to QuoteRequire, so the two share one
 * shape and differ only by which list holds them. Every class here is Serializable, so the whole
 * object graph can be passed between screens, which also requires TAttachment to be Serializable.
 */
package com.talnemex.zhengwuapp.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * What is quoted for a package: its goods lines, the qualifications it asks for and, for a quote
 * already made, the answer time, qualification files (quoteRequireAttach) and response files.
 */
public class TQuoteGoodsVo implements Serializable {
    private String itemName;
    private String answerTime;
    /**
     * setGoodsList replaces the list reference itself. The other three lists have no setter, so
     * they can only be changed through the contents of the list their getter returns.
     */
    private List<GoodsList> goodsList;
    private List<QuoteRequire> quoteRequire;
    private List<QuoteRequireAttach> quoteRequireAttach;
    private List<TAttachment> attachments;

    public String getItemName() {
        return itemName;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public List<GoodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    public List<QuoteRequire> getQuoteRequire() {
        return quoteRequire;
    }

    public List<QuoteRequireAttach> getQuoteRequireAttach() {
        return quoteRequireAttach;
    }

    public List<TAttachment> getAttachments() {
        return attachments;
    }

    /** One goods line; price and goodsNum are decimal and integer text. */
    public static class GoodsList implements Serializable {
        private String id;
        private String goodsName;
        private String brandId;
        private String brandName;
        /**
         * A line total needs both strings parsed: price "12.50" and goodsNum "4" give 50.00. A
         * null or empty string fails to parse.
         */
        private String price;
        private String goodsNum;
        private int goodsType;
        private String stockDirId;
        private String stockDirName;
        /**
         * freeSerTime has a setter like brand and price, so it is one of the values a quote fills
         * in. goodsNum, goodsType and the stock directory fields have no setters and keep what the
         * server sent.
         */
        private String freeSerTime;

        public String getId() {
            return id;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public int getGoodsType() {
            return goodsType;
        }

        public String getStockDirId() {
            return stockDirId;
        }

        public String getStockDirName() {
            return stockDirName;
        }

        public String getFreeSerTime() {
            return freeSerTime;
        }

        public void setFreeSerTime(String freeSerTime) {
            this.freeSerTime = freeSerTime;
        }
    }

    /** A qualification asked for; reqUploadAttach when a file must answer it. */
    public static class QuoteRequire implements Serializable {
        /**
         * attachName and attachPath are settable, so the file picked to answer a requirement is
         * stored on the requirement object itself.
         */
        private String attachName;
        private String attachPath;
        private int ord;
        private String quoteRequest;
        private String quoteRequestId;
        private boolean reqUploadAttach;

        public String getAttachName() {
            return attachName;
        }

        public void setAttachName(String attachName) {
            this.attachName = attachName;
        }

        public String getAttachPath() {
            return attachPath;
        }

        public void setAttachPath(String attachPath) {
            this.attachPath = attachPath;
        }

        public int getOrd() {
            return ord;
        }

        public void setOrd(int ord) {
            this.ord = ord;
        }

        public String getQuoteRequest() {
            return quoteRequest;
        }

        public void setQuoteRequest(String quoteRequest) {
            this.quoteRequest = quoteRequest;
        }

        public String getQuoteRequestId() {
            return quoteRequestId;
        }

        public void setQuoteRequestId(String quoteRequestId) {
            this.quoteRequestId = quoteRequestId;
        }

        public boolean isReqUploadAttach() {
            return reqUploadAttach;
        }

        public void setReqUploadAttach(boolean reqUploadAttach) {
            this.reqUploadAttach = reqUploadAttach;
        }
    }

    /** A qualification with the file that answers it. */
    public static class QuoteRequireAttach extends QuoteRequire {
    }
}
