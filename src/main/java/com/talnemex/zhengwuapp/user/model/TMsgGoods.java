/*
 * Carries one goods message together with the supplier goods it refers to, flattened into a single
 * object. The message fields (id, types, content, read flag, timestamp, title, url) sit beside the
 * goods fields (img, name, price, goods_id). Every field has a setter, so the object can be filled
 * field by field instead of only by parsing. info_type, business_id, info_subtype and goods_id
 * have setters but no getters, so code outside can write them but cannot read them back.
 */
package com.talnemex.zhengwuapp.user.model;

/**
 * A goods message with the supplier's goods it is about (the message's extend.providerGoodsInfo).
 */
public class TMsgGoods {
    private String id;
    private String info_type;
    private String business_id;
    private String content;
    private boolean read;
    /**
     * timestamp is a long here, while TMsgPurchase keeps its iat as a String, so the two message
     * kinds need different time handling.
     */
    private long timestamp;
    private String title;
    private String url;
    private String info_subtype;
    private String img;
    private String name;
    /**
     * price is text, not a number, so any comparison or sum needs it parsed first.
     */
    private String price;
    private String goods_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public void setBusiness_id(String business_id) {
        this.business_id = business_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setInfo_subtype(String info_subtype) {
        this.info_subtype = info_subtype;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
