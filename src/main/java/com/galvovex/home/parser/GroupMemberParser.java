/*
 * Decodes group-member responses with the shared Gson. When xUtils asks for a List, the body is
 * read as a JSON array of GroupMemberBean; otherwise it is read as one bean. No response check is
 * done.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.GroupMemberBean;
import com.google.gson.Gson;

import org.xutils.http.app.ResponseParser;
import org.xutils.http.request.UriRequest;

import java.lang.reflect.Type;
import java.util.List;

public class GroupMemberParser implements ResponseParser {

    @Override
    public void checkResponse(UriRequest request) throws Throwable {

    }

    @Override
    public Object parse(Type type, Class<?> aClass, String s) throws Throwable {
        Gson gson = GsonHolder.getInstance().getGson();
        return aClass == List.class ? gson.<List<GroupMemberBean>>fromJson(s, new GroupMemberListType().getType()) : gson.fromJson(s, GroupMemberBean.class);
    }
}
