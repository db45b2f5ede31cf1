/*
 * The public field and the accessors reach the same Bitmap, which stays null until set.
 */
package com.solneza.daxiangapp.bean;

import android.graphics.Bitmap;

/**
 * A downloaded picture.
 */
public class UrlEntity {
    public Bitmap bitmap;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
