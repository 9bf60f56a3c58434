/*
 * Decodes every response body into one MusicStateBean with the shared Gson, whatever type is
 * requested.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.MusicStateBean;
import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

public class MusicStateParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        // Reads the status code without acting on it, so no response is rejected here.
        request.getResponseCode();
    }

    @Override
    public Object parse(Type type, Class<?> aClass, String s) throws Throwable {
        Gson gson = GsonHolder.getInstance().getGson();
        return gson.fromJson(s, MusicStateBean.class);
    }
}
