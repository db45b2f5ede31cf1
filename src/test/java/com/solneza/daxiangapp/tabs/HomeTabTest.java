/*
 * Tests the home tab of MainActivity as Tabs.start() opens it: banners, the tips ticker, the
 * entrance grid, search, city, the find-car dialog, hot shortcuts, embedded listing rows and the
 * hotline button. Each test clicks views of a.homeFragment and then checks what followed: a
 * started intent, a switch to the buy tab (page 1) or the sell tab (page 2), or a query the
 * backend received, through Tabs.awaitSent, Tabs.sent and SERVER.lastQuery. The home tab hands
 * filters to the buy tab through values in CacheManager and PrefsManager, so a test that writes
 * one must do so before the click that reloads the buy search.
 */
package com.solneza.daxiangapp.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.bean.BannerBean;
import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.ui.SearchActivity;
import com.solneza.daxiangapp.ui.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.PriceAdapter;
import app.cache.CacheManager;
import app.category.AddressDialog;
import app.category.ClueDialog;
import app.category.ConfirmDialog;
import app.category.InputDialog;
import app.home.list.ListFragment;
import app.home.main.HomeFragment;
import app.util.ApiUrls;
import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private static void click(MainActivity a, int id) {
        // Looks the view up inside the home fragment's layout, so only home-tab ids work here.
        a.homeFragment.getView().findViewById(id).performClick();
    }

    private static Intent next(MainActivity a) {
        // Consumes the intent, so each call returns the next one and checks must follow the order
        // of the clicks.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void bannerPagesRouteTheirClicks() {
        MainActivity a = Tabs.start();
        HomeFragment home = a.homeFragment;
        // The backend serves four banners, each routed differently: a web page with url and title,
        // a detail page with id 5, the sell tab and the buy tab.
        TestBackend.await(() -> home.banner.getChildCount() == 4);
        home.banner.getChildAt(0).performClick();
        Intent web = next(a);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.example/activity/finance", web.getStringExtra("url"));
        assertEquals("分期购机", web.getStringExtra("title"));
        home.banner.getChildAt(1).performClick();
        assertEquals(ApiUrls.detailBaseUrl + "?id=5", next(a).getStringExtra("url"));
        home.banner.getChildAt(2).performClick();
        assertTrue(a.sellTab.isChecked());
        assertEquals(2, a.viewPager.getCurrentItem());
        home.banner.getChildAt(3).performClick();
        assertTrue(a.buyTab.isChecked());
        assertEquals(1, a.viewPager.getCurrentItem());

        // a detail banner without an id opens the detail page's base address
        BannerBean noId = new BannerBean();
        noId.setType("2");
        noId.setConent("detail");
        // Replaces the server banners with one detail banner whose content carries no id.
        home.showBanners(new ArrayList<>(List.of(noId)));
        TestBackend.await(() -> home.banner.getChildCount() == 1);
        home.banner.getChildAt(0).performClick();
        assertEquals(ApiUrls.detailBaseUrl, next(a).getStringExtra("url"));
    }

    @Test
    public void tipsTickerShowsTheServerLines() {
        MainActivity a = Tabs.start();
        // The expected lines come from the same endpoint, so the count and first line follow the
        // backend data rather than being written into the test.
        JsonArray lines = new JsonParser().parse(TestBackend.get("msg/sell/new", null)).getAsJsonObject().getAsJsonArray("data");
        TestBackend.await(() -> a.homeFragment.tipsFlipper.getChildCount() == lines.size());
        assertEquals(lines.get(0).getAsString(), ((TextView) a.homeFragment.tipsFlipper.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, a.homeFragment.tipsLayout.getVisibility());
    }

    @Test
    public void entranceGridShowsActiveEntrancesAndRoutesThem() {
        MainActivity a = Tabs.start();
        RecyclerView grid = a.homeFragment.tabRecyclerView;
        // The backend's entrances yield three grid cells; cell 2 opens a web page, 1 the sell tab
        // and 0 the buy tab.
        TestBackend.await(() -> grid.getChildCount() == 3);
        grid.getChildAt(2).performClick();
        Intent web = next(a);
        assertEquals("https://m.example/finance", web.getStringExtra("url"));
        assertEquals("分期付款", web.getStringExtra("title"));
        grid.getChildAt(1).performClick();
        assertTrue(a.sellTab.isChecked());
        // The buy entrance drops only the "newest" tag and keeps the other filters.
        CacheManager.getInstance().putValue("newAddEquipment", "1");
        CacheManager.getInstance().putValue("filter_brand", "93");
        grid.getChildAt(0).performClick();
        assertEquals(1, a.viewPager.getCurrentItem());
        // Page size 15 and brand 93 survive, while the newest tag written above must be gone.
        Tabs.awaitSent("equipment/search", Map.of("pageSize", "15", "brandId.eq", "93"));
        assertFalse(TestBackend.SERVER.lastQuery("equipment/search").containsKey("tagCodes.mq"));
    }

    @Test
    public void searchReloadsTheBuyTabWithTheTerm() {
        MainActivity a = Tabs.start();
        click(a, R.id.search_text_layout);
        // Search is started for a result; the result intent is fed back by hand with code 1, as
        // the real return would be.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started.intent).setup().get();
        ((TextView) search.findViewById(R.id.search_input)).setText("小松");
        search.findViewById(R.id.search).performClick();
        // Lets the search activity's click work run before its result code is read.
        Tabs.idle();
        assertEquals(1, shadowOf(search).getResultCode());
        shadowOf(a).receiveResult(started.intent, 1, shadowOf(search).getResultIntent());
        assertEquals("小松", a.homeFragment.searchText.getText().toString());
        assertEquals(1, a.viewPager.getCurrentItem());
        Tabs.awaitSent("equipment/search", Map.of("pageSize", "15", "idxContent.like", "小松"));
    }

    @Test
    public void cityOpensTheBuyTabCityDialog() {
        MainActivity a = Tabs.start();
        // The city shown before any filter is set.
        assertEquals("全国", a.homeFragment.addressText.getText().toString());
        click(a, R.id.index_address_text);
        assertTrue(a.buyTab.isChecked());
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof AddressDialog
                && ShadowDialog.getLatestDialog().isShowing() && a.buyFragment.cities != null);
        ShadowDialog.getLatestDialog().dismiss();
        // A city picked there is shown on the home tab when it comes back.
        PrefsManager.getInstance().prefs.edit().putString("filter_address", "成都市").commit();
        a.homeTab.performClick();
        assertEquals("成都市", a.homeFragment.addressText.getText().toString());
    }

    @Test
    public void findCarDialogChecksItsFieldsThenSendsAClue() {
        MainActivity a = Tabs.start();
        click(a, R.id.btn_find_car_list);
        // Opening the dialog sends a tracking event before the fields are checked.
        Tabs.awaitSent("logstores/user_activity_log/track", Map.of("target", "帮找车", "targetPage", "首页"));
        ClueDialog dialog = a.homeFragment.findCarDialog;
        assertTrue(dialog.isShowing());
        dialog.submitButton.performClick();
        // Checks run in order: the phone is checked first, then the region.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        dialog.phoneEdit.setText("13900080011");
        dialog.carTypeEdit.setText("挖掘机");
        dialog.submitButton.performClick();
        assertEquals("请选择省/市/区", ShadowToast.getTextOfLatestToast());
        dialog.cityText.performClick();
        // The picker's result (code 3) supplies the ids comma-separated with a trailing comma;
        // "23,385,3851," becomes provinceId 23, cityId 385 and regionId 3851 in the clue below.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 3,
                new Intent().putExtra("cityname", "四川省-成都市-").putExtra("cityid", "23,385,3851,"));
        dialog.submitButton.performClick();
        Tabs.awaitSent("logstores/user_activity_log/track", Map.of("target", "帮找车确认", "targetPage", "首页"));
        TestBackend.await(() -> !dialog.isShowing());
        // The clue is sent only after the confirm event, and the dialog closes once it is sent.
        assertTrue(Tabs.sent("crm/user-clue/add", Map.of("mobile", "13900080011", "hmci", "挖掘机",
                "provinceId", "23", "cityId", "385", "regionId", "3851", "kind", "6")));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hotShortcutsReplaceTheFiltersOfTheBuySearch() {
        MainActivity a = Tabs.start();
        // Each shortcut replaces the previous filter instead of adding to it: brand 69, then
        // tonnage ≤ 5 without the brand, then price ≥ 50, then the cut-price tag without the
        // price.
        click(a, R.id.max_text);
        assertTrue(a.buyTab.isChecked());
        Tabs.awaitSent("equipment/search", Map.of("pageSize", "15", "brandId.eq", "69"));
        click(a, R.id.mounting_hot_text);
        Tabs.awaitSent("equipment/search", Map.of("pageSize", "15", "tonnage.lte", "5"));
        assertFalse(TestBackend.SERVER.lastQuery("equipment/search").containsKey("brandId.eq"));
        click(a, R.id.ll_belch);
        Tabs.awaitSent("equipment/search", Map.of("pageSize", "15", "price.gte", "50"));
        click(a, R.id.ll_komatsu);
        Tabs.awaitSent("equipment/search", Map.of("pageSize", "15", "tagCodes.mq", "cutPriceEquipment"));
        assertFalse(TestBackend.SERVER.lastQuery("equipment/search").containsKey("price.gte"));
    }

    @Test
    public void embeddedListsOpenDetailsAndMoreOpensTheBuyTab() {
        MainActivity a = Tabs.start();
        ListFragment newest = a.homeFragment.newCarFragment, quality = a.homeFragment.qualityCarFragment;
        // Rows exist only after the listings arrive and the adapter is set.
        TestBackend.await(() -> newest.adapter != null && newest.recyclerView.getChildCount() > 0);
        newest.recyclerView.getChildAt(0).performClick();
        Intent detail = next(a);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        String id = newest.items.get(0).getId();
        // The detail address is detailUrl, the id and the android marker; the id also travels as
        // an extra and sharing is turned on.
        assertEquals(ApiUrls.detailUrl + id + "?daxiangapp=android", detail.getStringExtra("url"));
        assertEquals(id, detail.getStringExtra("id"));
        assertTrue(detail.getBooleanExtra("share", false));
        // The "more" row switches to the buy tab with the list's own tag as the filter.
        clickMore(newest);
        assertEquals(1, a.viewPager.getCurrentItem());
        Tabs.awaitSent("equipment/search", Map.of("pageSize", "15", "tagCodes.mq", "newAddEquipment"));

        click(a, R.id.tab_new_car);
        assertEquals(1, a.homeFragment.viewPager.getCurrentItem());
        TestBackend.await(() -> quality.adapter != null && quality.recyclerView.getChildCount() > 0);
        // Row taps closer than 2 s apart are dropped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        quality.recyclerView.getChildAt(0).performClick();
        assertEquals(quality.items.get(0).getId(), next(a).getStringExtra("id"));
        clickMore(quality);
        Tabs.awaitSent("equipment/search", Map.of("pageSize", "15", "tagCodes.mq", "qualityEquipment"));
    }

    private static View row(ListFragment list, int position) {
        // Scrolling and idling make the row bound; findViewHolderForAdapterPosition returns null
        // for a position not laid out.
        list.recyclerView.scrollToPosition(position);
        Tabs.idle();
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickMore(ListFragment list) {
        // With more to load, the last adapter position is the extra "more" row rather than a
        // listing.
        row(list, list.adapter.getItemCount() - 1).findViewById(R.id.load_more).performClick();
    }

    private static int rowOf(ListFragment list, String id) {
        for (int i = 0; i < list.items.size(); i++) {
            if (id.equals(list.items.get(i).getId())) {
                return i;
            }
        }
        // Fails with the missing id, so a change in the backend's listings names the absent one.
        throw new AssertionError(id);
    }

    @Test
    public void listWithoutMoreEndsAtItsLastListingAndANullListShowsOnlyTheMoreRow() {
        MainActivity a = Tabs.start();
        ListFragment newest = a.homeFragment.newCarFragment;
        // With hasMore 0 the adapter holds exactly the listings and no extra row, so the last
        // position is the last listing.
        newest.adapter.hasMore = 0;
        newest.adapter.notifyDataSetChanged();
        int last = newest.items.size() - 1;
        assertEquals(newest.items.get(last).getTitle(), ((TextView) row(newest, last).findViewById(R.id.title)).getText().toString());
        assertEquals(newest.items.size(), newest.adapter.getItemCount());

        // A null list still gives one row, holding the load-more view.
        newest.recyclerView.setAdapter(new PriceAdapter(a, null));
        assertNotNull(row(newest, 0).findViewById(R.id.load_more));
    }

    @Test
    public void listCallButtonWantsLoginThenDialsTheSellerOrAsksForThePrice() {
        MainActivity a = Tabs.start();
        ListFragment newest = a.homeFragment.newCarFragment;
        // Not logged in, the call button opens LoginActivity.
        row(newest, rowOf(newest, "10")).findViewById(R.id.call_button).performClick();
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());

        TestBackend.login("13900080012");
        row(newest, rowOf(newest, "10")).findViewById(R.id.call_button).performClick();
        // peekNextStartedActivity waits without consuming, so next() below still reads the dial
        // intent.
        TestBackend.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DIAL, next(a).getAction());
        // Listing 11 has no seller phone: the price inquiry takes the phone instead.
        row(newest, rowOf(newest, "11")).findViewById(R.id.call_button).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        // The inquiry dialog is filled in with the logged-in phone.
        assertEquals("13900080012", input.inputEdit.getText().toString());
        input.confirmButton.performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertFalse(input.isShowing());
        // The buy clue names the listing, the phone and the button it came from.
        assertTrue(Tabs.sent("crm/user-clue/addBuyUserClue", Map.of("equipmentId", "11", "mobile", "13900080012",
                "sourceButton", "咨询底价")));
    }

    @Test
    public void callButtonDialsTheHotline() {
        MainActivity a = Tabs.start();
        click(a, R.id.tv_call);
        Intent dial = next(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
