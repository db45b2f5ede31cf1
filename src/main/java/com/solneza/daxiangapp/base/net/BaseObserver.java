/*
 * Adapts RxJava's DisposableObserver so that subclasses receive results in onSuccess and failures
 * in _onError with a code and message. Toasts for ResultException messages and connection failures
 * are shown here once for all subscribers.
 */
package com.solneza.daxiangapp.base.net;

import common.util.AppUtils;

import io.reactivex.rxjava3.observers.DisposableObserver;

import java.net.ConnectException;

public abstract class BaseObserver<T> extends DisposableObserver<T> {


    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof ResultException) {
            ResultException resultException = (ResultException) e;

            AppUtils.showToast(resultException.getMsg());

            _onError(e, resultException.getCode(), resultException.getMsg());
        } else {
            if (e instanceof ConnectException) {
                AppUtils.showToast("网络请求超时");
            }
            // Errors that are not a ResultException get code -100 and the throwable's own message,
            // which may be null.
            _onError(e, -100, e.getMessage());
        }

    }

    @Override
    public void onComplete() {

    }

    public abstract void _onError(Throwable e, int code, String msg);

    public abstract void onSuccess(T response);
}
