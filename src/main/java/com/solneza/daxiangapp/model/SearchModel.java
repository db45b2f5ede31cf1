/*
 * Runs a search whose query parameters arrive as a Map and delivers a SearchBean to the observer.
 * The Map given to the constructor goes to BaseModel, and the Map overload of getData sends it
 * whole to the search API service, then applies ioMain and BaseMapFunction before subscribing.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.SearchBean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Map;

public class SearchModel extends BaseModel<SearchBean> {

    public SearchModel(CompositeDisposable disposable, BaseObserver<SearchBean> observer, Map params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver<SearchBean> observer, Map params) {
        ApiSearch.getApiService().getSearchList(params)
                .compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<SearchBean>())
                .subscribe(observer);
    }

    @Override
    public void getData(BaseObserver<SearchBean> observer, String... params) {

    }
}
