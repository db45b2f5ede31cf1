/*
 * Acts as an RxJava source that downloads an image for WebActivity. It requests the given URL with
 * a fixed image-processing query appended, decodes the body into a bitmap and emits it inside an
 * ImageHolder. On any exception it prints the stack trace and passes the error to the emitter.
 */
package app.detail;

import android.graphics.BitmapFactory;

import com.solneza.daxiangapp.ui.WebActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ThumbnailLoader implements ObservableOnSubscribe<WebActivity.ImageHolder> {

    public final WebActivity activity;
    public final String url;

    public ThumbnailLoader(WebActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void subscribe(@NonNull ObservableEmitter<WebActivity.ImageHolder> emitter) throws Throwable {
        URLConnection conn = null;
        try {
            URL imgUrl = new URL(url + "?imageView2/1/w/640/h/480/q/90|watermark/2/text/5aSn6LGh5LqM5omL5py6/font/6buR5L2T/fontsize/500/fill/I0ZGRkZGRg==/dissolve/94/gravity/SouthEast/dx/10/dy/10");
            conn = imgUrl.openConnection();
            // getContentLength connects by itself if needed and gives -1 when the server sends no
            // length. The cast also means a URL that is not HTTP fails into the catch below.
            int length = ((HttpURLConnection) conn).getContentLength();
            conn.connect();

            InputStream is = conn.getInputStream();
            // 服务端未返回长度时使用默认缓冲区大小
            BufferedInputStream bis = length > 0 ? new BufferedInputStream(is, length) : new BufferedInputStream(is);

            // ImageHolder is an inner class, so it is created through the activity instance.
            WebActivity.ImageHolder holder = activity.new ImageHolder();
            // decodeStream returns null for data it can't decode, and the holder is still emitted
            // with that null.
            holder.bitmap = BitmapFactory.decodeStream(bis);
            emitter.onNext(holder);

            bis.close();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The connection, with any stream it opened, is released and the subscriber told.
            if (conn != null) ((HttpURLConnection) conn).disconnect();
            emitter.tryOnError(e);
        }
    }
}
