/*
 * Queries the Mapi service's equipmentlimit call with a single string and delivers the mapped
 * SearchBean result to the observer.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.Mapi;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.SearchBean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Map;

public class RecSearchModel extends BaseModel<SearchBean> {


    @Override
    public void getData(BaseObserver<SearchBean> observer, String... data) {
        // Only data[0] is read. The ioMain transformer is applied before mapping, then
        // BaseMapFunction converts each response into the SearchBean type the observer accepts.
        Mapi.getApiService().equipmentlimit(data[0])
                .compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<>()).subscribe(observer);
    }

    @Override
    public void getData(BaseObserver<SearchBean> observer, Map map) {

    }

    public RecSearchModel(CompositeDisposable disposables, BaseObserver<SearchBean> observer, String... args) {
        super(disposables, observer, args);
    }
}
