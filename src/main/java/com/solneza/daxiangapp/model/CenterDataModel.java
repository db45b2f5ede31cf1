/*
 * Requests centerdata with args[0] as its first argument, with the result sent to the observer
 * through SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class CenterDataModel extends BaseModel {

    public CenterDataModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // The map is created empty and nothing is added, so centerdata always receives an empty
        // map.
        SpanUtils.subscribe(Api.getApiService().centerdata(args[0], map), observer);
    }
}
