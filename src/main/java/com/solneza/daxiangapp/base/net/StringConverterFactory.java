/*
 * Retrofit converter factory that turns every response body into a String whatever the declared
 * return type, reading the body line by line.
 */
package com.solneza.daxiangapp.base.net;

import okhttp3.ResponseBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type, Annotation[] annotations, Retrofit retrofit) {
        // A new converter is created for each lookup, and no request converter is offered, so
        // @Body parameters fall back to Retrofit's built-in handling.
        return new ConfigurationServiceConverter();
    }

    public final class ConfigurationServiceConverter implements Converter<ResponseBody, String> {
        public String convert(ResponseBody value) throws IOException {

            BufferedReader streamReader = new BufferedReader(new InputStreamReader(value.byteStream()));
            try {
                StringBuilder result = new StringBuilder();
                String inputStr;
                // readLine strips line terminators, so a body with the two lines a and b comes
                // back as ab.
                while ((inputStr = streamReader.readLine()) != null)
                    result.append(inputStr);
                return result.toString();
            } finally {
                // Closing in finally releases the response body even when reading throws.
                value.close();
            }
        }


    }
}
