/*
 * Lazily builds and caches an ApiService bound to the log host, used the same way as the search
 * client. getApiService or init runs the constructor once under a class lock. The constructor
 * configures an OkHttp client with a 15-second connect timeout and basic logging, adds Gson and
 * RxJava3 support, and assigns the static field.
 */
package com.solneza.daxiangapp.base.net;

import app.util.ApiUrls;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUpLog {
    public static final int DEFAULT_TIMEOUT = 15;
    public static void init() {
        getApiService();
    }

    public static ApiService apiService;

    public ApiUpLog() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.host("http://logs.appservice.example/"))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        // getApiService relies on this static assignment, and the constructed object itself is
        // never kept.
        apiService = retrofit.create(ApiService.class);
    }


    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiUpLog.class) {
                if (apiService == null) {
                    new ApiUpLog();
                }
            }
        }
        return apiService;
    }





}
