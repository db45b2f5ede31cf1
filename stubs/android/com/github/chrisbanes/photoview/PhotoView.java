// Stand-in for the photo view library's PhotoView, written from the picture viewer's use: an
// ImageView that tells its OnPhotoTapListener where on the picture a tap fell, as fractions (0 to
// 1) of the shown drawable, or of the view's content area while it has no drawable. Taps outside
// the picture are not reported. There is no zooming.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private OnPhotoTapListener photoTapListener;
    private boolean hasTouch;
    private float touchX;
    private float touchY;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            hasTouch = true;
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A tap ends here: the place is the last touch-down point, or the view's centre when the
     * click came without a touch (for example from performClick()).
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        // The library reports a photo tap once its gesture detector confirms a single tap, after
        // the double-tap wait; this stub reports it at click time, even for touchless clicks.
        float x = hasTouch ? touchX : getWidth() / 2f;
        float y = hasTouch ? touchY : getHeight() / 2f;
        hasTouch = false;
        if (photoTapListener != null) {
            float[] fraction = toPictureFraction(x, y);
            if (fraction != null) {
                photoTapListener.onPhotoTap(this, fraction[0], fraction[1]);
                handled = true;
            }
        }
        return handled;
    }

    /** The view point (x, y) as fractions of the shown picture; null when it falls outside. */
    private float[] toPictureFraction(float x, float y) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float px = x - left;
        float py = y - top;
        Drawable drawable = getDrawable();
        Rect bounds = drawable != null ? drawable.getBounds() : null;
        // Without a drawable this stub still reports taps on the content area; the library's
        // PhotoView then reports none, having no display rectangle.
        if (bounds != null && bounds.width() > 0 && bounds.height() > 0) {
            // The drawable is drawn inside the padding, through the image matrix, at its bounds.
            float[] point = {px, py};
            Matrix inverse = new Matrix();
            if (getImageMatrix().invert(inverse)) {
                inverse.mapPoints(point);
            }
            px = point[0] - bounds.left;
            py = point[1] - bounds.top;
            width = bounds.width();
            height = bounds.height();
        }
        if (width <= 0 || height <= 0) {
            return new float[] {0.5f, 0.5f};
        }
        float fx = px / width;
        float fy = py / height;
        if (fx < 0 || fx > 1 || fy < 0 || fy > 1) {
            return null;
        }
        return new float[] {fx, fy};
    }
}
