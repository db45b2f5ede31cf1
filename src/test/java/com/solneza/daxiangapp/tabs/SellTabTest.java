/*
 * Robolectric tests of the sell tab. openSell clicks the tab and checks that the pager shows index
 * 2. The tests cover the tip carousel and quality listing from the first load, the free-sell web
 * page, and the phone booking form, which validates the number locally before it sends a sell clue
 * to TestBackend and shows a notice dialog.
 */
package com.solneza.daxiangapp.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.sell.SellFragment;
import app.util.ApiUrls;

@RunWith(RobolectricTestRunner.class)
public class SellTabTest {
    private static SellFragment openSell(MainActivity a) {
        a.sellTab.performClick();
        assertEquals(2, a.viewPager.getCurrentItem());
        return a.sellFragment;
    }

    @Test
    public void carouselAndQualityListing() {
        SellFragment sell = openSell(Tabs.start());
        // The first load gives 5 tips and 12 listing rows, and every row carries the
        // qualityEquipment tag.
        assertEquals(5, sell.tipList.getAdapter().getItemCount());
        assertEquals(sell.dates.size(), sell.dateList.getAdapter().getItemCount());
        assertEquals(12, sell.dates.size());
        for (SearchBean.DatesBean row : sell.dates) {
            assertTrue(java.util.Arrays.asList(row.getTagCodes()).contains("qualityEquipment"));
        }
    }

    @Test
    public void freeSellOpensItsWebPage() {
        MainActivity a = Tabs.start();
        openSell(a).freeSellLayout.performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiUrls.freeSellUrl, web.getStringExtra("url"));
    }

    @Test
    public void phoneBookingChecksTheNumberThenSendsASellClueAndShowsTheNotice() {
        SellFragment sell = openSell(Tabs.start());
        // A number of spaces only is reported as empty, so the input is trimmed before the check.
        sell.phoneEdit.setText("  ");
        sell.submitButton.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // Eleven digits starting 128 fail the format check. Neither failure sends a request, since
        // no dialog is created.
        sell.phoneEdit.setText("12812345678");
        sell.submitButton.performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull(sell.dialog);

        sell.phoneEdit.setText("13900080021");
        sell.submitButton.performClick();
        TestBackend.await(() -> sell.dialog != null && sell.dialog.isShowing());
        // The clue request carries the typed number and kind 1.
        assertTrue(Tabs.sent("crm/user-clue/add", Map.of("mobile", "13900080021", "kind", "1")));
        sell.dialog.findViewById(R.id.info_dialog_confirm).performClick();
        assertFalse(sell.dialog.isShowing());
    }
}
