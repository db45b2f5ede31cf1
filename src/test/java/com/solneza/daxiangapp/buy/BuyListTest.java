/*
 * Robolectric tests of the buy tab's result list and the actions around it. They cover paging and
 * refresh, quick tags, a row's inquiry button, the search term, the sort and filter popups, the
 * find-a-machine lead dialog, the sell tab's inquiry and failed searches. Each test starts from
 * Buy.start, drives views directly and lets the main looper run with idle or TestBackend.await. It
 * then compares the shown ids, and the query the stub server last recorded, with the server's own
 * reply to that query. Filter state lives in CacheManager, which Buy.start clears, and logins go
 * through TestBackend.login.
 */
package com.solneza.daxiangapp.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.solneza.daxiangapp.ui.MainActivity;
import com.solneza.daxiangapp.ui.SearchActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.buy.BuyFragment;
import app.cache.CacheManager;
import app.category.ClueDialog;
import app.category.ConfirmDialog;
import app.category.InputDialog;
import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class BuyListTest {
    /**
     * Moves the main looper's clock forward by the given seconds and runs every task due within
     * that time, not only those due now.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void listShowsTheSearchAndRefreshesAndLoadsMore() {
        BuyFragment f = Buy.start();
        // autoRefresh reloads page one even though start-up already loaded it, so the query
        // checked next comes from the refresh.
        f.refreshLayout.autoRefresh();
        idle(2);
        Buy.loaded(f);
        Map<String, String> first = Buy.query();
        assertEquals(Map.of("pageSize", "15", "pageIndex", "1", "createTime.sort.desc", "1"), first);
        List<String> expected = new ArrayList<>(Buy.serverIds(first));
        assertEquals(expected, Buy.ids(f, 1));
        // Row 14 is the last row of the first page of 15; it is laid out, and its title text must
        // match that item's title.
        TextView title = TestBackend.row(f.listView, 14).findViewById(R.id.compact_title_text_view);
        assertEquals(f.searchDatesTotal.get(14).getTitle(), title.getText().toString());

        f.refreshLayout.autoLoadMore();
        idle(2);
        // Loading more appends, so the list must grow past 15 items before the second query is
        // read.
        TestBackend.await(() -> f.searchDatesTotal.size() > 15);
        assertEquals("2", Buy.query().get("pageIndex"));
        expected.addAll(Buy.serverIds(Buy.query()));
        // Two pages of 15 make 30, and the shown ids must be page one followed by page two, each
        // in server order.
        assertEquals(30, expected.size());
        assertEquals(expected, Buy.ids(f, 1));
    }

    @Test
    public void quickTagsFilterAndFewResultsBringTheRecommendedSection() {
        BuyFragment f = Buy.start();
        // A quick tag sends its code as tagCodes.mq. Five results are enough, so no recommended
        // rows (type 2) are added.
        f.cutPriceTag.performClick();
        Buy.loaded(f);
        assertEquals("cutPriceEquipment", Buy.query().get("tagCodes.mq"));
        assertEquals(Set.of("3", "7", "13", "18", "24"), Set.copyOf(Buy.ids(f, 1)));
        assertTrue(Buy.ids(f, 2).isEmpty());

        // one result: the quality listings follow under their section header
        f.newTag.performClick();
        Buy.loaded(f);
        assertEquals(List.of("13"), Buy.ids(f, 1));
        // The recommended rows are the first page of 20 quality listings, in the server's order.
        assertEquals(Buy.serverIds(Map.of("pageSize", "20", "pageIndex", "1", "tagCodes.mq", "qualityEquipment")),
                Buy.ids(f, 2));
        // Position 0 holds the one regular result, so the first recommended row, at position 1,
        // carries the section header and the row after it does not.
        assertEquals(View.VISIBLE, TestBackend.row(f.listView, 1).findViewById(R.id.section_head_area_ll).getVisibility());
        assertEquals(View.GONE, TestBackend.row(f.listView, 2).findViewById(R.id.section_head_area_ll).getVisibility());

        // Clicking a selected tag again deselects it, leaving only the new tag's code in the
        // query.
        f.cutPriceTag.performClick();
        Buy.loaded(f);
        assertEquals("newEquipment", Buy.query().get("tagCodes.mq"));
        assertFalse(f.cutPriceTag.isSelected());
    }

    @Test
    public void rowOpensTheDetailAndItsButtonLogsInCallsOrTakesAnInquiry() throws Exception {
        BuyFragment f = Buy.start();
        // ShadowActivity records the intents that the fragment's activity starts, so they can be
        // checked without launching anything.
        ShadowActivity activity = shadowOf(f.activity);
        TestBackend.row(f.listView, 0).performClick();
        ShadowActivity.IntentForResult detail = activity.getNextStartedActivityForResult();
        assertEquals(2, detail.requestCode);
        assertEquals(DetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals(f.searchDatesTotal.get(0).getId(), detail.intent.getStringExtra("id"));

        // Clearing the detail intent means the next check sees only what the inquiry button
        // starts.
        activity.clearNextStartedActivities();
        TestBackend.row(f.listView, 0).findViewById(R.id.compact_inquire_btn).performClick();
        // While logged out, the inquiry button sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), activity.getNextStartedActivity().getComponent().getClassName());

        // Logging in stores the token in the app's preferences, so the next inquiry takes the
        // logged-in path.
        TestBackend.login("13900090001");
        // The ids double as list positions and are used to find the rows of listings 10 and 11.
        List<String> ids = Buy.ids(f, 1);
        // listing 10 has a seller phone, listing 11 has none
        TestBackend.row(f.listView, ids.indexOf("10")).findViewById(R.id.compact_inquire_btn).performClick();
        // The dial intent follows a network reply, so the test waits for it.
        TestBackend.await(() -> activity.peekNextStartedActivity() != null);
        Intent dial = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dialled number must appear quoted in the virtual-number endpoint's reply for listing
        // 10.
        assertTrue(TestBackend.get("call/virtual/mobile?equipmentId=10", null).contains("\"" + dial.getData().getSchemeSpecificPart() + "\""));

        TestBackend.row(f.listView, ids.indexOf("11")).findViewById(R.id.compact_inquire_btn).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof InputDialog);
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        // The inquiry dialog opens already filled with the logged-in phone number.
        assertEquals("13900090001", ((EditText) input.findViewById(R.id.input_dialog_edit)).getText().toString());
        input.findViewById(R.id.submit).performClick();
        // A ConfirmDialog replaces the input dialog once the clue has been sent.
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertFalse(input.isShowing());
        Map<String, String> clue = TestBackend.SERVER.lastQuery("crm/user-clue/addBuyUserClue");
        assertEquals("11", clue.get("equipmentId"));
        assertEquals("13900090001", clue.get("mobile"));
    }

    @Test
    public void searchTermSearchesAndItsChipClearsIt() {
        BuyFragment f = Buy.start();
        f.searchLayout.performClick();
        // The search box opens SearchActivity for a result rather than searching in place.
        ShadowActivity.IntentForResult search = shadowOf(f.activity).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), search.intent.getComponent().getClassName());
        // what SearchActivity hands back for the term 挖掘机
        PrefsManager.getInstance().prefs.edit().putString("search_content", "挖掘机").commit();
        // receiveResult delivers result code 1 with the term in the content extra, as if
        // SearchActivity had finished.
        shadowOf(f.activity).receiveResult(search.intent, 1, new Intent().putExtra("content", "挖掘机"));
        Buy.loaded(f);
        assertEquals("挖掘机", Buy.query().get("idxContent.like"));
        assertEquals(Buy.serverIds(Buy.query()), Buy.ids(f, 1));

        // The term shows as a chip, and clicking that chip drops the term from the query and
        // removes the chip.
        Buy.click(f.tagsView, "挖掘机");
        Buy.loaded(f);
        assertNull(Buy.query().get("idxContent.like"));
        assertNull(Buy.text(f.tagsView, "挖掘机"));
    }

    @Test
    public void sortPickOrdersTheListAndTheBackdropClosesThePopup() {
        BuyFragment f = Buy.start();
        f.sortView.performClick();
        assertTrue(f.sortPop.isShowing());
        // Clicking the popup's content view outside its options acts as the backdrop and closes
        // the popup with no pick.
        f.sortPop.getContentView().performClick();
        assertFalse(f.sortPop.isShowing());

        f.sortView.performClick();
        RecyclerView options = f.sortPop.getContentView().findViewById(R.id.pop_list_view);
        // Option 1 sorts by price, low to high. It is stored in CacheManager under filter_sort,
        // the header shows ↑价格, and price.sort.asc replaces the createTime sort.
        TestBackend.row(options, 1).performClick();
        Buy.loaded(f);
        assertFalse(f.sortPop.isShowing());
        assertEquals("按价格从低到高", CacheManager.getInstance().getValue("filter_sort"));
        assertEquals("↑价格", ((TextView) f.sortView.getChildAt(0)).getText().toString());
        assertEquals(Map.of("pageSize", "15", "pageIndex", "1", "price.sort.asc", "1"), Buy.query());
        assertEquals(Buy.serverIds(Buy.query()), Buy.ids(f, 1));
    }

    @Test
    public void filterPopupAppliesItsBandsAndItsChipsClearThem() {
        BuyFragment f = Buy.start();
        // The popup's view is fetched once and reused, because every open shows the same view.
        View popup = f.filterPop.getContentView();
        f.filterView.performClick();
        popup.findViewById(R.id.weight4).performClick();
        popup.findViewById(R.id.price4).performClick();
        popup.findViewById(R.id.time3).performClick();
        // Clicking all applies the marked bands and runs the search.
        popup.findViewById(R.id.all).performClick();
        Buy.loaded(f);
        assertFalse(f.filterPop.isShowing());
        // 20-30吨, 30-50万 and 5000-10000小时 together
        assertEquals(Set.of("3", "14", "22", "24"), Set.copyOf(Buy.ids(f, 1)));
        assertNotNull(Buy.text(f.tagsView, "20-30吨"));

        // a chip clears its band, and the popup then opens without it
        Buy.click(f.tagsView, "30-50万");
        Buy.loaded(f);
        assertEquals(Set.of("2", "3", "9", "14", "22", "24", "26"), Set.copyOf(Buy.ids(f, 1)));
        f.filterView.performClick();
        // On reopening, price4 is unmarked and weight4 is still marked, so the chip click also
        // updates the popup's own selection.
        assertFalse(popup.findViewById(R.id.price4).isSelected());
        assertTrue(popup.findViewById(R.id.weight4).isSelected());

        // 不限 clears the rest; the backdrop closes the popup without applying
        popup.findViewById(R.id.cancle).performClick();
        popup.findViewById(R.id.all).performClick();
        Buy.loaded(f);
        assertEquals(Map.of("pageSize", "15", "pageIndex", "1", "createTime.sort.desc", "1"), Buy.query());
        f.filterView.performClick();
        popup.findViewById(R.id.year6).performClick();
        popup.performClick();
        assertFalse(f.filterPop.isShowing());
        // An empty filter_year after the backdrop click shows that the year6 mark was never
        // stored.
        assertEquals("", CacheManager.getInstance().getValue("filter_year"));
    }

    @Test
    public void everyFilterBandSearchesItsRange() {
        BuyFragment f = Buy.start();
        View popup = f.filterPop.getContentView();
        // Year bands are relative to the current year Y. For example, year3 sends
        // productionDate.gt Y-5 and productionDate.lt Y-2, which means machines made in Y-4 or
        // Y-3.
        int y = Calendar.getInstance().get(Calendar.YEAR);
        // Each row holds the band's view id, followed by pairs of query key and value that the
        // band adds to the default query.
        Object[][] bands = {
                {R.id.weight1, "tonnage.lte", 5}, {R.id.weight2, "tonnage.gte", 5, "tonnage.lte", 10},
                {R.id.weight3, "tonnage.gte", 10, "tonnage.lte", 20}, {R.id.weight4, "tonnage.gte", 20, "tonnage.lte", 30},
                {R.id.weight5, "tonnage.gte", 30},
                {R.id.price1, "price.lte", 10}, {R.id.price2, "price.gte", 10, "price.lte", 20},
                {R.id.price3, "price.gte", 20, "price.lte", 30}, {R.id.price4, "price.gte", 30, "price.lte", 50},
                {R.id.price5, "price.gte", 50},
                {R.id.time1, "hours.lte", 2000}, {R.id.time2, "hours.gte", 2000, "hours.lte", 5000},
                {R.id.time3, "hours.gte", 5000, "hours.lte", 10000}, {R.id.time4, "hours.gte", 10000, "hours.lte", 15000},
                {R.id.time5, "hours.gte", 15000},
                {R.id.year1, "productionDate.eq", y}, {R.id.year2, "productionDate.gt", y - 3, "productionDate.lt", y},
                {R.id.year3, "productionDate.gt", y - 5, "productionDate.lt", y - 2},
                {R.id.year4, "productionDate.gt", y - 9, "productionDate.lt", y - 4},
                {R.id.year5, "productionDate.gt", y - 12, "productionDate.lt", y - 8},
                {R.id.year6, "productionDate.lt", y - 11}};
        for (Object[] band : bands) {
            f.filterView.performClick();
            // cancle first clears the previous band, so each search carries exactly one band.
            popup.findViewById(R.id.cancle).performClick();
            popup.findViewById((int) band[0]).performClick();
            popup.findViewById(R.id.all).performClick();
            Buy.loaded(f);
            // The expected query is the default one plus the band's pairs, and the shown ids must
            // equal the server's reply to it. For example, weight2 adds tonnage.gte=5 and
            // tonnage.lte=10.
            Map<String, String> q = new HashMap<>(Map.of("pageSize", "15", "pageIndex", "1", "createTime.sort.desc", "1"));
            for (int i = 1; i < band.length; i += 2) {
                q.put((String) band[i], String.valueOf(band[i + 1]));
            }
            assertEquals(Buy.serverIds(q), Buy.ids(f, 1));
        }
    }

    @Test
    public void findAMachineSendsTheLeadAndCallDials() {
        BuyFragment f = Buy.start();
        // helpButton opens the find-a-machine ClueDialog, which the fragment keeps as
        // findCarDialog.
        f.helpButton.performClick();
        ClueDialog dialog = f.findCarDialog;
        assertTrue(dialog.isShowing());
        dialog.phoneEdit.setText("13900090002");
        dialog.carTypeEdit.setText("小松PC200");
        dialog.cityText.performClick();
        ShadowActivity activity = shadowOf(f.activity);
        // The city field opens an area picker for a result, with request code 1.
        assertEquals(1, activity.getNextStartedActivityForResult().requestCode);
        // what AreaActivity returns for 四川省 成都市 武侯区
        ((MainActivity) f.activity).onActivityResult(1, 3,
                new Intent().putExtra("cityname", "四川省-成都市-武侯区-").putExtra("cityid", "23,385,3851,"));
        dialog.submitButton.performClick();
        // The dialog closes once the submit reply arrives, so the test waits for that.
        TestBackend.await(() -> !dialog.isShowing());
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        Map<String, String> lead = TestBackend.SERVER.lastQuery("crm/user-clue/add");
        assertEquals(List.of("13900090002", "小松PC200", "23", "385", "3851"),
                List.of(lead.get("mobile"), lead.get("hmci"), lead.get("provinceId"), lead.get("cityId"), lead.get("regionId")));

        f.callButton.performClick();
        // The call button dials a fixed number at once, with no wait.
        assertEquals("tel:4000000000", activity.getNextStartedActivity().getDataString());
    }

    @Test
    public void sellTabInquiryIsSentAndTrackedForTheSellPage() {
        MainActivity a = (MainActivity) Buy.start().activity;
        TestBackend.login("13900090003");
        // The idle pass after switching tabs lets the sell fragment lay out its list.
        a.findViewById(R.id.rb_main_sell).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // call_button on a sell-tab row opens the same InputDialog flow as the buy tab's inquiry
        // button.
        TestBackend.row(a.sellFragment.dateList, 0).findViewById(R.id.call_button).performClick();
        InputDialog input = (InputDialog) ShadowDialog.getLatestDialog();
        input.findViewById(R.id.submit).performClick();
        TestBackend.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(a.sellFragment.dates.get(0).getId(),
                TestBackend.SERVER.lastQuery("crm/user-clue/addBuyUserClue").get("equipmentId"));
        // Tracking is sent after the clue, so the test waits until the last track record names
        // 免费询价确定 before checking that its page is 卖车.
        TestBackend.await(() -> "免费询价确定".equals(TestBackend.SERVER.lastQuery("logstores/user_activity_log/track").get("target")));
        assertEquals("卖车", TestBackend.SERVER.lastQuery("logstores/user_activity_log/track").get("targetPage"));
    }

    @Test
    public void failedSearchEndsTheLoaderAndTheSpinner() {
        BuyFragment f = Buy.start();
        // The real address is saved so the finally block can restore it for later tests in this
        // JVM.
        String backend = System.getProperty("backend.url");
        try {
            // the search client is made anew for a host where nothing listens, so the search fails
            System.setProperty("backend.url", "http://127.0.0.1:1/");
            ApiSearch.apiService = null;
            f.refreshLayout.autoRefresh();
            idle(2);
            // The property is restored as soon as the refresh has started, while the client
            // already built keeps the unreachable host.
            System.setProperty("backend.url", backend);
            TestBackend.await(() -> f.loadView != null && !f.loadView.isShowing());
            idle(2);
            // RefreshState.None shows that the failed search also ended the pull-to-refresh
            // spinner.
            assertEquals(RefreshState.None, f.refreshLayout.getState());
            // a reply without a result list ends the loader as well
            f.loadView.show();
            f.showSearchResult(new SearchBean());
            assertFalse(f.loadView.isShowing());
        } finally {
            System.setProperty("backend.url", backend);
            // Nulling apiService again makes the next search build its client from the restored
            // property.
            ApiSearch.apiService = null;
        }
    }
}
