/*
 * Loads cities under an optional parent through getcity, handing the call and observer to
 * SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class CityModel extends BaseModel {

    public CityModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // A null or empty args[0] leaves parentId out, so getcity gets an empty map. GetCityModel
        // calls the same endpoint but always sets parentId.
        if (!TextUtils.isEmpty(args[0])) {
            map.put("parentId", args[0]);
        }
        SpanUtils.subscribe(Api.getApiService().getcity(map), observer);
    }
}
