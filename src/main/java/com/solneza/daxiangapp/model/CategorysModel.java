/*
 * Loads the categories in use from the search service. The constructor takes no extra args, and
 * getData ignores any it is given, composing RxSchedulers.ioMain() and BaseMapFunction before
 * subscribing the observer.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class CategorysModel extends BaseModel {

    public CategorysModel(CompositeDisposable mCompositeDisposable, BaseObserver observer) {
        super(mCompositeDisposable, observer);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {
        // The observer receives what BaseMapFunction emits, not the raw service response.
        ApiSearch.getApiService().getUsingCategorys().compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<>())
                .subscribe(observer);
    }
}
