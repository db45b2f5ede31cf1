/*
 * Checks each response for a 401 code in its JSON body and, when it finds one, posts a
 * LoginManager logout to the main thread. The body is read from a cloned buffer, so the response
 * passes through untouched to the converters downstream.
 */
package com.solneza.daxiangapp.base.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.solneza.daxiangapp.login.LoginManager;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenInterceotor implements Interceptor {

    public static final Charset utf8 = Charset.forName("UTF-8");

    public TokenInterceotor() {


    }

    /**
     * A shape test only: it returns true when the trimmed text starts and ends with braces or
     * brackets, so [1,2] passes while plain text or HTML skips parsing.
     */
    public boolean getJSONType(String str) {
        boolean result = false;
        str = str.trim();
        if (str.startsWith("{") && str.endsWith("}")) {
            result = true;
        } else if (str.startsWith("[") && str.endsWith("]")) {
            result = true;
        }
        return result;
    }

    public String msg="";
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Response response = chain.proceed(chain.request());
        ResponseBody responseBody = response.body();
        BufferedSource source = responseBody.source();
        // Loading the whole body into OkHttp's buffer lets it be inspected here without consuming
        // it.
        source.request(Long.MAX_VALUE); // Buffer the entire body.
        Buffer buffer = source.getBuffer();
        Charset charset = utf8;
        MediaType contentType = responseBody.contentType();
        // Uses the charset from Content-Type when one is given, otherwise UTF-8.
        if (contentType != null) {
            charset = contentType.charset(utf8);
        }

        // Reading from a clone leaves the original buffer intact for the caller.
        String bodyString = buffer.clone().readString(charset);

        if (!TextUtils.isEmpty(bodyString) && getJSONType(bodyString)) {

            try {
                JSONObject jsonObject = new JSONObject(bodyString);
                if (jsonObject.has("code")) {
                    int code = jsonObject.getInt("code");
                    if (jsonObject.has("msg"))
                    {
                        msg = jsonObject.getString("msg");
                    }
                    if (code == 401) {
                        Handler mainHandler = new Handler(Looper.getMainLooper());
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(msg))
                                    LoginManager.getInstance().logout();
                                else
                                {

                                    LoginManager.getInstance().logout();
                                }


                            }
                        });


                    }

                }

            } catch (JSONException e) {
                // A body that looks like JSON but fails to parse as an object, such as an array,
                // is only logged, and the response still passes through.
                e.printStackTrace();
            }

        }


        return response;
    }
}
