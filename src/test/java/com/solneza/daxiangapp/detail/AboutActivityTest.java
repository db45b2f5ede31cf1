/*
 * Opens the about page and checks its rows in turn. It reads the version line, opens the info
 * dialog and confirms it away, then taps the agreement and privacy rows and checks that each
 * starts WebActivity with the matching url extra and, for privacy, the title.
 */
package com.solneza.daxiangapp.detail;

import static com.solneza.daxiangapp.TestBackend.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.ui.AboutActivity;
import com.solneza.daxiangapp.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.category.InfoDialog;
import app.util.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {
    @Test
    public void showsTheVersionTheInfoDialogAndTheAgreementPages() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("星河设备 v2.9", a.versionText.getText().toString());
        a.dialogLayout.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info instanceof InfoDialog && info.isShowing());
        // Confirming has to close the dialog before the next row is tapped, so the clicks below
        // are not made behind a showing dialog.
        info.findViewById(R.id.info_dialog_confirm).performClick();
        assertFalse(info.isShowing());
        a.agreementLayout.performClick();
        // The agreement intent is checked before the privacy row is clicked, so each started
        // intent is matched to the click that produced it.
        Intent web = Support.nextStarted(WebActivity.class);
        assertEquals(ApiUrls.USER_AGREEMENT, web.getStringExtra("url"));
        a.privacyLayout.performClick();
        web = Support.nextStarted(WebActivity.class);
        assertEquals(ApiUrls.PRIVACY_POLICY, web.getStringExtra("url"));
        assertEquals("隐私权条款", web.getStringExtra("title"));
    }
}
