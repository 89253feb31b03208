/*
 * Lets Retrofit hand a response body to API methods declared as returning String.
 */
package com.lannonix.unicorn.rest;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Hands a response body to the API as the plain String it is.
 */
public class ToStringConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Only a declared type of exactly String is handled. Returning null for any other type
        // makes Retrofit ask the next registered converter factory.
        if (String.class.equals(type)) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    // string() reads the whole body into memory, decodes it by the content type's
                    // charset, and consumes the body.
                    return value.string();
                }
            };
        }
        return null;
    }
}
