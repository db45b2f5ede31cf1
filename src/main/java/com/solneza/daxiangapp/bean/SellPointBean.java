/*
 * Serializable, so it can travel in an Intent or Bundle extra; both fields are final and set only
 * by the constructor.
 */
package com.solneza.daxiangapp.bean;

import java.io.Serializable;

/**
 * A picked selling point: its name and id.
 */
public class SellPointBean implements Serializable {
    private final String eqname;
    private final String eqid;

    public SellPointBean(String eqname, String eqid) {
        this.eqname = eqname;
        this.eqid = eqid;
    }

    public String getEqname() {
        return eqname;
    }

    public String getEqid() {
        return eqid;
    }
}
