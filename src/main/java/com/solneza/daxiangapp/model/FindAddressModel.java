/*
 * Issues findaddress with args[0] as its only argument and routes the response to the observer
 * through SpanUtils.subscribe. args must contain at least one element.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class FindAddressModel extends BaseModel {

    public FindAddressModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        SpanUtils.subscribe(Api.getApiService().findaddress(args[0]), observer);
    }
}
