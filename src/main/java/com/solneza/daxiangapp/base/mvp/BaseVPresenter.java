/*
 * Presenters call bindView before they start requests and unbindView when the view goes away, so
 * the view field is null outside that span.
 */
package com.solneza.daxiangapp.base.mvp;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

/**
 * Holds its view and the requests it started; unbind drops both.
 */
public class BaseVPresenter<V extends BaseView> {
    public V view;
    public CompositeDisposable disposables = new CompositeDisposable();

    public void bindView(V view) {
        this.view = view;
    }

    public void unbindView() {
        view = null;
        // Clear, unlike dispose, leaves the container usable, so the same presenter can bind again
        // and add new requests.
        disposables.clear();
    }
}
