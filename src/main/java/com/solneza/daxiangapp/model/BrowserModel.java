/*
 * Sends one browse record. getData passes args[0] as the first argument of browseadd and args[1]
 * as equipmentId in the map, then hands the call to SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class BrowserModel extends BaseModel {

    public BrowserModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // The layout is fixed: the browseadd argument must sit at index 0 and the equipment id at
        // index 1.
        map.put("equipmentId", args[1]);
        SpanUtils.subscribe(Api.getApiService().browseadd(args[0], map), observer);
    }
}
