/*
 * Receives the decoded share picture on the main thread and opens a share dialog for it. onNext
 * builds a new ShareOptionDialog and gives it a ShareToWeChatListener that holds the bitmap. It
 * then loads the same address into the dialog's preview with Glide, separately from that bitmap.
 * onError only clears the fragment's shareBitmap, so a failed download shows no dialog.
 */
package app.mine.share;

import android.util.Log;

import com.bumptech.glide.Glide;
import com.solneza.daxiangapp.bean.UrlEntity;

import app.category.ShareOptionDialog;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class DownloadedImageObserver implements Observer {

    public final MineFragment fragment;

    public DownloadedImageObserver(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Released with the fragment's other requests.
        fragment.disposables.add(d);
    }

    @Override
    public void onNext(@NonNull Object obj) {
        // The observer is declared raw, so the item arrives as Object and is cast back to the
        // UrlEntity that BitmapDownloader emits.
        UrlEntity entity = ((UrlEntity) obj);
        fragment.shareDialog = new ShareOptionDialog(fragment.context);
        Log.e("fffffffffff", "fffffffffffffffffffff");
        fragment.shareDialog.optionListener = new ShareToWeChatListener(this, entity);
        fragment.shareDialog.show();
        ShareOptionDialog dialog = fragment.shareDialog;
        String imgUrl = fragment.shareImage.getDownloadAppImgUrl();
        Glide.with(dialog.context)
                .load(imgUrl)
                .into(dialog.previewImage);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        fragment.shareBitmap = null;
    }

    @Override
    public void onComplete() {
        Log.e("aaaaaaaaaaaa", "aaaaaaaaaaaaaaa");
    }
}
