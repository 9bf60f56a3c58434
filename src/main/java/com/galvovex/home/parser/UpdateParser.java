/*
 * Decodes update responses with the shared Gson, as a List<UpdateBean> when the requested class is
 * List and as one UpdateBean otherwise.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.UpdateBean;
import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.List;

public class UpdateParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        // The returned code is discarded, so no status is rejected here.
        request.getResponseCode();
    }

    @Override
    public Object parse(Type type, Class<?> aClass, String s) throws Throwable {
        Gson gson = GsonHolder.getInstance().getGson();
        return aClass == List.class ? gson.<List<UpdateBean>>fromJson(s, new UpdateListType().getType()) : gson.fromJson(s, UpdateBean.class);
    }
}
