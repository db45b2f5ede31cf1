/*
 * Test helpers shared by the tab tests. start builds MainActivity with reset filters and blocks
 * until its config and the first home, buy and sell loads are in. openMine and idle move the UI
 * along, and sent checks TestBackend's record of the last query to a path. awaitSent polls that
 * record without running the main looper.
 */
package com.solneza.daxiangapp.tabs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.ui.MainActivity;

import org.robolectric.Robolectric;

import java.util.Map;

import app.cache.CacheManager;

/** Shared steps of the tab tests: start the main screen, log in through the server, read replies. */
final class Tabs {
    private Tabs() {
    }

    /** Starts MainActivity with clean filters and waits for its config. */
    static MainActivity start() {
        // CacheManager is a singleton that outlives one test, so filters set by an earlier test
        // would otherwise shape the buy tab's first load.
        CacheManager.getInstance().resetFilters();
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first loads of the home lists, the buy tab and the sell tab end before a test acts.
        TestBackend.await(() -> a.config != null && a.homeFragment.newCarFragment.adapter != null
                && a.homeFragment.qualityCarFragment.adapter != null && a.sellFragment.dates != null
                && !a.buyFragment.searchDatesTotal.isEmpty());
        return a;
    }

    /** Selects the mine tab (logged in) and waits until its page exists. */
    static void openMine(MainActivity a) {
        a.mineTab.performClick();
        // The mine page is created by the pager after the click, so the test waits until its view
        // exists and it is resumed.
        TestBackend.await(() -> a.mineFragment.getView() != null && a.mineFragment.isResumed());
    }

    static void idle() {
        // Runs all tasks queued on the main looper, including server replies posted there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** True once the last request to the path carries all these parameters. */
    static boolean sent(String path, Map<String, String> params) {
        Map<String, String> q = TestBackend.SERVER.lastQuery(path);
        // Extra parameters in the request are allowed. A path that was never requested gives a
        // null query and so false.
        return q != null && q.entrySet().containsAll(params.entrySet());
    }

    /**
     * Waits for the last request to the path to carry these parameters, without running the main
     * looper: replies stay queued, so no follow-up request can take the place of the one awaited.
     */
    static void awaitSent(String path, Map<String, String> params) {
        // The check is polled every 10 ms for at most 10 s. The error shows the last query for the
        // path to help diagnose a mismatch.
        long end = System.currentTimeMillis() + 10000;
        while (!sent(path, params)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not sent: " + params + ", last " + TestBackend.SERVER.lastQuery(path));
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
