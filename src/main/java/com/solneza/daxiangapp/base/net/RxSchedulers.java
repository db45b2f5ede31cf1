/*
 * Applied with compose, so one call sets both threads on any Observable.
 */
package com.solneza.daxiangapp.base.net;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.ObservableTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class RxSchedulers {
    /**
     * Requests run on the io scheduler and their results arrive on the main thread.
     */
    public static <T> ObservableTransformer<T, T> ioMain() {
        // subscribeOn sets where the upstream work starts, while observeOn moves each emission to
        // the main thread, so observer code may touch views.
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
