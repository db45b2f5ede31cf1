/*
 * Loads cities under a given parent through getcity. Unlike CityModel, it is built without a
 * CompositeDisposable and always puts args[0] under parentId, so args must have at least one
 * element.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import java.util.HashMap;

public class GetCityModel extends BaseModel {

    public GetCityModel(BaseObserver observer, String... args) {
        super(observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        map.put("parentId", args[0]);
        SpanUtils.subscribe(Api.getApiService().getcity(map), observer);
    }
}
