package com.talnemex.zhengwuapp.user.model;

/**
 * A goods of a catalog that a supplier may recommend in an answer, with the price recommended for
 * it (tuijian) and whether it is promoted (togg).
 */
public class TGoods {
    private String id;
    private String name;
    private String price;
    private String tuijian;
    private boolean togg;
    private boolean recommend;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getTuijian() {
        return tuijian;
    }

    public void setTuijian(String tuijian) {
        this.tuijian = tuijian;
    }

    public boolean isTogg() {
        return togg;
    }

    public void setTogg(boolean togg) {
        this.togg = togg;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }
}
