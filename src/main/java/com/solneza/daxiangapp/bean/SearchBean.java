/*
 * One page of search hits in datas. Each hit carries its id, title, picture, prices, hours,
 * production date, place, brand, model and category names, tags in two forms and an int type. Only
 * accessors are here, so formatting, filtering and paging fall to the caller.
 */
package com.solneza.daxiangapp.bean;

import java.util.List;

/**
 * A page of search results.
 */
public class SearchBean {
    /**
     * Null, not an empty list, when the reply omits it, so check before sizing or iterating.
     */
    private List<DatesBean> datas;

    public List<DatesBean> getDatas() {
        return datas;
    }

    public void setDatas(List<DatesBean> datas) {
        this.datas = datas;
    }

    /**
     * Static nested, so a hit can be built and held on its own, apart from any SearchBean.
     */
    public static class DatesBean {
        private String id;
        private String title;
        private String imgUrl;
        /**
         * Both price and cutPrice are Strings, so comparing them needs parsing first, and either
         * may be null.
         */
        private String price;
        private String cutPrice;
        /**
         * Hours and productionDate are text too, shown as sent.
         */
        private String hours;
        private String productionDate;
        private String provinceName;
        private String cityName;
        private String brandName;
        private String modelName;
        private String majorCategoryName;
        /**
         * Tags as objects that hold only a name, for display.
         */
        private List<TagBean> tags;
        /**
         * Tags again, as a raw String array; nothing here ties its entries to those in tags, and
         * the getter returns the array itself, so a caller's change alters this hit.
         */
        private String[] tagCodes;
        /**
         * An int whose values this class gives no meaning; it reads 0 when absent.
         */
        private int type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCutPrice() {
            return cutPrice;
        }

        public void setCutPrice(String cutPrice) {
            this.cutPrice = cutPrice;
        }

        public String getHours() {
            return hours;
        }

        public void setHours(String hours) {
            this.hours = hours;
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

        public List<TagBean> getTags() {
            return tags;
        }

        public void setTags(List<TagBean> tags) {
            this.tags = tags;
        }

        public String[] getTagCodes() {
            return tagCodes;
        }

        public void setTagCodes(String[] tagCodes) {
            this.tagCodes = tagCodes;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * One tag, with a name and nothing else.
         */
        public static class TagBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }
}
