/*
 * Requests address entries under one parent region. getData puts the first argument under the
 * parentId key, then hands the service call and the caller's observer to SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class AddressListModel extends BaseModel {

    public AddressListModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // args must hold at least one element, or indexing throws before any request is built.
        map.put("parentId", args[0]);
        SpanUtils.subscribe(Api.getApiService().getcityaddress(map), observer);
    }
}
