package com.galvovex.home.network;

import com.galvovex.home.MusicApplication;
import com.galvovex.home.utils.AppInfoUtils;

/**
 * Addresses of the app's server. The root comes from the manifest meta-data SERVER_URL and ends
 * with a slash, so every path below is appended to it directly.
 */
public class Urls {

    public static final String SERVER_URL = AppInfoUtils.getMetaData(MusicApplication.mContext, "SERVER_URL");

    /**
     * Uploaded files are served under this prefix, followed by the upload key.
     */
    public static final String ROOT_STORAGE_URL = SERVER_URL + "files/";
    /**
     * Form upload endpoint for avatars, used by QiniuTokenUtils.
     */
    public static final String UPLOAD_URL = SERVER_URL + "upload";

    public static final String LOGIN = SERVER_URL + "oauth/token";
    public static final String REGISTER_EMAIL = SERVER_URL + "register/email";
    public static final String REGISTER_PHONE = SERVER_URL + "register/phone";
    public static final String EMAIL_CODE = SERVER_URL + "codes/email";
    public static final String RESET_PASSWORD_PHONE = SERVER_URL + "password/phone";
    public static final String RESET_PASSWORD_EMAIL = SERVER_URL + "password/email";
    public static final String PROFILE = SERVER_URL + "user";
    /**
     * Followed by the user id.
     */
    public static final String USERS = SERVER_URL + "users/";
    public static final String UPLOAD_TOKEN = SERVER_URL + "upload/token";
    public static final String UPDATE = SERVER_URL + "update";
    public static final String ROOMS = SERVER_URL + "rooms";
    public static final String GROUP_USERS = SERVER_URL + "groups/users";
    public static final String FRIENDS = SERVER_URL + "friends";
    public static final String FRIEND_SEARCH = SERVER_URL + "friends/search";
    public static final String FRIEND_DELETE = SERVER_URL + "friends/delete";
    public static final String MUSIC_STATE = SERVER_URL + "music/state";
    public static final String MUSIC_RATE = SERVER_URL + "music/rate";
}
