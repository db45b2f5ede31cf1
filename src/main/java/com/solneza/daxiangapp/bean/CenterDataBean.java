/*
 * Three counters held as plain ints, so a missing key reads as 0 rather than as unknown. Setters
 * let a caller change a count locally.
 */
package com.solneza.daxiangapp.bean;

/**
 * The counts on the mine tab.
 */
public class CenterDataBean {
    private int browseNum;
    private int collectNum;
    private int inquiryNum;

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public int getInquiryNum() {
        return inquiryNum;
    }

    public void setInquiryNum(int inquiryNum) {
        this.inquiryNum = inquiryNum;
    }
}
