/*
 * Base of request models: building the object starts the request, and there is no separate call to
 * make.
 */
package com.solneza.daxiangapp.base.mvp;

import com.solneza.daxiangapp.base.net.BaseObserver;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Map;

/**
 * A model makes its request as it is built: the observer joins the given CompositeDisposable,
 * then getData runs with the arguments.
 */
public abstract class BaseModel<T> {
    public BaseModel(CompositeDisposable disposables, BaseObserver<T> observer, String... args) {
        if (disposables != null) {
            // Added before the request starts, so disposing the set also reaches a request in
            // flight; a null set skips this.
            disposables.add(observer);
        }
        // Called from the constructor, so a subclass's getData runs before that subclass's own
        // field initialisers and constructor body, and must rely only on its arguments.
        getData(observer, args);
    }

    public BaseModel(CompositeDisposable disposables, BaseObserver<T> observer, Map params) {
        if (disposables != null) {
            disposables.add(observer);
        }
        // This overload does nothing unless a subclass overrides it.
        getData(observer, params);
    }

    public BaseModel(BaseObserver<T> observer, String... args) {
        // Without disposables the request is not tracked by any set.
        this(null, observer, args);
    }

    public abstract void getData(BaseObserver<T> observer, String... args);

    public void getData(BaseObserver<T> observer, Map params) {
    }
}
