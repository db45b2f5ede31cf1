/*
 * Most helpers here read Robolectric's queue of started activities. nextStarted and
 * nextWeChatMessage pop intents until one matches and throw away the rest, so calling one can
 * consume an intent a later check needed. installWeChat registers a fake package so share code
 * treats WeChat as present. assertMomentsThumbnailFrom compares a shared thumbnail with the
 * picture it came from.
 */
package com.solneza.daxiangapp.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solneza.daxiangapp.TestBackend;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import androidx.recyclerview.widget.RecyclerView;


import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.URL;
import java.time.Duration;
import java.lang.reflect.Field;


/** Logs a phone in on the backend, asks it things, and stands in for an installed WeChat. */
final class Support {
    private Support() {
    }

    /** Installs a package that passes the WeChat SDK's check for an installed WeChat. */
    static void installWeChat() throws ReflectiveOperationException {
        // The SDK's expected signature is read from its private static field by reflection, so the
        // fake package matches without the test holding the value.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        // get(null) is used because the field is static.
        info.signatures = new Signature[]{new Signature((String) f.get(null))};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** The scene of the next message handed to WeChat, or -1 when nothing was sent. */
    static int nextWeChatScene() {
        Intent i = nextWeChatMessage();
        // Returns -1 both when nothing was sent and when the message has no scene extra.
        return i == null ? -1 : i.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1);
    }

    /** The next message handed to WeChat (its extras hold the message), or null. */
    static Intent nextWeChatMessage() {
        Intent i;
        // getNextStartedActivity removes every intent it returns, so non-WeChat starts skipped
        // here are lost to later lookups.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) {
                return i;
            }
        }
        return null;
    }

    /** The listing's first picture, as the list rows hand it on (imgUrl). */
    static String picture(String id) {
        // Parses the listing JSON and returns data.imgUrl, the same URL the list rows pass on.
        return new JsonParser().parse(TestBackend.get("equipment/get?equipmentId=" + id, null))
                .getAsJsonObject().getAsJsonObject("data").get("imgUrl").getAsString();
    }

    /**
     * The next message handed to WeChat goes to Moments with a thumbnail made from this picture,
     * not the logo: their colours differ by at most 8 in each channel (JPEG's rounding).
     */
    static void assertMomentsThumbnailFrom(String pic) throws IOException {
        Intent moments = nextWeChatMessage();
        assertEquals(1, moments.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        byte[] thumb = moments.getByteArrayExtra("_wxobject_thumbdata");
        // Only one pixel of each image is compared: (1, 1) of the source and (75, 75) of the
        // thumbnail.
        int expected = BitmapFactory.decodeStream(new URL(pic).openStream()).getPixel(1, 1);
        int actual = BitmapFactory.decodeByteArray(thumb, 0, thumb.length).getPixel(75, 75);
        // Shifts 0, 8 and 16 test blue, green and red, and alpha is ignored. Example: 0xff336699
        // against 0xff30689a differs by 1, 2 and 3 and passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Integer.toHexString(expected) + " vs " + Integer.toHexString(actual),
                    Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) <= 8);
        }
    }

    /** The next start of this activity class, skipping other starts; null if none. */
    static Intent nextStarted(Class<?> activity) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && activity.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The next activity started for this request code, skipping others. */
    static Intent startedFor(ShadowActivity activity, int requestCode) {
        ShadowActivity.IntentForResult r;
        // Requests with other codes are consumed and dropped.
        while ((r = activity.getNextStartedActivityForResult()) != null) {
            if (r.requestCode == requestCode) {
                return r.intent;
            }
        }
        return null;
    }

    static void clickRow(RecyclerView list, int position) {
        TestBackend.row(list, position).performClick();
    }

    /**
     * Lets the app's 2 s double-tap gate pass the next tap.
     */
    static void openClickGate() {
        // Advances the main looper's fake clock by 2 s and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
