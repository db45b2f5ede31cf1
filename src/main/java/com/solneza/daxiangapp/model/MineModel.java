/*
 * Fetches a ShareImageBean through shareimage. getData passes args[0] and args[1] in order,
 * composes RxSchedulers.ioMain(), maps through BaseMapFunction and subscribes the typed observer.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.ShareImageBean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class MineModel extends BaseModel<ShareImageBean> {

    public MineModel(CompositeDisposable mCompositeDisposable, BaseObserver<ShareImageBean> observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver<ShareImageBean> observer, String... args) {
        // Both arguments are read unconditionally, so args needs two elements; a shorter array
        // throws before the request is built.
        Api.getApiService().shareimage(args[0], args[1]).compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<>())
                .subscribe(observer);
    }

}
