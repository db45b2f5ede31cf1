/*
 * Robolectric tests of the buy tab's picker dialogs: city or province, machine type and sub-type,
 * and brand and model. Each test starts the tab with Buy.start, opens a dialog from its header
 * view and clicks rows found by name or position. It then waits for the reload with Buy.loaded and
 * checks two things: the query the stub server recorded, and that the shown ids match the server's
 * reply to that query.
 */
package com.solneza.daxiangapp.buy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.widget.azlist.AZItemEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.adapter.BrandAdapter;
import app.buy.BuyFragment;
import app.category.AddressDialog;
import app.category.BrandModelDialog;
import app.category.CategoryPickerDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyDialogsTest {
    /** Lets the shown dialog lay out. */
    private static void idle() {
        // idleFor moves the looper clock forward one second and runs every task due by then,
        // including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Adapter position of the row with this name. */
    private static int position(List<? extends AZItemEntity<?>> rows, String name) {
        // Row values must be AddressBean, BrandBean or CategorysBean; any other type fails the
        // final cast. A name that no row has throws an AssertionError carrying that name, which
        // fails the test.
        for (int i = 0; i < rows.size(); i++) {
            Object v = rows.get(i).getValue();
            String n = v instanceof com.solneza.daxiangapp.bean.AddressBean ? ((com.solneza.daxiangapp.bean.AddressBean) v).getName()
                    : v instanceof com.solneza.daxiangapp.bean.BrandBean ? ((com.solneza.daxiangapp.bean.BrandBean) v).getName()
                    : ((com.solneza.daxiangapp.bean.CategorysBean) v).getName();
            if (name.equals(n)) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void cityPickFiltersByTheCityOrTheWholeProvince() {
        BuyFragment f = Buy.start();
        // The city list loads apart from the start-up lists, so the dialog is opened only after it
        // has arrived.
        TestBackend.await(() -> f.cities != null);
        f.addressTextView.performClick();
        AddressDialog d = f.cityDialog;
        assertTrue(d.isShowing());
        // row 1 holds the hot cities
        Buy.click(TestBackend.row(d.listView, 1), "成都市");
        Buy.loaded(f);
        assertFalse(d.isShowing());
        assertEquals("成都市", f.addressTextView.getText().toString());
        // A city pick must replace the location filter rather than add to it, so only cityId.eq is
        // sent.
        assertEquals("385", Buy.query().get("cityId.eq"));
        assertNull(Buy.query().get("provinceId.eq"));
        assertEquals(Buy.serverIds(Buy.query()), Buy.ids(f, 1));

        f.addressTextView.performClick();
        // Clicking a province row's check view, rather than the row itself, picks the whole
        // province, and its provinceId then replaces the earlier cityId.
        TestBackend.row(d.listView, position(d.adapter.mDataList, "四川省")).findViewById(R.id.check).performClick();
        Buy.loaded(f);
        assertFalse(d.isShowing());
        assertEquals("四川省", f.addressTextView.getText().toString());
        assertEquals("23", Buy.query().get("provinceId.eq"));
        assertNull(Buy.query().get("cityId.eq"));
        assertEquals(Buy.serverIds(Buy.query()), Buy.ids(f, 1));
    }

    @Test
    public void cityDialogLoadsItsListWhenADismissListenerIsSet() {
        android.app.Activity a = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // set while the list loads: the load goes on
        AddressDialog shown = new AddressDialog(a, null);
        shown.show();
        shown.setOnDismissListener(dialog -> { });
        // The list has loaded once the adapter is set.
        TestBackend.await(() -> shown.adapter != null);
        // set before show, as the buy tab does, and dismissed while loading: the next show loads it
        AddressDialog d = new AddressDialog(a, null);
        d.setOnDismissListener(dialog -> { });
        d.show();
        d.dismiss();
        // Idling lets the dismissal finish before the same dialog is shown again.
        idle();
        d.show();
        TestBackend.await(() -> d.adapter != null);
    }

    @Test
    public void machineTypePickFiltersAndTheDialogMarksIt() {
        BuyFragment f = Buy.start();
        // The category list must be in before the dialog opens.
        TestBackend.await(() -> f.models != null);
        f.modelView.performClick();
        CategoryPickerDialog d = f.modelDialog;
        // The idle pass lays out the dialog's lists, so text lookups can find their rows.
        idle();
        // row 0 holds the hot categories
        Buy.click(d.categoryList, "装载机");
        Buy.loaded(f);
        assertFalse(d.isShowing());
        // The hot-category pick must show exactly these four listings, in any order.
        assertEquals(Set.of("6", "13", "21", "27"), Set.copyOf(Buy.ids(f, 1)));

        f.modelView.performClick();
        // Clicking a major category's row fills childList, and row 1 of that list is then picked
        // as the sub-type.
        TestBackend.row(d.categoryList, position(d.categoryAdapter.mDataList, "挖掘机")).findViewById(R.id.category_row).performClick();
        TestBackend.row(d.childList, 1).performClick();
        Buy.loaded(f);
        Map<String, String> q = Buy.query();
        assertEquals(List.of("4", "401"), List.of(q.get("majorCategoryId.eq"), q.get("categoryId.eq")));
        assertEquals(Buy.serverIds(q), Buy.ids(f, 1));
        // The chosen sub-type appears as a chip in tagsView.
        assertNotNull(Buy.text(f.tagsView, "小型挖掘机"));

        // the dialog opens again with the sub-type marked
        f.modelView.performClick();
        assertTrue(((TextView) TestBackend.row(d.childList, 1).findViewById(R.id.check_row_label)).isSelected());
    }

    @Test
    public void brandAndModelPicksFilterAndANormalBrandReplacesAHotOne() {
        BuyFragment f = Buy.start();
        f.brandView.performClick();
        BrandModelDialog d = f.brandDialog;
        // The brand list loads when the dialog opens, so the test waits for its adapter.
        TestBackend.await(() -> d.brandAdapter != null);
        idle();
        // row 0 holds the hot brands
        Buy.click(d.brandList, "小松");
        // Picking a brand loads its models. The stub data has four models for this brand, and that
        // count marks the load as done.
        TestBackend.await(() -> d.models != null && d.models.size() == 4);
        TestBackend.row(d.modelList, 0).performClick();
        Buy.loaded(f);
        assertFalse(d.isShowing());
        assertEquals(Set.of("4", "5", "18"), Set.copyOf(Buy.ids(f, 1)));

        // Reopening the dialog builds a new brand adapter, and keeping the old reference lets the
        // wait tell the fresh one apart.
        BrandAdapter before = d.brandAdapter;
        f.brandView.performClick();
        TestBackend.await(() -> d.brandAdapter != before);
        // Clicking brand_title in a normal-brand row picks that brand, replacing the hot brand
        // chosen earlier.
        TestBackend.row(d.brandList, position(d.brandAdapter.mDataList, "卡特彼勒")).findViewById(R.id.brand_title).performClick();
        TestBackend.await(() -> d.models.size() == 5);
        TestBackend.row(d.modelList, 2).performClick();
        Buy.loaded(f);
        assertEquals(List.of("25"), Buy.ids(f, 1));
        assertNotNull(Buy.text(f.tagsView, "卡特彼勒"));
        assertNotNull(Buy.text(f.tagsView, "320GC"));

        // a placeholder chip opens its dialog; the brand chip clears brand and model
        Buy.click(f.tagsView, "+选择机型");
        assertTrue(f.modelDialog.isShowing());
        // cancel closes the model dialog without a pick, so the later query carries no category.
        f.modelDialog.cancel();
        Buy.click(f.tagsView, "卡特彼勒");
        Buy.loaded(f);
        // With brand and model cleared, the query is back to the defaults: the first page of 15,
        // newest first.
        assertEquals(Map.of("pageSize", "15", "pageIndex", "1", "createTime.sort.desc", "1"), Buy.query());
    }
}
