/*
 * OkHttp interceptor that removes the header_extend header when the first header_url value equals
 * update ignoring case. For example, header_url set to UPDATE matches, and the header_url header
 * itself stays on the request.
 */
package com.solneza.daxiangapp.base.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.List;

public class BaseUrlInterceptor implements Interceptor

{

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {


        Request request = chain.request();

        List<String> headers = request.headers("header_url");
        boolean isUpdate= headers!=null&&headers.size()>0&& "update".equals(headers.get(0).toLowerCase());

        if (isUpdate) {
            request = request.newBuilder().removeHeader("header_extend").build();
        }
        return chain.proceed(request);

    }
}
