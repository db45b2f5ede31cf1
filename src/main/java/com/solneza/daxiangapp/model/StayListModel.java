/*
 * Requests address data from findaddress with params[0] and hands the call and observer to
 * SpanUtils.subscribe; only the first param is read, so callers must pass at least one value.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class StayListModel extends BaseModel {

    public StayListModel(CompositeDisposable disposable, BaseObserver observer, String... params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {
        SpanUtils.subscribe(Api.getApiService().findaddress(params[0]), observer);
    }

}
