/*
 * Checks that tapping the first banner picture of a detail screen opens PrepicActivity at index 0,
 * and that its "n/total" counter follows the pager. The DetailActivityTest helpers open the detail
 * screen, and closeOpened tears every opened detail screen down after each test.
 */
package com.solneza.daxiangapp.detail;

import static com.solneza.daxiangapp.TestBackend.SERVER;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.ui.DetailActivity;
import com.solneza.daxiangapp.ui.PrepicActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PrepicActivityTest {
    @After
    public void destroyOpened() {
        DetailActivityTest.closeOpened();
    }

    @Test
    public void bannerTapOpensThePagerAtThatPictureWithItsCounter() {
        DetailActivity detail = DetailActivityTest.open("3");
        View page = detail.viewPager.getChildAt(0);
        page.findViewById(R.id.image).performClick();
        Intent intent = Support.nextStarted(PrepicActivity.class);
        assertEquals(0, intent.getIntExtra("current", -1));
        PrepicActivity a = Robolectric.buildActivity(PrepicActivity.class, intent).setup().get();
        // Listing 3 has seven pictures, and the counter is one-based: index 0 reads 1/7.
        assertEquals("1/7", a.indexText.getText().toString());
        a.viewPager.setCurrentItem(6);
        // Idling runs the page-change callback, which updates indexText, before the text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("7/7", a.indexText.getText().toString());
        // Position 7 is one past the last picture, and the counter wraps back to 1/7.
        a.viewPager.setCurrentItem(7);
        ShadowLooper.idleMainLooper();
        assertEquals("1/7", a.indexText.getText().toString());
    }
}
