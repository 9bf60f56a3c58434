/*
 * Decodes group responses with the shared Gson, as a List<GroupBean> when the requested class is
 * List and as one GroupBean otherwise.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.GroupBean;
import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.List;

public class GroupParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {
        // The returned code is discarded, so no status is rejected here.
        request.getResponseCode();
    }

    @Override
    public Object parse(Type type, Class<?> aClass, String s) throws Throwable {
        Gson gson = GsonHolder.getInstance().getGson();
        return aClass == List.class ? gson.<List<GroupBean>>fromJson(s, new GroupListType().getType()) : gson.fromJson(s, GroupBean.class);
    }
}
