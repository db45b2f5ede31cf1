/*
 * Builds a second shared Retrofit ApiService. It is set up like the ApiTask one, but on a
 * different base host and with a 30-second connect timeout, so each model chooses its backend by
 * choosing the holder class. getApiService creates the service on first use and init forces that
 * creation. The constructor publishes the service through the static field as a side effect.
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
public class Mapi {
    /**
     * Connect timeout in seconds for this client only.
     */
    public static final int DEFAULT_TIMEOUT = 30;

    public static ApiService apiService;

    public Mapi() {
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        //设置超时
        okHttpBuilder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);

        /*
         * HttpLoggingInterceptor 拦截器
         */
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        okHttpBuilder.addInterceptor(loggingInterceptor);

        /*
         * Retrofit
         */
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ApiUrls.host("https://m.example/"))
                .client(okHttpBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        //创建访问API的请求
        apiService = retrofit.create(ApiService.class);
    }

    public static ApiService getApiService() {
        // Same lazy creation as ApiTask, but it locks on this class, so the two holders never wait
        // on each other.
        if (apiService == null) {
            synchronized (Mapi.class) {
                if (apiService == null) {
                    new Mapi();
                }
            }
        }
        return apiService;
    }

    public static void init() {
        getApiService();
    }
}
