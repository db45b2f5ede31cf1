/*
 * Requests a verification code for params[0] from the main API service and subscribes the observer
 * through SpanUtils.subscribe; callers must pass at least one value.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class VerifCodeModel extends BaseModel {

    public VerifCodeModel(CompositeDisposable disposable, BaseObserver observer, String... params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {
        SpanUtils.subscribe(Api.getApiService().getVerif(params[0]), observer);
    }

}
