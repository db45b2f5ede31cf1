/*
 * Robolectric tests of the mine tab: the greeting, the counts read from TestBackend, logout on a
 * 401, the list launches, logout, the support dialog, the about page and the share poster. Most
 * tests first log a phone in on TestBackend and record browses or collects for it. They then start
 * MainActivity and open the tab through mine(), which waits until the fragment is resumed. Each
 * test uses its own phone number.
 */
package com.solneza.daxiangapp.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.ui.AboutActivity;
import com.solneza.daxiangapp.ui.EquipMentListActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.solneza.daxiangapp.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import app.category.ConfirmDialog;
import app.mine.share.MineFragment;
import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * Opens the tab through Tabs.openMine, which expects a logged-in user, and returns the
     * fragment. Callers log in or plant a login before this.
     */
    private static MineFragment mine(MainActivity a) {
        Tabs.openMine(a);
        return a.mineFragment;
    }

    /**
     * Looks the id up in the mine page's root view. This only works after mine() has run, because
     * getView gives null before the view is created.
     */
    private static View view(MainActivity a, int id) {
        return a.mineFragment.getView().findViewById(id);
    }

    @Test
    public void greetingMasksThePhoneAndCountsComeFromTheServer() {
        String token = TestBackend.login("13900080031");
        TestBackend.get("user/collect/upd?equipmentId=5&collectStatus=1", token);
        TestBackend.get("user/browse/add?equipmentId=3", token);
        TestBackend.get("user/browse/add?equipmentId=7", token);
        MineFragment mine = mine(Tabs.start());
        // The greeting keeps the first three and last four digits: 13900080031 is shown as
        // 139****0031.
        assertEquals("你好，139****0031", mine.nameView.getText().toString());
        // Two browse/add calls with different equipment ids give 2. The next two asserts do not
        // wait, so they rely on the collect and inquiry counts being set by the time browse is.
        TestBackend.await(() -> "2".contentEquals(mine.browseNumView.getText()));
        assertEquals("1", mine.collectNumView.getText().toString());
        assertEquals("0", mine.inquiryNumView.getText().toString());
    }

    @Test
    public void countsRefusedWith401LogOut() {
        // Plants a logged-in state whose token the server refuses with 401, without going through
        // TestBackend.login.
        PrefsManager.getInstance().prefs.edit().putBoolean("isLogin", true).putString("token", "expired")
                .putString("u_phone", "13900080032").commit();
        mine(Tabs.start());
        // The page clears the token on the refused reply. The login screen is started from the
        // application context, which is why the next started activity is read from the
        // application's shadow.
        TestBackend.await(() -> PrefsManager.getInstance().prefs.getString("token", "").isEmpty());
        assertFalse(PrefsManager.getInstance().prefs.getBoolean("isLogin", true));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void listsOpenWithTheirTitlesAndResultFourRefreshesTheCounts() {
        String token = TestBackend.login("13900080033");
        TestBackend.get("user/collect/upd?equipmentId=9&collectStatus=1", token);
        MainActivity a = Tabs.start();
        MineFragment mine = mine(a);
        TestBackend.await(() -> "1".contentEquals(mine.collectNumView.getText()));
        Intent list = null;
        // The three entries open EquipMentListActivity with title extras 1, 2 and 3 in that order.
        // list keeps the last intent so a result can be sent back for it.
        int[] ids = {R.id.equipment_layout_first, R.id.equipment_layout_second, R.id.equipment_layout_third};
        for (int i = 0; i < ids.length; i++) {
            view(a, ids[i]).performClick();
            list = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(EquipMentListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i + 1, list.getIntExtra("title", 0));
        }
        TestBackend.get("user/collect/upd?equipmentId=12&collectStatus=1", token);
        // A second collect is added on the server before the result. Result code 4 with
        // ismainrefresh true makes the page reload its counts, which raises collect from 1 to 2.
        shadowOf(a).receiveResult(list, 4, new Intent().putExtra("ismainrefresh", true));
        TestBackend.await(() -> "2".contentEquals(mine.collectNumView.getText()));
    }

    @Test
    public void logoutClearsTheLoginAndShowsHome() {
        TestBackend.login("13900080034");
        MainActivity a = Tabs.start();
        mine(a);
        view(a, R.id.tv_login_out).performClick();
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        assertFalse(PrefsManager.getInstance().prefs.getBoolean("isLogin", true));
        // The default "x" tells an emptied token apart from a missing one.
        assertEquals("", PrefsManager.getInstance().prefs.getString("token", "x"));
        assertTrue(a.homeTab.isChecked());
        assertEquals(0, a.viewPager.getCurrentItem());
    }

    @Test
    public void supportDialsOnlyFromItsDialButton() {
        TestBackend.login("13900080035");
        MainActivity a = Tabs.start();
        MineFragment mine = mine(a);
        view(a, R.id.tv_kefu).performClick();
        ConfirmDialog dialog = mine.contactDialog;
        assertEquals("联系客服", dialog.titleView.getText().toString());
        assertEquals("取消", dialog.negativeButton.getText().toString());
        // Cancel closes the dialog and starts nothing.
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());

        // The same ConfirmDialog object is shown again, since the test keeps the reference from
        // the first click.
        view(a, R.id.tv_kefu).performClick();
        assertEquals("拨打", dialog.positiveButton.getText().toString());
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed by the
        // app.
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        TestBackend.login("13900080036");
        MainActivity a = Tabs.start();
        mine(a);
        view(a, R.id.tv_about).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharePosterNeedsWeChatInstalled() {
        TestBackend.login("13900080037");
        MainActivity a = Tabs.start();
        MineFragment mine = mine(a);
        assertEquals(View.VISIBLE, mine.shareView.getVisibility());
        mine.shareView.performClick();
        TestBackend.await(() -> mine.shareDialog != null && mine.shareDialog.isShowing());
        // The key is the phone in base 62; the server made the poster from it.
        assertTrue(Tabs.sent("app/share/imgUrl", Map.of("key", base62(13900080037L), "platform", "2")));
        // Under Robolectric WeChat is not installed, so this option shows a toast, leaves the
        // dialog open and starts no activity.
        mine.shareDialog.option2Layout.performClick();
        assertEquals("未检测到微信APP", ShadowToast.getTextOfLatestToast());
        assertTrue(mine.shareDialog.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /**
     * Turns a positive number into base-62 digits, most significant first. Each remainder is
     * inserted at the front and n is divided by 62. For example, 125 = 2*62 + 1 gives "1" and then
     * "21", and 62 gives "10". A value of 0 or less gives an empty string.
     */
    private static String base62(long n) {
        String digits = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder key = new StringBuilder();
        for (; n > 0; n /= 62) {
            key.insert(0, digits.charAt((int) (n % 62)));
        }
        return key.toString();
    }
}
