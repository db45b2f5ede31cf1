/*
 * Fetches a list from the search service filtered by category and brand. getData builds a query
 * map from two optional arguments and passes the service call and observer to SpanUtils.subscribe.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;

public class BrandListModel extends BaseModel {

    public BrandListModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        HashMap<String, String> map = new HashMap<>();
        // TextUtils.isEmpty is true for both null and an empty string, so a missing category
        // leaves the key out rather than sending an empty value. args still needs two elements.
        if (!TextUtils.isEmpty(args[0])) {
            map.put("categoryId", args[0]);
        }
        if (!TextUtils.isEmpty(args[1])) {
            map.put("brandId", args[1]);
        }
        SpanUtils.subscribe(ApiSearch.getApiService().mobellist(map), observer);
    }
}
