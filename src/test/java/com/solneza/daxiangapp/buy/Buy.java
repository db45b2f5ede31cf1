/*
 * Helpers that boot MainActivity, switch to the buy tab and inspect BuyFragment's state. start and
 * loaded block on TestBackend.await until network replies land, and ids reads the fragment's
 * result list. query and serverIds compare that list with the request the stub server recorded and
 * with the server's reply to the same parameters. text and click find views by the text they show.
 */
package com.solneza.daxiangapp.buy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.solneza.daxiangapp.R;
import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.ui.MainActivity;

import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.buy.BuyFragment;
import app.cache.CacheManager;

/** Starts the app on the buy tab and reads what it shows. */
final class Buy {
    private Buy() {
    }

    /** MainActivity on the buy tab, once the start-up lists of the home, buy and sell tabs are in. */
    static BuyFragment start() {
        // Filter choices live in the CacheManager singleton, so they are cleared first to keep one
        // test's picks out of the next test.
        CacheManager.getInstance().resetFilters();
        // setup() runs the activity through create, start, resume and visible, so the fragments
        // exist before the tab is clicked.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.findViewById(R.id.rb_main_buy).performClick();
        BuyFragment f = a.buyFragment;
        TestBackend.await(() -> !f.searchDatesTotal.isEmpty() && a.sellFragment.dates != null
                && a.homeFragment.newCarFragment.items != null);
        return f;
    }

    /** Waits for a reload: the loader gone and, under five results, the recommended rows in. */
    static void loaded(BuyFragment f) {
        // A null loadView means no load has started yet, so the wait goes on rather than passing
        // early.
        TestBackend.await(() -> f.loadView != null && !f.loadView.isShowing() && (ids(f, 1).size() >= 5 || !ids(f, 2).isEmpty()));
    }

    /** Ids of the shown rows of a type: 1 regular, 2 recommended. */
    static List<String> ids(BuyFragment f, int type) {
        List<String> ids = new ArrayList<>();
        for (SearchBean.DatesBean d : f.searchDatesTotal) {
            if (d.getType() == type) {
                ids.add(d.getId());
            }
        }
        return ids;
    }

    static Map<String, String> query() {
        return TestBackend.SERVER.lastQuery("equipment/search");
    }

    /** Ids the server returns for this search, in its order. */
    static List<String> serverIds(Map<String, String> query) {
        StringBuilder url = new StringBuilder("search.appservice.example/equipment/search?");
        // Each value is URL-encoded as UTF-8, and every pair, including the last, is followed by
        // an '&'.
        query.forEach((k, v) -> url.append(k).append('=').append(java.net.URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&'));
        // The regex captures the digits after each {"id": that opens an object in the reply, so
        // ids come out in reply order. For example, {"id":13,... yields "13".
        Matcher m = Pattern.compile("\\{\"id\":(\\d+),").matcher(TestBackend.get(url.toString(), null));
        List<String> ids = new ArrayList<>();
        while (m.find()) {
            ids.add(m.group(1));
        }
        return ids;
    }

        /** The first view under root showing this text, or null. */
    static TextView text(View root, String text) {
        // The search is depth-first with the parent checked before its children, so the first
        // match in layout order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing this text, or its nearest ancestor that listens for clicks. */
    static void click(View root, String text) {
        View v = text(root, text);
        // Climbs from the matching view to the first view with a click listener, so clicking a
        // label inside a clickable row or chip clicks that row or chip.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
