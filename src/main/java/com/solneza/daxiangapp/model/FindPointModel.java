/*
 * Requests findpoint with no parameters. Any args are ignored and the call and observer go to
 * SpanUtils.subscribe, so each call sends an identical request.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class FindPointModel extends BaseModel {

    public FindPointModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        SpanUtils.subscribe(Api.getApiService().findpoint(), observer);
    }
}
