/*
 * Requests an upload token from the upload API service and hands the call and observer to
 * SpanUtils.subscribe; getData never reads the params passed to the constructor.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.UploadApi;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class UploadModel extends BaseModel {

    public UploadModel(CompositeDisposable disposable, BaseObserver observer, String... params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {
        SpanUtils.subscribe(UploadApi.getApiService().uploaddtoken(), observer);
    }
}
