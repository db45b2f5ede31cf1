/*
 * Submits a clue record with two string values to the main API service and reports the mapped
 * String result to the observer.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class SellPhoneModel extends BaseModel<String> {

    public SellPhoneModel(CompositeDisposable disposable, BaseObserver<String> observer, String... params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver<String> observer, String... params) {
        // params[0] and params[1] are passed to clueAdd in that order, so at least two values are
        // required; fewer throws ArrayIndexOutOfBoundsException.
        Api.getApiService().clueAdd(params[0], params[1])
                .compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<String>())
                .subscribe(observer);
    }

}
