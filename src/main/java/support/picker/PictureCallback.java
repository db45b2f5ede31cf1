/*
 * One callback that receives the chosen picture source as an int code.
 */
package support.picker;

/**
 * Where new pictures come from: 100 the gallery, 200 the camera.
 */
public interface PictureCallback {
    void openPicker(int dataType);
}
