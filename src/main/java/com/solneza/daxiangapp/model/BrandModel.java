/*
 * Loads the brand list from the search service. getData ignores its args, applies
 * RxSchedulers.ioMain() and BaseMapFunction, then subscribes the caller's observer.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class BrandModel extends BaseModel {

    public BrandModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        // No query parameters are sent, so every call issues the same request, and the observer
        // gets the output of BaseMapFunction.
        ApiSearch.getApiService().getBrandList().compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<>())
                .subscribe(observer);
    }

}
