/*
 * Downloads one image over HTTP as the source of an RxJava Observable. subscribe adds a fixed
 * image-processing query to the URL, decodes the body into a Bitmap and emits it wrapped in a
 * UrlEntity. onComplete is never called, so a subscriber sees at most one item followed by an
 * error or nothing.
 */
package app.detail;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solneza.daxiangapp.bean.UrlEntity;
import com.solneza.daxiangapp.ui.DetailActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareImageDownloader implements ObservableOnSubscribe<UrlEntity> {
    public final String url;

    /**
     * The activity argument is not kept; only the URL is stored.
     */
    public ShareImageDownloader(DetailActivity activity, String url) {
        this.url = url;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<UrlEntity> emitter) throws Throwable {
        URL myFileUrl = null;
        Bitmap bitmap = null;
        HttpURLConnection conn = null;
        try {
            // The suffix begins with '?' and is appended directly to the URL as its query string.
            String suffixPath = "?imageView2/1/w/640/h/480/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10";

            myFileUrl = new URL(url + suffixPath);
            conn = (HttpURLConnection) myFileUrl.openConnection();
            // Reading a header field such as the length already connects, so the connect call
            // after it adds nothing; the length is -1 when the server sends none.
            int length = conn.getContentLength();
            conn.connect();
            InputStream is = conn.getInputStream();
            // 长度未知时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);

            UrlEntity urlEntity = new UrlEntity();
            // BitmapFactory returns null for data it cannot decode, and the entity is then still
            // emitted, carrying a null bitmap.
            bitmap = BitmapFactory.decodeStream(bis);
            urlEntity.setBitmap(bitmap);
            emitter.onNext(urlEntity);

            // The streams are closed only on this success path.
            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The connection, with any stream it opened, is released and the subscriber told.
            if (conn != null) conn.disconnect();
            emitter.tryOnError(e);
        }

    }
}
