/*
 * Tests the user's browse, favourites and inquiry lists, which are chosen by title extras 1, 2 and
 * 3, against the test backend. Data is seeded through TestBackend calls and the page is opened
 * with open(). pull() reaches the refresh layout's private listener so a test can call onRefresh
 * and onLoadMore directly instead of through the layout's own triggers. viewDetail plays the full
 * round trip to the detail page and back, so the list's handling of the returned result can be
 * checked.
 */
package com.solneza.daxiangapp.detail;

import static com.solneza.daxiangapp.TestBackend.SERVER;
import static com.solneza.daxiangapp.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solneza.daxiangapp.TestBackend;
import android.content.Intent;
import android.view.View;

import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.EquipMentListActivity;
import com.solneza.daxiangapp.ui.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.Map;

import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class EquipMentListActivityTest {
    static EquipMentListActivity open(int title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipMentListActivity.class).putExtra("title", title);
        return Robolectric.buildActivity(EquipMentListActivity.class, intent).setup().get();
    }

    /** What the list hears when it is pulled down or up. */
    static OnRefreshLoadMoreListener pull(EquipMentListActivity list) throws ReflectiveOperationException {
        // Reads SmartRefreshLayout's private mRefreshListener by reflection; this depends on that
        // field name, and the cast needs the page to have set a combined refresh and load-more
        // listener.
        Field f = SmartRefreshLayout.class.getDeclaredField("mRefreshListener");
        f.setAccessible(true);
        return (OnRefreshLoadMoreListener) f.get(list.refreshLayout);
    }

    /** The browse list of a user who viewed listings 1 to 12, with its first page shown. */
    static EquipMentListActivity browsedTwelve(String phone) {
        String token = TestBackend.login(phone);
        // Visits 1 to 12 in order, so newest first the first page of 10 runs from 12 down to 3 and
        // the second page holds 2 and 1.
        for (int id = 1; id <= 12; id++) {
            TestBackend.get("user/browse/add?equipmentId=" + id, token);
        }
        EquipMentListActivity list = open(1);
        await(() -> list.dataList.size() == 10);
        return list;
    }

    @Test
    public void browseListLoadsByIdsRefreshesAndLoadsMore() throws Exception {
        EquipMentListActivity list = browsedTwelve("13900100011");
        // The browse list is fetched as ids first, then as details through id.in, with a comma
        // after every id including the last.
        assertEquals("12,11,10,9,8,7,6,5,4,3,", SERVER.lastQuery("equipment/search").get("id.in"));
        pull(list).onLoadMore(list.refreshLayout);
        await(() -> list.dataList.size() == 12);
        // Load more appends the remaining 2 and moves to page 2; refresh goes back to page 1 and
        // replaces the 12 rows with the first 10.
        assertEquals(2, list.pageIndex);
        pull(list).onRefresh(list.refreshLayout);
        await(() -> list.pageIndex == 1 && list.dataList.size() == 10);
        list.onBackPressed();
        assertEquals(4, shadowOf(list).getResultCode());
    }

    @Test
    public void aFailedIdListOrDetailRequestEndsTheSpinnerAndKeepsThePage() throws Exception {
        EquipMentListActivity list = browsedTwelve("13900100014");
        // Kept so the wait can compare maps by reference: a different map means a new id-list
        // request has been made.
        Map<String, String> ids = SERVER.lastQuery("user/browse/findList");
        SERVER.failNext("user/browse/findList", 500);
        // autoRefresh goes through the layout so its spinner state is real; the page must leave
        // Refreshing even though the id list failed.
        list.refreshLayout.autoRefresh();
        await(() -> SERVER.lastQuery("user/browse/findList") != ids
                && list.refreshLayout.getState() != RefreshState.Refreshing);
        Map<String, String> details = SERVER.lastQuery("equipment/search");
        SERVER.failNext("equipment/search", 500);
        // Same for load more, this time failing at the details step instead of the id step.
        list.refreshLayout.autoLoadMore();
        await(() -> SERVER.lastQuery("equipment/search") != details
                && list.refreshLayout.getState() != RefreshState.Loading);
        // Neither failure moved the page: it is still page 1, and a later load more still brings
        // the list to 12.
        assertEquals(1, list.pageIndex);
        pull(list).onLoadMore(list.refreshLayout);
        await(() -> list.dataList.size() == 12);
    }

    @Test
    public void aRefusedIdListEndsTheSpinner() {
        // With no login the id list is refused and a login page is started, once on open and again
        // on refresh.
        EquipMentListActivity list = open(1);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        await(() -> app.getNextStartedActivity() != null);
        list.refreshLayout.autoRefresh();
        await(() -> app.getNextStartedActivity() != null);
        // The spinner has to stop even when the reply is a refusal rather than data.
        await(() -> list.refreshLayout.getState() != RefreshState.Refreshing);
    }

    @Test
    public void refreshToAnEmptyFirstPageEmptiesTheList() {
        String token = TestBackend.login("13900100015");
        // Favouriting listing 9 gives exactly one row; removing it on the server alone checks that
        // an empty first page on refresh clears the old row.
        TestBackend.get("user/collect/upd?equipmentId=9&collectStatus=1", token);
        EquipMentListActivity list = open(2);
        await(() -> list.dataList.size() == 1);
        TestBackend.get("user/collect/upd?equipmentId=9&collectStatus=0", token);
        list.refreshLayout.autoRefresh();
        await(() -> list.dataList.isEmpty());
    }

    /** Opens the row's detail, optionally toggles its favourite, and hands the result back. */
    static void viewDetail(EquipMentListActivity list, int row, boolean toggleCollect) throws Exception {
        // Reopens the click gate, clicks the row and takes the detail intent started with request
        // code 2.
        Support.openClickGate();
        Support.clickRow(list.recyclerView, row);
        Intent intent = Support.startedFor(shadowOf(list), 2);
        // Robolectric does not launch started activities, so the detail is built from the intent
        // by hand and its result is fed back to the list by receiveResult.
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        await(() -> detail.headerLayout.getVisibility() == View.VISIBLE);
        if (toggleCollect) {
            detail.collectLayout.performClick();
            // Both listings start as favourites, so one click turns the label to the uncollected
            // text.
            await(() -> "收藏".equals(detail.collectText.getText().toString()));
        }
        detail.onBackPressed();
        ShadowActivity shadow = shadowOf(detail);
        shadowOf(list).receiveResult(intent, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void favouritesListKeepsAStillFavouriteRowAndDropsAnUnfavouritedOne() throws Exception {
        String token = TestBackend.login("13900100012");
        TestBackend.get("user/collect/upd?equipmentId=9&collectStatus=1", token);
        TestBackend.get("user/collect/upd?equipmentId=12&collectStatus=1", token);
        EquipMentListActivity list = open(2);
        await(() -> list.dataList.size() == 2);
        // Viewing without a change keeps both rows; unfavouriting row 0, the newest, removes it
        // and leaves listing 9.
        viewDetail(list, 0, false);
        assertEquals(2, list.dataList.size());
        viewDetail(list, 0, true);
        assertEquals(1, list.dataList.size());
        assertEquals("9", list.dataList.get(0).getId());
        list.onBackPressed();
        // Having dropped a row, the list tells its caller to refresh through the ismainrefresh
        // extra.
        assertTrue(shadowOf(list).getResultIntent().getBooleanExtra("ismainrefresh", false));
    }

    @Test
    public void inquiryListShowsCluedListingsAndA401OpensLogin() {
        String token = TestBackend.login("13900100013");
        // A clue for listing 5 is added straight on the backend, so the inquiry list should show
        // just that listing.
        TestBackend.get("crm/user-clue/addBuyUserClue?equipmentId=5&mobile=13900100013&token=" + token, null);
        EquipMentListActivity list = open(3);
        await(() -> list.dataList.size() == 1);
        assertEquals("5", list.dataList.get(0).getId());

        // With an expired token, opening the favourites list must start LoginActivity, which is
        // polled for among the application's started activities.
        PrefsManager.getInstance().prefs.edit().putString("token", "expired").commit();
        open(2);
        await(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
    }
}
