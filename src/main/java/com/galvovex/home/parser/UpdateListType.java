/*
 * Gson type token carrying List<UpdateBean>, used to decode a JSON array.
 */
package com.galvovex.home.parser;

import com.galvovex.home.bean.UpdateBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class UpdateListType extends TypeToken<List<UpdateBean>> {
}
