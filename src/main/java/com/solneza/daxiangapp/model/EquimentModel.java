/*
 * Fetches one equipment record through getequipment, keyed by args[0], with the result handed to
 * the observer by SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class EquimentModel extends BaseModel {

    public EquimentModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        map.put("equipmentId", args[0]);
        // The token is added only when args[1] is non-null and non-empty, so the same request also
        // goes out without it. args still needs two elements.
        if (!TextUtils.isEmpty(args[1])) {
            map.put("token", args[1]);
        }
        SpanUtils.subscribe(Api.getApiService().getequipment(map), observer);
    }
}
