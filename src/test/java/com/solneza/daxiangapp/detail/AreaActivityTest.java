/*
 * Drives the region picker down three levels by tapping the first row each time. After each tap it
 * waits for the reply to replace the list, then checks the result code and the dash-joined names
 * and comma-joined ids the picker returns.
 */
package com.solneza.daxiangapp.detail;

import static com.solneza.daxiangapp.TestBackend.SERVER;
import static com.solneza.daxiangapp.TestBackend.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solneza.daxiangapp.ui.AreaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AreaActivityTest {
    @Test
    public void drillsDownToALeafThenReturnsTheNamesAndIds() {
        AreaActivity a = Robolectric.buildActivity(AreaActivity.class).setup().get();
        await(() -> !a.areas.isEmpty());
        // The wait is on the new first row's name, so the next tap lands on the freshly loaded
        // level and not on the old list that is still shown.
        for (String next : new String[]{"成都市", "武侯区"}) {
            Support.clickRow(a.recyclerView, 0);
            await(() -> next.equals(a.areas.get(0).getName()));
        }
        // 武侯区 has no level below it: the empty reply ends the picker
        Support.clickRow(a.recyclerView, 0);
        await(a::isFinishing);
        assertEquals(3, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("四川省-成都市-武侯区-", result.getStringExtra("cityname"));
        assertEquals("23,385,3851,", result.getStringExtra("cityid"));
    }
}
