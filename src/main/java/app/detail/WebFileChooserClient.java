/*
 * Answers a web page's file input by opening the system image picker. The WebView's callback is
 * stored on the activity so its result handling can hand back the chosen image URIs.
 */
package app.detail;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.solneza.daxiangapp.ui.WebActivity;

public class WebFileChooserClient extends WebChromeClient {

    public final WebActivity activity;

    public WebFileChooserClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        activity.filePathCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // Multiple selection is offered only when the page asks for MODE_OPEN_MULTIPLE; otherwise
        // the picker returns one image.
        if (fileChooserParams != null && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        // Request code 0 is how the activity's result handling recognises this pick.
        activity.startActivityForResult(intent, 0);
        // Returning true tells the WebView that the chooser is handled and the stored callback
        // will be answered later.
        return true;
    }
}
