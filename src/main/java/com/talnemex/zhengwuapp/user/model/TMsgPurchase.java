/*
 * Holds one purchase-counsel message in read-only fields. With no setters or constructor, its
 * values arrive only through parsing or reflection.
 */
package com.talnemex.zhengwuapp.user.model;

/**
 * A purchase-counsel message: a new question in a followed catalog, or an answer to a question.
 */
public class TMsgPurchase {
    private String id;
    private String business_id;
    private String title;
    private boolean read;
    private String catalog;
    private String info_subtype;
    private String content;
    private String questionTitle;
    private String unitName;
    /**
     * iat is a String here, unlike the long iat of TCounselQuestion, so ordering or formatting
     * messages by it needs parsing first.
     */
    private String iat;

    public String getId() {
        return id;
    }

    public String getBusiness_id() {
        return business_id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isRead() {
        return read;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getInfo_subtype() {
        return info_subtype;
    }

    public String getContent() {
        return content;
    }

    public String getQuestionTitle() {
        return questionTitle;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getIat() {
        return iat;
    }
}
