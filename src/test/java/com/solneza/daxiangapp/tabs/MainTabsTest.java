/*
 * Robolectric tests of MainActivity's tab switching, the activity results it acts on and its back
 * key. Each test gets a screen from Tabs.start, whose first server loads have finished. It then
 * clicks views and feeds results back with receiveResult, which looks up the request code of the
 * intent it is given. Result code 2 after the login request opens the mine tab. Result code 3
 * carries a picked area into the find-car dialog of the tab being shown, and back presses step
 * from a popup to home and then to exit.
 */
package com.solneza.daxiangapp.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.ui.AreaActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.solneza.daxiangapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.category.ClueDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    @Test
    public void mineTabWantsLoginAndResultTwoShowsMineWithCounts() {
        MainActivity a = Tabs.start();
        a.mineTab.performClick();
        ShadowActivity.IntentForResult login = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1, login.requestCode);
        // Until the login screen answers, the home tab and page 0 stay selected, so the mine page
        // is not shown to a user who is not logged in.
        assertTrue(a.homeTab.isChecked());
        assertEquals(0, a.viewPager.getCurrentItem());

        // The collect is stored on the server before the result arrives, so the count the mine
        // page loads after result code 2 should read 1.
        String token = TestBackend.login("13900080001");
        TestBackend.get("user/collect/upd?equipmentId=5&collectStatus=1", token);
        // The result reaches MainActivity with request code 1 and no data. Result code 2 alone
        // switches to the mine tab, whose page has index 3.
        shadowOf(a).receiveResult(login.intent, 2, null);
        assertTrue(a.mineTab.isChecked());
        assertEquals(3, a.viewPager.getCurrentItem());
        // The count comes from an asynchronous server reply, and collectNumView stays null until
        // the mine page's view exists, so the test polls instead of asserting at once.
        TestBackend.await(() -> a.mineFragment.collectNumView != null
                && "1".contentEquals(a.mineFragment.collectNumView.getText()));
    }

    @Test
    public void resultThreeFillsTheFindCarDialogOfTheTabShown() {
        MainActivity a = Tabs.start();
        a.homeFragment.getView().findViewById(R.id.btn_find_car_list).performClick();
        ClueDialog home = a.homeFragment.findCarDialog;
        home.cityText.performClick();
        ShadowActivity.IntentForResult area = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AreaActivity.class.getName(), area.intent.getComponent().getClassName());
        // The picked name ends with a dash that the city text drops, while cityid is stored
        // unchanged in area.
        shadowOf(a).receiveResult(area.intent, 3,
                new Intent().putExtra("cityname", "四川省-成都市-").putExtra("cityid", "23,385,"));
        assertEquals("四川省-成都市", home.cityText.getText().toString());
        assertEquals("23,385,", home.area);
        // a picker that ends with no level picked changes nothing
        a.onActivityResult(1, 3, new Intent().putExtra("cityname", "").putExtra("cityid", ""));
        assertEquals("23,385,", home.area);
        home.dismiss();

        a.buyTab.performClick();
        // Runs the queued main-looper work so the buy page's view exists before its help button is
        // looked up.
        Tabs.idle();
        a.buyFragment.getView().findViewById(R.id.help_button).performClick();
        ClueDialog buy = a.buyFragment.findCarDialog;
        buy.cityText.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 3,
                new Intent().putExtra("cityname", "云南省-昆明市-").putExtra("cityid", "25,415,"));
        assertEquals("云南省-昆明市", buy.cityText.getText().toString());
        assertEquals("25,415,", buy.area);
        // The home dialog still shows the first city, so result 3 went only to the dialog of the
        // tab now shown.
        assertEquals("四川省-成都市", home.cityText.getText().toString());
    }

    @Test
    public void backClosesABuyPopupThenGoesHomeThenExitsOnASecondPressWithinTwoSeconds() {
        MainActivity a = Tabs.start();
        a.buyTab.performClick();
        Tabs.idle();
        a.buyFragment.getView().findViewById(R.id.sort_view).performClick();
        assertTrue(a.buyFragment.sortPop.isShowing());
        a.onBackPressed();
        // The first back press only closes the sort popup; the buy page at index 1 stays.
        assertFalse(a.buyFragment.sortPop.isShowing());
        assertEquals(1, a.viewPager.getCurrentItem());

        // With no popup open, back on a tab other than home returns to home instead of starting
        // the exit prompt.
        a.onBackPressed();
        assertTrue(a.homeTab.isChecked());
        assertEquals(0, a.viewPager.getCurrentItem());

        a.onBackPressed();
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // The window is timed by the wall clock: a press 2.5 s ago is too old.
        a.lastBackPressTime = System.currentTimeMillis() - 2500;
        ShadowToast.reset();
        // Because the stored press is older than the window, this press counts as a first press
        // again: the prompt toast shows and the activity keeps running.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        // This press follows within the window, so the activity finishes.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
