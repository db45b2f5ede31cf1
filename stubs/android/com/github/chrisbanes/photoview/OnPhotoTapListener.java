// Stand-in for the photo view library's tap listener, as the picture viewer's pager uses it.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {

    /** x and y are the tap's place on the shown picture, each from 0 to 1. */
    void onPhotoTap(ImageView view, float x, float y);
}
