/*
 * Fetches user info with params[0] through the main API service and passes the call and observer
 * to SpanUtils.subscribe; at least one param is required.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class UserInfoModel extends BaseModel {

    public UserInfoModel(CompositeDisposable disposable, BaseObserver observer, String... params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {
        SpanUtils.subscribe(Api.getApiService().userinfo(params[0]), observer);
    }

}
