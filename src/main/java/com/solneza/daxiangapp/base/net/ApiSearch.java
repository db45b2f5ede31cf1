/*
 * Lazily builds one Retrofit ApiService for the search host and caches it statically.
 * getApiService, also reached through init, runs the constructor once. The constructor sets a
 * connect timeout and basic logging on an OkHttp client, adds Gson and RxJava3 support, and stores
 * the created service.
 */
package com.solneza.daxiangapp.base.net;

import app.util.ApiUrls;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiSearch {
    public static final int DEFAULT_TIMEOUT = 20;
    public static void init() {
        getApiService();
    }

    /**
     * Volatile so the unlocked null check in getApiService sees the service only after the
     * constructor has fully assigned it.
     */
    public static volatile ApiService apiService;

    public ApiSearch() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        builder.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.host("https://search.appservice.example/"))
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }


    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiSearch.class) {
                if (apiService == null) {
                    // The instance is thrown away; what matters is that its constructor assigns
                    // apiService.
                    new ApiSearch();
                }
            }
        }
        return apiService;
    }


}
