/*
 * Holds every field of one listing: pictures, a separate set of group photos beside a flag,
 * selling points in two forms, the favourite state, brand, model and category names, price,
 * production date, location, hours, the owner's words and the tonnage. It has only getters and
 * setters, and nothing is derived or checked.
 */
package com.solneza.daxiangapp.bean;

import java.util.List;

/**
 * One listing in full, as the detail page shows it.
 */
public class EquimentBean {
    private String id;
    /**
     * Picture URLs in display order; null if the reply has none.
     */
    private List<String> imgs;
    /**
     * An int flag kept beside groupPhotoPics; this class gives its values no meaning, and it reads
     * 0 when absent.
     */
    private int groupPhotoFlag;
    private List<String> groupPhotoPics;
    /**
     * Selling points as objects with an int id and a tag name, ready to show.
     */
    private List<SellingPointTypeListBean> sellingPointTypeList;
    /**
     * Selling points again, as bare Integer ids; the two lists are set separately, so nothing here
     * keeps them in step.
     */
    private List<Integer> sellingIdList;
    /**
     * Held as an int code rather than a boolean; it reads 0 when absent.
     */
    private int collectStatus;
    private String brandName;
    private String modelName;
    private String majorCategoryName;
    /**
     * A String, so the text shows exactly as sent but must be parsed before any arithmetic.
     */
    private String price;
    private String productionDate;
    private String provinceName;
    private String cityName;
    /**
     * The only location id here; the city is held by name alone.
     */
    private String provinceId;
    /**
     * Also text, like price and productionDate.
     */
    private String hours;
    private String bossDescription;
    /**
     * The one floating-point field; it reads 0.0 when absent.
     */
    private double tonnage;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public int getGroupPhotoFlag() {
        return groupPhotoFlag;
    }

    public void setGroupPhotoFlag(int groupPhotoFlag) {
        this.groupPhotoFlag = groupPhotoFlag;
    }

    public List<String> getGroupPhotoPics() {
        return groupPhotoPics;
    }

    public void setGroupPhotoPics(List<String> groupPhotoPics) {
        this.groupPhotoPics = groupPhotoPics;
    }

    public List<SellingPointTypeListBean> getSellingPointTypeList() {
        return sellingPointTypeList;
    }

    public void setSellingPointTypeList(List<SellingPointTypeListBean> sellingPointTypeList) {
        this.sellingPointTypeList = sellingPointTypeList;
    }

    public List<Integer> getSellingIdList() {
        return sellingIdList;
    }

    public void setSellingIdList(List<Integer> sellingIdList) {
        this.sellingIdList = sellingIdList;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getMajorCategoryName() {
        return majorCategoryName;
    }

    public void setMajorCategoryName(String majorCategoryName) {
        this.majorCategoryName = majorCategoryName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(String productionDate) {
        this.productionDate = productionDate;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getBossDescription() {
        return bossDescription;
    }

    public void setBossDescription(String bossDescription) {
        this.bossDescription = bossDescription;
    }

    public double getTonnage() {
        return tonnage;
    }

    public void setTonnage(double tonnage) {
        this.tonnage = tonnage;
    }

    /**
     * Static nested type for one entry of sellingPointTypeList.
     */
    public static class SellingPointTypeListBean {
        private int id;
        private String tagName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }
    }
}
