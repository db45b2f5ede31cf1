/*
 * Submits a lead through clueadd. It is built from region, user and contact arguments plus fixed
 * kind, source and source_button values, and the call and observer go to SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class ClueAddModel extends BaseModel {

    public ClueAddModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        map.put("provinceId", args[0]);
        map.put("cityId", args[1]);
        // Region and user are skipped when null or empty, but args must hold six elements, since
        // indexes 4 and 5 are always read.
        if (!TextUtils.isEmpty(args[2])) {
            map.put("regionId", args[2]);
        }
        if (!TextUtils.isEmpty(args[3])) {
            map.put("userId", args[3]);
        }
        map.put("mobile", args[4]);
        // kind is 6 here, unlike the 2 used by BuyUserModel, and every lead sent here carries the
        // same constant button label.
        map.put("kind", "6");
        map.put("source", "2");
        map.put("source_button", "帮找车");
        map.put("hmci", args[5]);
        SpanUtils.subscribe(Api.getApiService().clueadd(map), observer);
    }
}
