/*
 * Posts a buyer lead for one piece of equipment through addbuyUserClue, with the result going to
 * the observer via SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class BuyUserModel extends BaseModel {

    public BuyUserModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        map.put("equipmentId", args[0]);
        // Only the token is optional. args must still have four elements, because indexes 2 and 3
        // are read unconditionally.
        if (!TextUtils.isEmpty(args[1])) {
            map.put("token", args[1]);
        }
        map.put("mobile", args[2]);
        // source and kind are fixed at 2 on every call, so callers cannot change them.
        map.put("source", "2");
        map.put("kind", "2");
        map.put("sourceButton", args[3]);
        SpanUtils.subscribe(Api.getApiService().addbuyUserClue(map), observer);
    }
}
