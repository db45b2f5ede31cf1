/*
 * Receives a UrlEntity from an RxJava stream and stores a filtered 266×200 scaled copy of its
 * bitmap in DetailActivity's cachedBitmap. An error clears that field, and subscription and
 * completion need no action.
 */
package app.detail;

import android.graphics.Bitmap;

import com.solneza.daxiangapp.bean.UrlEntity;
import com.solneza.daxiangapp.ui.DetailActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class DetailImageObserver implements Observer {

    public final DetailActivity activity;

    public DetailImageObserver(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onNext(@NonNull Object value) {
        UrlEntity urlEntity = (UrlEntity) value;
        if (urlEntity == null) {
            activity.cachedBitmap = null;
        }
        // When the entity carries no bitmap, the earlier cached bitmap is left as it was.
        Bitmap tmp = urlEntity.bitmap;
        if (tmp != null) {
            activity.cachedBitmap = Bitmap.createScaledBitmap(tmp, 266, 200, true);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.cachedBitmap = null;
    }

    @Override
    public void onComplete() {
    }
}
