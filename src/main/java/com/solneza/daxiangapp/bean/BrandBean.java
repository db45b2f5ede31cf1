/*
 * A brand with an id, a display name and a picture URL; unlike BrandListBean.DataBean, it carries
 * the image.
 */
package com.solneza.daxiangapp.bean;

/**
 * A brand of equipment.
 */
public class BrandBean {
    private String id;
    private String name;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
