/*
 * Submits a user-add request whose fields come as a Map, sending the map's token entry as a
 * separate argument alongside the whole map.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Map;

public class UserAddModel extends BaseModel {

    public UserAddModel(CompositeDisposable disposable, BaseObserver observer, Map params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver observer, Map params) {
        // The superclass getData is called before the request is built; a map with no token key
        // throws NullPointerException on toString.
        super.getData(observer, params);
        SpanUtils.subscribe(Api.getApiService().useradd(params.get("token").toString(), params), observer);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {

    }

}
