/*
 * A plain mutable holder: both fields start null and change only through the setters; a null or
 * empty sort letter gives the row no group header and ranks it last when sorted.
 */
package com.solneza.daxiangapp.widget.azlist;

/**
 * One row of a letter-indexed list: the value and the group letter it sorts under.
 */
public class AZItemEntity<T> {

    private T value;
    private String sortLetters;

    public AZItemEntity() {
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
