/*
 * Holds only the listing's id; the record carries nothing else about the listing.
 */
package com.solneza.daxiangapp.bean;

/**
 * One record of the user's lists: the listing it is about.
 */
public class EquipBean {
    private String equipmentId;

    public String getEquipmentId() {
        return equipmentId;
    }

    public void setEquipmentId(String equipmentId) {
        this.equipmentId = equipmentId;
    }
}
