/*
 * Lazily builds and caches the ApiService for the upload host. Unlike the other clients, it reads
 * responses as plain strings through StringConverterFactory and adds TokenInterceotor, which can
 * trigger a logout on a 401 body. The constructor runs once via getApiService or init and assigns
 * the volatile static field.
 */
package com.solneza.daxiangapp.base.net;

import app.util.ApiUrls;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

public class UploadApi {
    public static final int DEFAULT_TIMEOUT = 15;
    public static void init() {
        getApiService();
    }

    public static volatile ApiService apiService;

    public UploadApi() {
        //手动创建一个OkHttpClient并设置超时时间
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS);
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogger());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        // Added before the logging interceptor, so TokenInterceotor is the outer layer and sees
        // each response after logging has handled it on the way back.
        builder.addInterceptor(new TokenInterceotor());
        builder.addInterceptor(httpLoggingInterceptor);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.host("https://upload.appservice.example/"))
                .client(builder.build())
                .addConverterFactory(  StringConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build();
        apiService = retrofit.create(ApiService.class);
    }


    public static ApiService getApiService() {
        if (apiService == null) {
            synchronized (UploadApi.class) {
                if (apiService == null) {
                    new UploadApi();
                }
            }
        }
        return apiService;
    }


}
