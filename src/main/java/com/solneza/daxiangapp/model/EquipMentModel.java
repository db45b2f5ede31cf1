/*
 * Runs a search from a caller-built map. The constructor passes the map to BaseModel, and the Map
 * overload of getData sends it to getSearchList, composes RxSchedulers.ioMain(), maps through
 * BaseMapFunction and subscribes the observer.
 */
package com.solneza.daxiangapp.model;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiSearch;
import com.solneza.daxiangapp.base.net.BaseMapFunction;
import com.solneza.daxiangapp.base.net.BaseObserver;
import com.solneza.daxiangapp.base.net.RxSchedulers;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.Map;

public class EquipMentModel extends BaseModel {

    public EquipMentModel(CompositeDisposable mCompositeDisposable, BaseObserver observer, Map map) {
        super(mCompositeDisposable, observer, map);
    }

    @Override
    public void getData(BaseObserver observer, String... args) {

    }

    @Override
    public void getData(BaseObserver observer, Map map) {
        // The map goes to getSearchList as given, with no keys added or checked here.
        ApiSearch.getApiService().getSearchList(map).compose(RxSchedulers.ioMain())
                .map(new BaseMapFunction<>())
                .subscribe(observer);
    }
}
