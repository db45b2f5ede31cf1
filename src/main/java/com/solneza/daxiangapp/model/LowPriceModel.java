/*
 * Sends clueAdds with the first five args passed by position, so callers must match the parameter
 * order of clueAdds. The result goes to an Object-typed observer through SpanUtils.subscribe, and
 * fewer than five args throws before the request.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

public class LowPriceModel extends BaseModel<Object> {

    public LowPriceModel(CompositeDisposable mCompositeDisposable, BaseObserver<Object> observer, String... args) {
        super(mCompositeDisposable, observer, args);
    }

    @Override
    public void getData(BaseObserver<Object> observer, String... args) {
        SpanUtils.subscribe(
                Api.getApiService().
                        clueAdds(args[0], args[1], args[2], args[3], args[4])
                , observer
        );


    }
}
