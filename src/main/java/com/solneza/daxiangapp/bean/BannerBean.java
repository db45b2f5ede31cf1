/*
 * Implements the banner widget's info interface, so the widget reads its picture and caption
 * straight from these fields.
 */
package com.solneza.daxiangapp.bean;

import com.stx.xhb.androidx.entity.BaseBannerInfo;

/**
 * A home banner: type "1" opens conent as a page, type "2" routes by the words in conent.
 */
public class BannerBean implements BaseBannerInfo {
    private String imgUrl;
    private String type;
    /**
     * The spelling conent must match the reply's key. Renaming the field alone would leave it
     * null.
     */
    private String conent;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getConent() {
        return conent;
    }

    public void setConent(String conent) {
        this.conent = conent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getXBannerUrl() {
        return imgUrl;
    }

    @Override
    public String getXBannerTitle() {
        return title;
    }
}
