/*
 * Takes the ImageHolder emitted by ThumbnailLoader and stores a filtered 266×200 scaled copy of
 * its bitmap in WebActivity's bitmap field. An error clears that field.
 */
package app.detail;

import android.graphics.Bitmap;

import com.solneza.daxiangapp.ui.WebActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class ThumbnailObserver implements Observer {

    public final WebActivity activity;

    public ThumbnailObserver(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull Object value) {
        WebActivity.ImageHolder holder = (WebActivity.ImageHolder) value;
        if (holder == null) {
            activity.bitmap = null;
        }
        // A holder with a null bitmap, as after a failed decode, leaves the earlier bitmap in
        // place.
        Bitmap tmp = holder.bitmap;
        if (tmp != null) {
            activity.bitmap = Bitmap.createScaledBitmap(tmp, 266, 200, true);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.bitmap = null;
    }

    @Override
    public void onComplete() {
    }
}
