/*
 * Runs SearchModel against the test backend twice, first with a plain page-size query and then
 * with the same map plus a non-numeric price bound. A Recorder observer keeps whatever arrives in
 * the shared arrays, and the test checks three things: the first call yields five results, the
 * second reaches _onError with code 1, and a toast names the field that was refused.
 */
package com.solneza.daxiangapp.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solneza.daxiangapp.TestBackend;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.bean.SearchBean;
import com.solneza.daxiangapp.model.SearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/**
 * The reply envelope as every unwrapped request reads it: code 0 hands on data, any other code
 * reaches _onError with the server's code, and its message is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class UnwrapTest {
    @Test
    public void dataOnSuccessAndTheServersCodeAndMessageOnRefusal() {
        // One-element arrays let the Recorder write results that the polling lambdas can read; the
        // references stay effectively final while their contents change.
        SearchBean[] found = new SearchBean[1];
        int[] refused = new int[1];
        Map<String, String> query = new HashMap<>();
        query.put("pageSize", "5");
        new SearchModel(null, new Recorder(found, refused), query);
        TestBackend.await(() -> found[0] != null);
        assertEquals(5, found[0].getDatas().size());

        // The same map is reused, so the second request differs from the first only by this bad
        // upper bound, which the server refuses.
        query.put("price.lte", "cheap");
        new SearchModel(null, new Recorder(found, refused), query);
        TestBackend.await(() -> refused[0] != 0);
        assertEquals(1, refused[0]);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("price.lte"));
    }

    private static class Recorder extends BaseObserver<SearchBean> {
        private final SearchBean[] found;
        private final int[] refused;

        Recorder(SearchBean[] found, int[] refused) {
            this.found = found;
            this.refused = refused;
        }

        @Override
        public void onSuccess(SearchBean response) {
            found[0] = response;
        }

        @Override
        public void _onError(Throwable e, int code, String msg) {
            refused[0] = code;
        }
    }
}
