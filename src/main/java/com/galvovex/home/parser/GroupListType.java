/*
 * Gson type token carrying List<GroupBean>, used to decode a JSON array.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.GroupBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupListType extends TypeToken<List<GroupBean>> {
}
