/*
 * Loads the home tips as a List of String. getData ignores its args, calls getHomeTips, composes
 * RxSchedulers.ioMain(), applies BaseMapFunction and subscribes the observer directly.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class HomeTipsModel extends BaseModel<List<String>> {

    public HomeTipsModel(CompositeDisposable mCompositeDisposable, BaseObserver<List<String>> observer) {
        super(mCompositeDisposable, observer);
    }

    @Override
    public void getData(BaseObserver<List<String>> observer, String... args) {
        // Each call sends the same request, and the typed observer receives the mapped list.
        Api.getApiService().getHomeTips().compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<>())
                .subscribe(observer);
    }
}
