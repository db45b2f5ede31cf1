/*
 * One field only: the poster picture URL, null when the reply leaves it out.
 */
package com.solneza.daxiangapp.bean;

/**
 * The app download poster.
 */
public class ShareImageBean {
    private String downloadAppImgUrl;

    public String getDownloadAppImgUrl() {
        return downloadAppImgUrl;
    }

    public void setDownloadAppImgUrl(String downloadAppImgUrl) {
        this.downloadAppImgUrl = downloadAppImgUrl;
    }
}
