/*
 * Decodes friend-search responses with the shared Gson. List requests read the array stored under
 * the top-level results field. Every other request decodes the whole body as one FriendSearchBean.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.FriendSearchBean;
import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendSearchParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type type, Class<?> aClass, String s) throws Throwable {
        Gson gson = GsonHolder.getInstance().getGson();
        Object result = null;
        if (aClass == List.class) {
            // Stays empty when the body is not a JSON object, and optString also yields an empty
            // string when results is missing.
            String data = "";
            try {
                JSONObject obj = new JSONObject(s);
                data = obj.optString("results");
            } catch (JSONException e) {
            }
            result = gson.fromJson(data, new FriendSearchListType().getType());
        } else {
            result = gson.fromJson(s, FriendSearchBean.class);
        }
        return result;
    }
}
