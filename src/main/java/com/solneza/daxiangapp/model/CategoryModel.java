/*
 * Requests the search service's brandlist, optionally narrowed to one category. getData builds the
 * map and passes the call and observer to SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class CategoryModel extends BaseModel {

    public CategoryModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // With a null or empty args[0], the map stays empty and brandlist is called with no
        // categoryId entry.
        if (!TextUtils.isEmpty(args[0])) {
            map.put("categoryId", args[0]);
        }
        SpanUtils.subscribe(ApiSearch.getApiService().brandlist(map), observer);
    }
}
