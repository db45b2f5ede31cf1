/*
 * Requests showequlist from the search service with no parameters. The args are ignored and the
 * call and observer go to SpanUtils.subscribe, so every call sends the same request.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class EquModel extends BaseModel {

    public EquModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        SpanUtils.subscribe(ApiSearch.getApiService().showequlist(), observer);
    }
}
