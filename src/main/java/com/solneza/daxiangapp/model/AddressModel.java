/*
 * Loads the address list as a List of AddressBean. getData ignores its args, calls getAddressList,
 * composes RxSchedulers.ioMain(), maps the result through BaseMapFunction and subscribes the given
 * observer directly.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;
import com.solneza.daxiangapp.bean.AddressBean;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.List;

public class AddressModel extends BaseModel<List<AddressBean>> {

    public AddressModel(CompositeDisposable mCompositeDisposable, BaseObserver<List<AddressBean>> observer) {
        super(mCompositeDisposable, observer);
    }

    @Override
    public void getData(BaseObserver<List<AddressBean>> observer, String... args) {
        // The observer subscribes here rather than through SpanUtils, so the typed
        // List<AddressBean> it receives is what the BaseMapFunction step emits.
        Api.getApiService().getAddressList().compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<>())
                .subscribe(observer);
    }
}
