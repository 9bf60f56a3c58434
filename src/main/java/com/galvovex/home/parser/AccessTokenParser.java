/*
 * xUtils response parser that ignores the requested type and decodes every body as one
 * AccessTokenBean with the shared Gson. It performs no response check.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.AccessTokenBean;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;

public class AccessTokenParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type type, Class<?> aClass, String s) throws Throwable {
        return GsonHolder.getInstance().getGson().fromJson(s, AccessTokenBean.class);
    }

}
