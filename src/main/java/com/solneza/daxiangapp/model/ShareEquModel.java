/*
 * Builds a JSON object for one equipment item and its pictures, then posts it to the
 * shareEquipmentImg endpoint. getjson and getData read the same eight-slot params layout and build
 * the same map. getjson only returns the JSON text, while getData also wraps it in a UTF-8
 * application/json request body and subscribes the observer through SpanUtils.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;
import android.util.Log;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.Api;
import com.solneza.daxiangapp.base.net.BaseObserver;

import lib.util.net.rx.SpanUtils;
import com.google.gson.Gson;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareEquModel extends BaseModel {

    public ShareEquModel(CompositeDisposable disposable, BaseObserver observer, String... params) {
        super(disposable, observer, params);
    }

    /**
     * Slots are 0 id, 1 firstPic, 2 userId, 3 saleId, and 4 to 7 the four picture entries, so at
     * least eight values are required.
     */
    public static String getjson(String... params) {
        List<String> picList = new ArrayList<>();
        picList.add(params[4]);
        picList.add(params[5]);
        picList.add(params[6]);
        picList.add(params[7]);
        Map<String, Object> map = new HashMap<>();
        map.put("id", params[0]);
        map.put("firstPic", params[1]);
        // userId and saleId are left out when null or empty, but the picture slots are always
        // added, so picList always holds four entries even when some are empty strings.
        if (!TextUtils.isEmpty(params[2])) {
            map.put("userId", params[2]);
        }
        if (!TextUtils.isEmpty(params[3])) {
            map.put("saleId", params[3]);
        }
        map.put("picList", picList);
        return new Gson().toJson(map);
    }

    @Override
    public void getData(BaseObserver observer, String... params) {
        List<String> picList = new ArrayList<>();
        picList.add(params[4]);
        picList.add(params[5]);
        picList.add(params[6]);
        picList.add(params[7]);
        Map<String, Object> map = new HashMap<>();
        map.put("id", params[0]);
        map.put("firstPic", params[1]);
        if (!TextUtils.isEmpty(params[2])) {
            map.put("userId", params[2]);
        }
        if (!TextUtils.isEmpty(params[3])) {
            map.put("saleId", params[3]);
        }
        map.put("picList", picList);
        String json = new Gson().toJson(map);

        Log.e("xxxxxxxxx",json);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        SpanUtils.subscribe(Api.getApiService().shareEquipmentImg(body), observer);
    }

}
