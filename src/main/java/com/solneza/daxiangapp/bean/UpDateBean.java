/*
 * Holds the newest release: an int versionCode, the version text, a picture, the download URL and
 * the list of notes.
 */
package com.solneza.daxiangapp.bean;

import java.util.List;

/**
 * The newest release: force "1" forced, "2" suggested.
 */
public class UpDateBean {
    /**
     * An int, so it can be compared with a build number as a number; version is only text.
     */
    private int versionCode;
    /**
     * A String, not an int, so compare it with "1" and "2" as text; any other value, null
     * included, matches neither.
     */
    private String force;
    private String version;
    private String imgUrl;
    private String downloadUrl;
    /**
     * One note per entry; null when absent.
     */
    private List<String> intros;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<String> getIntros() {
        return intros;
    }

    public void setIntros(List<String> intros) {
        this.intros = intros;
    }
}
