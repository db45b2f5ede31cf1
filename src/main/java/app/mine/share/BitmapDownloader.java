/*
 * Downloads the share picture whose address is in the fragment's shareImage and decodes it into a
 * Bitmap. It serves as the source of an RxJava Observable: subscribe emits one UrlEntity carrying
 * the bitmap, and RxJava passes any exception thrown here to the observer's onError.
 */
package app.mine.share;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solneza.daxiangapp.bean.UrlEntity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class BitmapDownloader implements ObservableOnSubscribe<UrlEntity> {

    public final MineFragment fragment;

    public BitmapDownloader(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<UrlEntity> emitter) throws Throwable {
        URL myFileUrl = new URL(fragment.shareImage.getDownloadAppImgUrl());
        URLConnection conn = myFileUrl.openConnection();
        try {
            // getContentLength opens the connection itself, so the connect() call that follows is
            // ignored. A reported size, say 20480 bytes, becomes the buffer size, so the whole
            // picture fits in one buffer.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();

            InputStream is = conn.getInputStream();
            // The content length is -1 when the server does not send it
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);

            UrlEntity entity = new UrlEntity();
            // decodeStream returns null when the bytes are not a picture, and that null bitmap is
            // still emitted.
            Bitmap bitmap = BitmapFactory.decodeStream(bis);
            bis.close();
            entity.setBitmap(bitmap);
            emitter.onNext(entity);
        } finally {
            // The connection, with any stream it opened, is released whether the download
            // succeeded or not.
            ((HttpURLConnection) conn).disconnect();
        }
    }
}
