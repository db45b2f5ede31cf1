/*
 * Shows a web page in a WebView with an optional title bar and share button. It exposes a
 * JavaScript bridge named "daxiang" through which the page can close the screen, ask for the
 * user's phone number or open a detail screen. init reads the url, title, id and image url from
 * the launching Intent, loads a share thumbnail in the background and loads the page, finishing at
 * once when no url is given. onActivityResult serves two flows: request code 0 hands a file-picker
 * result to filePathCallback, and result code 2 on any other request pushes the stored phone to
 * the page through notifyAppPhone. The back key walks the WebView history before leaving the
 * screen.
 */
package com.solneza.daxiangapp.ui;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.base.BaseActivity;
import com.solneza.daxiangapp.widget.LoadView;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import lib.util.net.rx.SpanUtils;
import common.util.AppUtils;
import app.util.ApiUrls;
import app.util.PrefsManager;
import app.category.ShareDialog;
import app.detail.ThumbnailLoader;
import app.detail.ThumbnailObserver;
import app.detail.WebFileChooserClient;
import app.detail.WebShareListener;
import app.detail.WebViewUrlClient;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.lang.ref.WeakReference;

public class WebActivity extends BaseActivity {

    public WebView webView;
    public RelativeLayout titleBar;

    public FrameLayout backButton;
    public FrameLayout shareButton;
    public TextView titleText;


    public ShareDialog shareDialog;

    public String url;
    public String title;
    public String articleId;
    public String imageUrl;
    public Bitmap bitmap;

    public IWXAPI wxApi;
    public String wxAppId = "YOUR_WECHAT_APP_ID";

    /**
     * Completed once and set to null in onActivityResult; it must be set before a request-code-0
     * result arrives.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public LoadView loadView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void initView() {
        webView = findViewById(R.id.web_view);
        titleBar = findViewById(R.id.mTitleBar);
        backButton = findViewById(R.id.btn_back);
        shareButton = findViewById(R.id.btn_title_right);
        titleText = findViewById(R.id.txt_title);



        WebSettings webSettings = webView.getSettings();
        // Pages loaded over https cannot pull in http resources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        // Fixed at 100 percent so the system font size does not scale page text.
        webSettings.setTextZoom(100);


        // 10485760 bytes is 10 MiB for the application cache.
        webSettings.setAppCacheMaxSize(10485760L);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);

        // The user agent is read and written back unchanged.
        String ua = webSettings.getUserAgentString();
        webSettings.setUserAgentString(ua);

        webSettings.setLoadsImagesAutomatically(true); //支持自动加载图片
        webSettings.setGeolocationEnabled(true);//启用地理定位

        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        WebView.setWebContentsDebuggingEnabled(true);
        webView.setVerticalScrollBarEnabled(false);

        // The bridge holds the activity weakly, so the page's JavaScript object does not keep a
        // finished activity alive. Each bridge method reads it with get().
        WeakReference<WebActivity> mRef = new WeakReference<>(this);
        webView.addJavascriptInterface(new JsInterface(mRef), "daxiang");

        webView.setWebViewClient(new WebViewUrlClient(this));
        webView.setWebChromeClient(new WebFileChooserClient(this));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialog(WebActivity.this);
            }
        });


        AppUtils.initTitleBar(this, findViewById(R.id.mStatusBar_detail));
        AppUtils.initTitleBar(this, findViewById(R.id.mStatusBar));
    }

    /**
     * The dialog is built once on first use and reused after that, while the event is tracked on
     * every open.
     */
    public static void showShareDialog(WebActivity activity) {
        AppUtils.trackEvent("detail_share");
        if (activity.shareDialog == null) {
            activity.shareDialog = new ShareDialog(activity);
            activity.shareDialog.listener = new WebShareListener(activity);
        }
        activity.shareDialog.show();
    }

    @Override
    public void init() {
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        articleId = getIntent().getStringExtra("id");
        imageUrl = getIntent().getStringExtra("imgUrl");


        if (!TextUtils.isEmpty(imageUrl)) {
            // The thumbnail is fetched on an io thread and delivered on the main thread to
            // ThumbnailObserver.
            Observable.create(new ThumbnailLoader(this, imageUrl))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ThumbnailObserver(this));
        }

        boolean isShare = getIntent().getBooleanExtra("share", false);

        // Both views start hidden. The title bar appears only with a non-empty title, and the
        // share button only when the "share" extra is also true.
        shareButton.setVisibility(View.GONE);

        titleBar.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(title)) {
            titleBar.setVisibility(View.VISIBLE);
            titleText.setText(title);
            if (isShare)
                shareButton.setVisibility(View.VISIBLE);
        }

        // With no url there is nothing to show, so the screen closes.
        if (TextUtils.isEmpty(url))
            finish();
        else webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Uri[] result = null;
                // When both are present, the single data string replaces the clip data list. With
                // no data at all, the callback gets an array holding one null entry.
                if (resultCode == RESULT_OK) {
                    if (data == null)
                        result = new Uri[] {null};
                    else {
                        String dataString = data.getDataString();
                        ClipData clipData = data.getClipData();


                        if (clipData != null) {
                            result = new Uri[clipData.getItemCount()];
                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item item = clipData.getItemAt(i);
                                result[i] = item.getUri();
                            }
                        }
                        if (dataString != null)
                            result = new Uri[]{Uri.parse(dataString)};
                    }
                }
                if (result != null) {
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                } else {
                    result = new Uri[]{null};
                    filePathCallback.onReceiveValue(result);
                    filePathCallback = null;
                }
            } else {
                // A cancelled chooser reports null to the WebView for the pending request.
                filePathCallback.onReceiveValue(null);
                filePathCallback = null;
            }
        } else if (2 == resultCode) {
            notifyAppPhone();
        }
    }

    public void notifyAppPhone() {
        // The stored phone goes in unquoted as the call's argument: "12345" gives
        // "javascript:getAppPhone(12345)", so the page receives a number, and an empty value gives
        // getAppPhone().
        String url = SpanUtils.builder("javascript:getAppPhone(")
                .append(PrefsManager.getInstance().prefs.getString("u_phone", ""))
                .append(")")
                .toString();

        webView.evaluateJavascript(url, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the thumbnail's pixel memory when the screen goes away.
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }

    }

    public class ImageHolder {
        public Bitmap bitmap;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page history; only when there is none does the activity
        // handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Dismisses a pending loading view when the user returns to the screen.
        if (loadView  != null)
            loadView.cancel();
    }

    public class JsInterface {

        public WeakReference<WebActivity> activityRef;

        public JsInterface(WeakReference<WebActivity> activityRef) {
            this.activityRef = activityRef;
        }

        @JavascriptInterface
        public void app_back() {
            WebActivity activity = activityRef.get();
            if (activity != null)
                activity.finish();
        }

        @JavascriptInterface
        public void app_call() {
            WebActivity activity = activityRef.get();
            String isLogin = "isLogin";
            // Login state comes from the isLogin preference. Without it, the login screen is
            // opened with request code 1.
            boolean isLogined = PrefsManager.getInstance().prefs.getBoolean(isLogin, false);
            if (isLogined) {
                // Bridge calls arrive on the JavaBridge thread, and the WebView takes calls on the
                // UI thread only.
                activity.runOnUiThread(activity::notifyAppPhone);
            } else {
                activity.startActivityForResult(new Intent(activity, LoginActivity.class), 1);
            }
        }

        @JavascriptInterface
        public void app_openDetil(String id, String title, String imgUrl) {
            WebActivity activity = activityRef.get();
            Intent intent = new Intent(activity, DetailActivity.class);
            // The detail url is ApiUrls.detailUrl followed by the id and "?daxiangapp=android"; id
            // 42 gives detailUrl + "42?daxiangapp=android".
            intent.putExtra("url", SpanUtils.append(new StringBuilder(), ApiUrls.detailUrl, id, "?daxiangapp=android"));
            intent.putExtra("title", title);
            intent.putExtra("id", id);
            intent.putExtra("imgUrl", imgUrl);
            activity.startActivity(intent);
        }
    }
}
