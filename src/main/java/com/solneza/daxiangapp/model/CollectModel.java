/*
 * Updates a collect status through collectupdate. args[0] is the call's first argument, args[1]
 * the collectStatus and args[2] the equipmentId.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class CollectModel extends BaseModel {

    public CollectModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // The indexes are read out of order, so callers must keep this layout: the collectupdate
        // argument first, then the status, then the equipment id.
        map.put("equipmentId", args[2]);
        map.put("collectStatus", args[1]);
        SpanUtils.subscribe(Api.getApiService().collectupdate(args[0], map), observer);
    }
}
