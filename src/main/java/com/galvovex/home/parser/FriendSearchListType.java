/*
 * Gson type token carrying List<FriendSearchBean>, used to decode a JSON array.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.FriendSearchBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FriendSearchListType extends TypeToken<List<FriendSearchBean>> {
}
