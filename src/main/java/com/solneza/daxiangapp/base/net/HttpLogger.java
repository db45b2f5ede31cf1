/*
 * Sends each OkHttp logging-interceptor line to Android Logcat at debug level under a fixed tag.
 */
package com.solneza.daxiangapp.base.net;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {


    @Override
    public void log(String message) {
        Log.d("------------------", message);
    }
}
