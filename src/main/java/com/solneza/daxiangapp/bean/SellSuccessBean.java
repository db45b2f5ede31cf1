/*
 * An int res beside the tip text; both have setters, so entries can be built in code rather than
 * parsed.
 */
package com.solneza.daxiangapp.bean;

/**
 * A testimonial on the sell tab.
 */
public class SellSuccessBean {
    private int res;
    private String tip;

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
