/*
 * Takes the single UrlEntity an image download emits and stores a scaled copy of its bitmap in the
 * web detail activity's cachedBitmap; an error clears that field instead.
 */
package app.detail;

import android.graphics.Bitmap;

import com.solneza.daxiangapp.bean.UrlEntity;
import com.solneza.daxiangapp.ui.DetailWebActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class WebBitmapObserver implements Observer {
    public final DetailWebActivity activity;

    public WebBitmapObserver(DetailWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onError(@NonNull Throwable e) {
        activity.cachedBitmap = null;
    }

    @Override
    public void onNext(@NonNull Object object) {
        UrlEntity urlEntity = (UrlEntity) object;
        if (urlEntity == null) {
            activity.cachedBitmap = null;
        }
        Bitmap returnBitMap = urlEntity.bitmap;
        if (returnBitMap != null) {
            // The copy is scaled to 266 by 200, a 4:3 ratio; a null bitmap leaves the field as it
            // was.
            activity.cachedBitmap = Bitmap.createScaledBitmap(returnBitMap, 266, 200, true);
        }
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }
}
