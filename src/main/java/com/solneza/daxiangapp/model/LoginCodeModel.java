/*
 * Sends login_code with args[0] and args[1] as its two arguments, in that order, and hands the
 * call and observer to SpanUtils.subscribe. args must hold at least two elements.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class LoginCodeModel extends BaseModel {

    public LoginCodeModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        SpanUtils.subscribe(Api.getApiService().login_code(args[0], args[1]), observer);


    }
}
