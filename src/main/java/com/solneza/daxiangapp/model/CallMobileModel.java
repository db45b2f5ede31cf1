/*
 * Issues a single callmobile request with args[0] as its only argument and routes the result to
 * the observer through SpanUtils.subscribe. args must hold at least one element.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class CallMobileModel extends BaseModel {

    public CallMobileModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        SpanUtils.subscribe(Api.getApiService().callmobile(args[0]), observer);
    }
}
