/*
 * Fetches a typed list of SearchBean.DatesBean from findnews using a caller-built map. The
 * constructor passes the map to BaseModel, and the Map overload of getData sends the request.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.SearchBean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;
import java.util.Map;

public class FindNewsModel extends BaseModel<List<SearchBean.DatesBean>> {

    public FindNewsModel(CompositeDisposable mCompositeDisposable, BaseObserver<List<SearchBean.DatesBean>> observer, Map map) {
        super(mCompositeDisposable, observer, map);
    }

    @Override
    public void getData(BaseObserver<List<SearchBean.DatesBean>> observer, Map map) {
        // The map goes to findnews unchanged. After RxSchedulers.ioMain(), the response passes
        // through BaseMapFunction, and its output is the list the observer receives.
        Api.getApiService().findnews(map).compose(RxSchedulers.ioMain()).map(new BaseMapFunction<>()).subscribe(observer);
    }

    @Override
    public void getData(BaseObserver<List<SearchBean.DatesBean>> observer, String... args) {

    }
}
