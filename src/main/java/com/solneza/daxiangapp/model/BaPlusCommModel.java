/*
 * Sends the loan calculator request. It packs the positional string arguments into a JSON map,
 * posts it through the ApiTask service and hands the response to the given observer.
 */
package com.solneza.daxiangapp.model;

import android.text.TextUtils;
import android.util.Log;

import com.solneza.daxiangapp.base.mvp.BaseModel;
import com.solneza.daxiangapp.base.net.ApiTask;
import com.solneza.daxiangapp.base.net.BaseObserver;

import com.google.gson.Gson;
import lib.util.net.rx.SpanUtils;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.HashMap;
import java.util.Map;

public class BaPlusCommModel extends BaseModel {

    public BaPlusCommModel(CompositeDisposable disposables, BaseObserver observer, String... args) {
        super(disposables, observer, args);
    }

    @Override
    public void getData(BaseObserver observer, String... data) {
        // data needs at least five entries, in this order: term, price, down-payment ratio, device
        // id, mobile. A shorter array throws ArrayIndexOutOfBoundsException before any request is
        // sent.
        Map<String, Object> params = new HashMap<>(); //新建map
        params.put("loanTerm", data[0]); //贷款期限
        params.put("carMoney", data[1]); //总价
        params.put("downPayment", data[2]); //首付比例
        // A null or empty device id leaves the key out of the JSON instead of sending an empty
        // value.
        if (!TextUtils.isEmpty(data[3])) {
            params.put("equipmentId", data[3]); //设备ID
        }
        params.put("mobile", data[4]); //手机号
        params.put("source", "2"); //来源

        String json = new Gson().toJson(params);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), json);
        Log.e("json", json);
        // Uses ApiTask, not Mapi, so this call goes to that client's host with its 20-second
        // connect timeout.
        SpanUtils.subscribe(ApiTask.getApiService().cacutelist(requestBody), observer);
    }
}
