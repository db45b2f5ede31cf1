/*
 * Exercises SearchActivity. Blank input is refused with a toast. A real term finishes the screen
 * with result code 1, the term in the content extra, and the term stored in PrefsManager
 * preferences. Searches also build a history list. Each open() builds a new activity, so history
 * written by one instance is read back by the next, and that is how persistence is checked.
 */
package com.solneza.daxiangapp.detail;

import static com.solneza.daxiangapp.TestBackend.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solneza.daxiangapp.ui.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.util.PrefsManager;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    static SearchActivity open() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /**
     * Types the input into a fresh activity and taps search. The activity is returned so the
     * caller can check whether it finished and what result it set.
     */
    static SearchActivity search(String input) {
        SearchActivity a = open();
        a.searchInput.setText(input);
        a.searchButton.performClick();
        return a;
    }

    @Test
    public void searchReturnsTheTermAndRefusesEmptyOrBlankInput() {
        // Three spaces are refused like an empty box, so the input is trimmed before the emptiness
        // check.
        SearchActivity a = search("   ");
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // A second tap with the same blank text is refused again, and the screen stays open.
        a.searchButton.performClick();
        assertFalse(a.isFinishing());
        // after a search on the buy tab the screen keeps its layout's hint, still refused
        PrefsManager.getInstance().prefs.edit().putString("search_last", "三一135").commit();
        assertFalse(search("").isFinishing());

        a = search("徐工60");
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("徐工60", shadowOf(a).getResultIntent().getStringExtra("content"));
        // An accepted term is also saved under search_content.
        assertEquals("徐工60", PrefsManager.getInstance().prefs.getString("search_content", ""));
    }

    @Test
    public void historyIsNewestFirstWithoutRepeatsAndAtMost15() {
        // Sixteen searches, w0 to w15, are one more than the cap of 15, so the oldest, w0, is
        // dropped.
        for (int i = 0; i < 16; i++) {
            search("w" + i);
        }
        // Repeating w3 moves it to the front instead of adding a second copy, so the size stays
        // 15.
        search("w3");
        List<String> history = open().historyList;
        assertEquals(15, history.size());
        assertEquals(Arrays.asList("w3", "w15", "w14"), history.subList(0, 3));
        // indexOf equal to lastIndexOf proves w3 appears only once.
        assertEquals(history.indexOf("w3"), history.lastIndexOf("w3"));
        assertFalse(history.contains("w0"));
    }

    @Test
    public void hotWordAndHistoryRowsSearchAndClearEmptiesTheHistory() {
        SearchActivity a = open();
        // With no history yet, the history section is hidden.
        assertEquals(View.GONE, a.historyLayout.getVisibility());
        // Tapping the second hot word searches with it directly and sets it as the result.
        Support.clickRow(a.hotRecycler, 1);
        assertEquals("斗山150", shadowOf(a).getResultIntent().getStringExtra("content"));
        search("小松360");

        a = open();
        assertEquals(View.VISIBLE, a.historyLayout.getVisibility());
        // Newest first: the later search is row 0, so row 1 is the hot word chosen earlier.
        Support.clickRow(a.historyRecycler, 1);
        assertTrue(a.isFinishing());
        assertEquals("斗山150", shadowOf(a).getResultIntent().getStringExtra("content"));
        // Choosing from history moves that entry back to the front.
        assertEquals("斗山150", open().historyList.getFirst());

        a = open();
        a.clearButton.performClick();
        assertEquals(View.GONE, a.historyLayout.getVisibility());
        // A fresh instance stays hidden too, so clearing also empties the stored history.
        assertEquals(View.GONE, open().historyLayout.getVisibility());
    }
}
