/*
 * Glide transformation that draws a stroked rectangle in one colour along the picture's edges on a
 * mutable copy, and keys the disk cache by colour and width so each border is cached apart.
 */
package app.glide.common.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Draws a border of the given colour and width around the picture.
 */
public class BorderTransform extends BitmapTransformation {
    private final int color;
    private final int width;

    public BorderTransform(Context context, int color, int width) {
        this.color = color;
        this.width = width;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A copy with mutable set to true gives a bitmap a Canvas can draw on; the input bitmap
        // stays untouched.
        Bitmap result = toTransform.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        // A stroke straddles its path, so insetting by half the width keeps it inside: width 8 on
        // a 100 px wide picture draws the line at 4 and 96, covering 0 to 8 and 92 to 100.
        new Canvas(result).drawRect(width / 2f, width / 2f, result.getWidth() - width / 2f, result.getHeight() - width / 2f, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Colour and width make the key, so two borders on the same picture never share a cached
        // result.
        messageDigest.update(("border" + color + "_" + width).getBytes(Charset.forName("UTF-8")));
    }
}
