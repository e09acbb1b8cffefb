package com.talnemex.zhengwuapp.user.model;

/**
 * A purchase way: its code and its name.
 */
public class TPurchaseWay {
    private int id;
    private String way;

    public TPurchaseWay(int id, String way) {
        this.id = id;
        this.way = way;
    }

    public int getId() {
        return id;
    }

    public String getWay() {
        return way;
    }
}
