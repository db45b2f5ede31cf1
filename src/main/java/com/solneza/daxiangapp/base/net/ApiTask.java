/*
 * Builds one shared Retrofit ApiService on an OkHttp client with a 20-second connect timeout and
 * basic logging, using Gson for bodies and RxJava 3 for call results. Callers reach it through
 * getApiService, which creates it on first use. init only forces that creation early. The
 * constructor returns nothing useful: it publishes the service by writing the static field, so
 * creating an instance matters only for that side effect.
 */
package com.solneza.daxiangapp.base.net;

import app.util.ApiUrls;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 接口请求任务类
 */
public class ApiTask {
    /**
     * Connect timeout in seconds. Only the connect timeout is set, so read and write timeouts keep
     * OkHttp's defaults.
     */
    public static final int DEFAULT_TIMEOUT = 20;

    /**
     * Written by the constructor and read by getApiService. Being volatile, a thread that sees it
     * non-null also sees the fully built service.
     */
    public static volatile ApiService apiService;

    public ApiTask() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        //设置超时
        okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        /*
         * HttpLoggingInterceptor 拦截器
         */
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BASIC logs the request line and the response status, size and time, but no headers or
        // bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okHttpBuilder.addInterceptor(loggingInterceptor);

        /*
         * Retrofit
         */
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUrls.host("https://gate.example/"))
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        //创建访问API的请求
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiService getApiService() {
        // Double-checked locking. The outer check skips the lock once the service exists. The
        // inner check stops two racing threads from both building a client.
        if (apiService == null) {
            synchronized (ApiTask.class) {
                if (apiService == null) {
                    new ApiTask();
                }
            }
        }
        return apiService;
    }

    public static void init() {
        getApiService();
    }
}
