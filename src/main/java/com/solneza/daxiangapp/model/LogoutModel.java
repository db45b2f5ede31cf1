/*
 * Sends a logout request through the Api service with the first argument and passes the result to
 * the observer.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import com.rxsupport.net.request.RequestHelper;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class LogoutModel extends BaseModel {

    public LogoutModel(CompositeDisposable disposables, BaseObserver observer, String... args) {
        super(disposables, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {
        // params must hold at least one value. An empty argument list throws before any request is
        // made.
        RequestHelper.subscribe(Api.getApiService().logout(params[0]), observer);
    }
}
