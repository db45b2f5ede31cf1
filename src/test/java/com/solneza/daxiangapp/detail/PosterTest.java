/*
 * Drives the poster flow under Robolectric. Pictures are picked in PreViewPicActivity, the poster
 * request goes to the test backend, and NewsPagerActivity opens with the saved poster file and
 * shares it to WeChat Moments or a chat. The second case makes the backend fail the poster request
 * and checks that the loading dialog goes away and no new screen opens. Both cases rely on Support
 * for the fake WeChat install and for reading started intents. They read recorded request bodies
 * and inject failures through TestBackend.SERVER.
 */
package com.solneza.daxiangapp.detail;

import static com.solneza.daxiangapp.TestBackend.SERVER;
import static com.solneza.daxiangapp.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solneza.daxiangapp.TestBackend;
import android.content.Intent;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.ui.NewsPagerActivity;
import com.solneza.daxiangapp.ui.PreViewPicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {
    /** Picks five of listing 25's pictures (refused at four), then sends the poster to WeChat. */
    @Test
    public void posterNeedsFivePicturesThenIsSavedShownAndSentToWeChat() throws Exception {
        // This must run before any share button is tapped, so the WeChat SDK's installed check
        // passes and the share intents are sent to the com.tencent.mm package.
        Support.installWeChat();
        TestBackend.login("13900100031");
        ArrayList<String> pics = new ArrayList<>();
        // The regex keeps only the text between "imgs":[ and the first ] in the listing JSON. The
        // matcher then takes each quoted http string in it as one picture URL, in order.
        Matcher m = Pattern.compile("\"(http[^\"]+)\"").matcher(TestBackend.get("equipment/get?equipmentId=25", null)
                .replaceAll(".*\"imgs\":\\[([^\\]]*)].*", "$1"));
        while (m.find()) {
            pics.add(m.group(1));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewPicActivity.class)
                .putExtra("list", pics).putExtra("id", "25");
        PreViewPicActivity a = Robolectric.buildActivity(PreViewPicActivity.class, intent).setup().get();
        // Selects rows 0 to 3, one short of the five the screen requires.
        for (int i = 0; i < 4; i++) {
            TestBackend.row(a.recyclerView, i).findViewById(R.id.photo).performClick();
        }
        // Idling past the double-tap gate makes sure the refusal comes from the picture count and
        // not from the gate.
        Support.openClickGate();
        a.confirmLayout.performClick();
        // A refused confirm never creates loadView, so it stays null.
        assertNull(a.loadView);

        TestBackend.row(a.recyclerView, 4).findViewById(R.id.photo).performClick();
        a.confirmLayout.performClick();
        // A one-element array lets the lambda store the intent it finds.
        Intent[] news = new Intent[1];
        await(() -> (news[0] = Support.nextStarted(NewsPagerActivity.class)) != null);
        String body = SERVER.lastBody("equipment/shareEquipmentImg");
        // The body must contain the fifth selected picture and the userId field, which shows the
        // selection reached the server.
        assertTrue(body.contains(pics.get(4)) && body.contains("\"userId\""));
        // The poster's file path travels in the newspath extra. A non-zero length shows the file
        // was written before the screen opened.
        assertTrue(new File(news[0].getStringExtra("newspath")).length() > 0);

        NewsPagerActivity timeline = Robolectric.buildActivity(NewsPagerActivity.class, news[0]).setup().get();
        timeline.momentsButton.performClick();
        await(timeline::isFinishing);
        // Scene 1 is Moments and scene 0 below is a friend chat. Each share finishes its activity,
        // so a fresh NewsPagerActivity is built from the same intent for the second share.
        assertEquals(1, Support.nextWeChatScene());
        NewsPagerActivity chat = Robolectric.buildActivity(NewsPagerActivity.class, news[0]).setup().get();
        chat.wechatFriendButton.performClick();
        await(chat::isFinishing);
        assertEquals(0, Support.nextWeChatScene());
    }

    /** The server refuses the poster: the spinner goes away and nothing opens. */
    @Test
    public void aRefusedPosterTakesTheSpinnerAway() {
        ArrayList<String> pics = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            // Support.picture returns each listing's first picture, so listings 1 to 5 supply five
            // distinct pictures without a login.
            pics.add(Support.picture(String.valueOf(i)));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreViewPicActivity.class)
                .putExtra("list", pics).putExtra("id", "25");
        PreViewPicActivity a = Robolectric.buildActivity(PreViewPicActivity.class, intent).setup().get();
        for (int i = 0; i < 5; i++) {
            TestBackend.row(a.recyclerView, i).findViewById(R.id.photo).performClick();
        }
        // Only the next poster request is answered with HTTP 500.
        SERVER.failNext("equipment/shareEquipmentImg", 500);
        a.confirmLayout.performClick();
        // The spinner is shown as soon as the tap happens, before the failed request returns.
        assertTrue(a.loadView.isShowing());
        await(() -> !a.loadView.isShowing());
        assertNull(Support.nextStarted(NewsPagerActivity.class));
    }
}
