/*
 * Unenveloped reply like AddressesBean: code and msg sit beside a list of points, and each point
 * has an int id, a tag name and a selection flag.
 */
package com.solneza.daxiangapp.bean;

import java.util.List;

/**
 * The selling points a listing can name; isstate marks the picked ones.
 */
public class FindPointBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String tagName;
        /**
         * Defaults to false. setIsstate lets a caller flip it in place, so the list itself records
         * which points are picked.
         */
        private boolean isstate;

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

        public boolean isIsstate() {
            return isstate;
        }

        public void setIsstate(boolean isstate) {
            this.isstate = isstate;
        }
    }
}
