/*
 * Immutable: both strings are fixed at construction and have no setters, so a changed row is built
 * anew rather than edited.
 */
package com.solneza.daxiangapp.bean;

/**
 * One row of a loan calculation: a label and its amount.
 */
public class CacuBean {
    private final String label;
    private final String value;

    public CacuBean(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
