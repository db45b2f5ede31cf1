/*
 * Walks one WebActivity through several steps: loading a share URL, sharing to Moments, calling
 * the daxiang JavaScript bridge, using the web file chooser, opening a detail page and going back.
 * All steps share the activity and Robolectric's started-activity queues, so their order matters:
 * each Support or shadow lookup consumes intents started before it.
 */
package com.solneza.daxiangapp.detail;

import static com.solneza.daxiangapp.TestBackend.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solneza.daxiangapp.TestBackend;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;

import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.solneza.daxiangapp.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.util.ApiUrls;
import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void loadsThePageSharesPicksFilesAndAnswersTheJsBridge() throws Exception {
        Support.installWeChat();
        // Listing 6's page is the share URL with the id appended.
        String url = ApiUrls.shareUrl + "6";
        String pic = Support.picture("6");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url)
                .putExtra("title", "挖掘机").putExtra("id", "6").putExtra("imgUrl", pic).putExtra("share", true);
        WebActivity a = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf(a.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, a.webView.getSettings().getMixedContentMode());
        // Waits for the activity's own download of imgUrl into bitmap. The Moments share below
        // makes its thumbnail from it.
        TestBackend.await(() -> a.bitmap != null);

        a.shareButton.performClick();
        // The share dialog hides its poster button on this screen.
        assertEquals(View.GONE, a.shareDialog.posterButton.getVisibility());
        a.shareDialog.momentsButton.performClick();
        // the thumbnail is made from the page's picture (its own download)
        Support.assertMomentsThumbnailFrom(pic);

        WebActivity.JsInterface js = (WebActivity.JsInterface) shadowOf(a.webView).getJavascriptInterface("daxiang");
        // logged in: the page gets the phone; the bridge calls in on its own thread
        TestBackend.login("13900100021");
        // Runs app_call on a separate thread the way a WebView bridge call arrives. join and then
        // idling the main looper let work posted to the UI thread run before the check.
        Thread bridge = new Thread(js::app_call);
        bridge.start();
        bridge.join();
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:getAppPhone(13900100021)", shadowOf(a.webView).getLastEvaluatedJavascript());
        // logged out: login first, then the phone
        PrefsManager.getInstance().prefs.edit().putBoolean("isLogin", false).commit();
        js.app_call();
        // Request code 1 starts LoginActivity. Answering it with result code 2 makes the activity
        // send the phone of the account now logged in.
        Intent login = Support.startedFor(shadowOf(a), 1);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        TestBackend.login("13900100022");
        shadowOf(a).receiveResult(login, 2, new Intent());
        assertEquals("javascript:getAppPhone(13900100022)", shadowOf(a.webView).getLastEvaluatedJavascript());

        Uri[][] picked = new Uri[1][];
        // Invokes the chrome client's file chooser as the WebView would, with null parameters. The
        // callback keeps the URIs it is given.
        shadowOf(a.webView).getWebChromeClient().onShowFileChooser(a.webView, v -> picked[0] = v, null);
        // Request code 0 is an ACTION_PICK. A RESULT_OK with a data URI reaches the callback as a
        // one-element array.
        Intent pick = Support.startedFor(shadowOf(a), 0);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", picked[0][0].toString());

        js.app_openDetil("6", "挖掘机", "");
        Intent detail = Support.nextStarted(DetailActivity.class);
        // The detail URL is detailUrl plus the id plus ?daxiangapp=android.
        assertEquals(ApiUrls.detailUrl + "6?daxiangapp=android", detail.getStringExtra("url"));
        assertEquals("6", detail.getStringExtra("id"));

        // app_back finishes the activity.
        js.app_back();
        assertTrue(a.isFinishing());
    }
}
