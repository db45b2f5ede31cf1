/*
 * Loads a paged list whose endpoint is chosen by args[0]: 1 selects bfindlist, 2 selects cfindlist
 * and 3 selects findCluelist. Each is given args[3] and the paging map through
 * SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class EquipModel extends BaseModel {

    public EquipModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // For example, with args {"2", "1", "20", x}, cfindlist gets x with pageIndex 1 and
        // pageSize 20.
        map.put("pageIndex", args[1]);
        map.put("pageSize", args[2]);
        // Any other args[0] sends no request and the observer is never subscribed. A null args[0]
        // throws here.
        if (args[0].equals("1")) {
            SpanUtils.subscribe(Api.getApiService().bfindlist(args[3], map), observer);
        } else if (args[0].equals("2")) {
            SpanUtils.subscribe(Api.getApiService().cfindlist(args[3], map), observer);
        } else if (args[0].equals("3")) {
            SpanUtils.subscribe(Api.getApiService().findCluelist(args[3], map), observer);
        }
    }
}
