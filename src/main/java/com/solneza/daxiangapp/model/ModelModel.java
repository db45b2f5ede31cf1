/*
 * Fetches the vehicle model list for one key and delivers it to the given observer as a
 * List<ModelBean>. The constructor passes the disposables, observer and params to BaseModel, and
 * getData builds the request chain on the search API service.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.ModelBean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

/**
 * 车型
 */
public class ModelModel extends BaseModel<List<ModelBean>> {

    public ModelModel(CompositeDisposable disposable, BaseObserver observer, String... params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {
        // Only params[0] is read, so callers must pass at least one value.
        ApiSearch.getApiService().getModelList(params[0])
                .compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<List<ModelBean>>())
                .subscribe(observer);
    }

}
