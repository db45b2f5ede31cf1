/*
 * Tests the loan calculator (BaCommentActivity) and the financing breakdown (BaPlusListActivity).
 * Both send a finance/calculate request to the test backend and list the rows it returns, and
 * rows() reads them back as "label value" strings. The calculator first validates its own inputs
 * in a fixed order (price, ratio, range, term) and sends nothing while any check fails.
 */
package com.solneza.daxiangapp.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.ui.BaCommentActivity;
import com.solneza.daxiangapp.ui.BaPlusListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Issue 11: the loan calculator and the financing breakdown, computed by the server. */
@RunWith(RobolectricTestRunner.class)
public class LoanCalculatorTest {
    /**
     * Toast shown for a down-payment ratio outside 35 to 100. It is shared by the typing watcher
     * and the calculate checks.
     */
    private static final String RANGE = "请输入首付比例35%到100%之间";

    @Test
    public void calculatorShowsTheServersRows() {
        BaCommentActivity calc = Robolectric.buildActivity(BaCommentActivity.class,
                new Intent().putExtra("mobile", "13900011104")).setup().get();
        // The price is in units of 10,000. With 50 and the 40 tab: total 500000.00, down payment
        // 200000.00, loan 300000.00 (60 percent).
        calc.priceInput.setText("50");
        calc.ratio40Tab.performClick();
        // The second term tab sends loanTerm "2", and the server answers with 24 months.
        calc.loanTerm2Tab.performClick();
        calc.calculateButton.performClick();
        // Rows arrive asynchronously, so the test waits until results is filled.
        TestBackend.await(() -> calc.results.size() > 0);
        assertEquals(View.VISIBLE, calc.resultLayout.getVisibility());
        List<String> rows = rows(calc.resultList);
        assertEquals(10, rows.size());
        assertEquals("总价 500000.00", rows.get(0));
        assertEquals("首付金额 200000.00", rows.get(1));
        assertEquals("贷款金额 300000.00", rows.get(2));
        assertEquals("还款期限 24", rows.get(6));
        // Only the label is checked, because the total depends on the server's rates.
        assertTrue(rows.get(9), rows.get(9).startsWith("车款合计 "));
        assertTrue(TestBackend.SERVER.lastBody("finance/calculate").contains("\"loanTerm\":\"2\""));
    }

    @Test
    public void calculateChecksPriceRatioAndTermInOrder() {
        // The money extra fills the price, so the first check to fail is the missing ratio.
        BaCommentActivity withListing = Robolectric.buildActivity(BaCommentActivity.class,
                new Intent().putExtra("equipmentId", "3").putExtra("money", "30")).setup().get();
        withListing.calculateButton.performClick();
        assertEquals("请输入首付比例", ShadowToast.getTextOfLatestToast());

        BaCommentActivity calc = Robolectric.buildActivity(BaCommentActivity.class).setup().get();
        calc.calculateButton.performClick();
        assertEquals("请输入设备报价", ShadowToast.getTextOfLatestToast());
        calc.priceInput.setText("80");
        calc.calculateButton.performClick();
        assertEquals("请输入首付比例", ShadowToast.getTextOfLatestToast());
        // Each pair is a typed ratio and its expected toast. 34 and 101 are out of range, and an
        // 11-digit value larger than an int also gets the range toast. 35 and 100 pass the range
        // check and stop at the missing term.
        String[][] ratios = {{"34", RANGE}, {"101", RANGE}, {"99999999999", RANGE}, {"35", "请选择贷款年限"},
                {"100", "请选择贷款年限"}};
        for (String[] r : ratios) {
            // Resetting the toasts keeps a stale toast from the previous case from satisfying the
            // assert.
            ShadowToast.reset();
            calc.downPaymentRatioInput.setText(r[0]);
            calc.calculateButton.performClick();
            assertEquals(r[0], r[1], ShadowToast.getTextOfLatestToast());
        }
        // No case passed every check, so the result section never appeared.
        assertEquals(View.GONE, calc.resultLayout.getVisibility());
    }

    @Test
    public void ratioOutOfRangeIsWarnedWhileTyping() {
        BaCommentActivity calc = Robolectric.buildActivity(BaCommentActivity.class).setup().get();
        calc.downPaymentRatioInput.setText("30");
        // Typing 30 alone brings the range toast without calculate being tapped. await allows for
        // the warning being delayed.
        TestBackend.await(() -> RANGE.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void breakdownShowsTheRowsOfItsExtras() {
        BaPlusListActivity list = Robolectric.buildActivity(BaPlusListActivity.class, new Intent()
                .putExtra("mobile", "13900011104").putExtra("equipmentId", "1").putExtra("money", "50")
                .putExtra("downPayment", "40").putExtra("loanTerm", "1")).setup().get();
        // The header is built from the extras: ratio 40 and term 1 give a one-year label.
        assertEquals("首付40%一年期", list.downPaymentText.getText().toString());
        TestBackend.await(() -> list.tipText.getVisibility() == View.VISIBLE);
        List<String> rows = rows(list.recyclerView);
        assertEquals(12, rows.size());
        // Money 50 × 10,000 × 40 percent gives 200000.00, and term 1 gives 12 months.
        assertEquals("首付 200000.00", rows.get(1));
        assertEquals("评估检测费", rows.get(4).split(" ")[0]);
        assertEquals("还款期限 12", rows.get(7));
        assertEquals("利息合计", rows.get(9).split(" ")[0]);
        assertTrue(TestBackend.SERVER.lastBody("finance/calculate").contains("\"equipmentId\":\"1\""));
    }

    /** The rows as CacuAdapter shows them: "label value". */
    private static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(((TextView) row.findViewById(R.id.cacu_label)).getText() + " "
                    + ((TextView) row.findViewById(R.id.cacu_value)).getText());
        }
        return rows;
    }
}
