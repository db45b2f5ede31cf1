/*
 * The path is fixed at construction, while the selection and number can change later through their
 * setters.
 */
package com.solneza.daxiangapp.bean;

/**
 * A picture offered for the poster; number is its place among the picked ones.
 */
public class PhotoPicBean {
    private String path;
    private boolean isselect;
    /**
     * Stays 0 until setNumber is called, whatever isselect holds.
     */
    private int number;

    public PhotoPicBean(String path, boolean isselect) {
        this.path = path;
        this.isselect = isselect;
    }

    public String getPath() {
        return path;
    }

    public boolean getIsselect() {
        return isselect;
    }

    public void setIsselect(boolean isselect) {
        this.isselect = isselect;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
