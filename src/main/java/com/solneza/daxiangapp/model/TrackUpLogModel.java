/*
 * Sends one tracking log entry to the upload-log API service and builds its fields from an
 * eleven-slot params array.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiUpLog;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.HashMap;
import java.util.Map;

public class TrackUpLogModel extends BaseModel {

    public TrackUpLogModel(CompositeDisposable disposable, BaseObserver observer, String... params) {
        super(disposable, observer, params);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {
        // Slots in order are 0 appVersion, 1 activity, 2 target, 3 userId, 4 platform, 5 OS
        // release, 6 brand, 7 identifier, 8 targetKey, 9 targetType and 10 targetPage; all eleven
        // must be present, even when empty.
        Map map = new HashMap<>();
        map.put("APIVersion", "0.6.0");
        map.put("appVersion", params[0]);
        map.put("activity", params[1]);
        map.put("target", params[2]);
        // Slots 3, 8, 9 and 10 are optional: a null or empty value leaves its key out of the map.
        if (!TextUtils.isEmpty(params[3])) {
            map.put("userId", params[3]);
        }
        map.put("platform", params[4]);
        // The prefix is joined with no space, so a release of 13 gives Android13.
        map.put("os", "Android" + params[5]);
        map.put("brand", params[6]);
        map.put("identifier", params[7]);
        if (!TextUtils.isEmpty(params[8])) {
            map.put("targetKey", params[8]);
        }
        if (!TextUtils.isEmpty(params[9])) {
            map.put("targetType", params[9]);
        }
        if (!TextUtils.isEmpty(params[10])) {
            map.put("targetPage", params[10]);
        }
        SpanUtils.subscribe(ApiUpLog.getApiService().tracklog(map), observer);
    }

}
