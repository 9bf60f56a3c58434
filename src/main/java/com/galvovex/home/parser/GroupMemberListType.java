/*
 * Gson type token carrying List<GroupMemberBean>, used to decode a JSON array.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.GroupMemberBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupMemberListType extends TypeToken<List<GroupMemberBean>> {
}
