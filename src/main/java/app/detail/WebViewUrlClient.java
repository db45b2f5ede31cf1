package app.detail;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solneza.daxiangapp.ui.WebActivity;

/**
 * Opens every link inside this WebView rather than handing it to another app. The activity
 * argument is not stored.
 */
public class WebViewUrlClient extends WebViewClient {
    public WebViewUrlClient(WebActivity activity) {
        super();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // 用自己的WebView来显示网页
        view.loadUrl(url);
        // The link is loaded above, so true keeps the WebView from loading it a second time.
        return true;
    }
}
