package com.galvovex.home.network;

import com.galvovex.home.bean.AccessTokenBean;
import com.galvovex.home.bean.FriendSearchBean;
import com.galvovex.home.bean.GroupBean;
import com.galvovex.home.bean.GroupMemberBean;
import com.galvovex.home.bean.MusicStateBean;
import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.presenter.UserSession;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All requests to the app's server. Bean results are parsed by the parser named in the bean's
 * HttpResponse annotation; String results are the raw body. A signed-in user's token goes along
 * in the Authorization header.
 */
public class ApiClient {

    private static volatile ApiClient instance;

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    private RequestParams createParams(String url) {
        RequestParams params = new RequestParams(url);
        if (UserSession.getInstance().isLoggedIn()) {
            params.addHeader("Authorization", UserSession.getInstance().getAuthorization());
        }
        return params;
    }

    public void login(String username, String password, Callback.CommonCallback<AccessTokenBean> callback) {
        RequestParams params = createParams(Urls.LOGIN);
        params.addBodyParameter("grant_type", "password");
        params.addBodyParameter("username", username);
        params.addBodyParameter("password", password);
        x.http().post(params, callback);
    }

    public void registerByEmail(String nickname, String password, String email, Callback.CommonCallback<UserInfoBean> callback) {
        RequestParams params = createParams(Urls.REGISTER_EMAIL);
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("password", password);
        params.addBodyParameter("email", email);
        x.http().post(params, callback);
    }

    public void registerByPhone(String nickname, String password, String phone, String code, Callback.CommonCallback<UserInfoBean> callback) {
        RequestParams params = createParams(Urls.REGISTER_PHONE);
        params.addBodyParameter("nickname", nickname);
        params.addBodyParameter("password", password);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("code", code);
        x.http().post(params, callback);
    }

    public void sendEmailCode(String email, Callback.CommonCallback<String> callback) {
        RequestParams params = createParams(Urls.EMAIL_CODE);
        params.addBodyParameter("email", email);
        x.http().post(params, callback);
    }

    public void resetPasswordByPhone(String phone, String password, String code, Callback.CommonCallback<UserInfoBean> callback) {
        RequestParams params = createParams(Urls.RESET_PASSWORD_PHONE);
        params.addBodyParameter("phone", phone);
        params.addBodyParameter("password", password);
        params.addBodyParameter("code", code);
        x.http().post(params, callback);
    }

    public void resetPasswordByEmail(String email, String password, String code, Callback.CommonCallback<UserInfoBean> callback) {
        RequestParams params = createParams(Urls.RESET_PASSWORD_EMAIL);
        params.addBodyParameter("email", email);
        params.addBodyParameter("password", password);
        params.addBodyParameter("code", code);
        x.http().post(params, callback);
    }

    /**
     * The signed-in user's own profile, the only one that carries rongToken.
     */
    public void getProfile(Callback.CommonCallback<UserInfoBean> callback) {
        x.http().get(createParams(Urls.PROFILE), callback);
    }

    /**
     * Another user's profile; isfriend is relative to the signed-in user.
     */
    public void getOtherUser(String userId, Callback.CommonCallback<UserInfoBean> callback) {
        x.http().get(createParams(Urls.USERS + userId), callback);
    }

    /**
     * Answers {"token": ...}, an upload token for the key name.
     */
    public void getUploadToken(String name, Callback.CommonCallback<String> callback) {
        RequestParams params = createParams(Urls.UPLOAD_TOKEN);
        params.addQueryStringParameter("name", name);
        x.http().get(params, callback);
    }

    /**
     * Sends only the given profile fields and gets the updated profile back.
     */
    public void updateProfile(HashMap<String, String> fields, Callback.CommonCallback<UserInfoBean> callback) {
        RequestParams params = createParams(Urls.PROFILE);
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            params.addBodyParameter(entry.getKey(), entry.getValue());
        }
        x.http().post(params, callback);
    }

    public void getUpdate(String channel, Callback.CommonCallback<UpdateBean> callback) {
        RequestParams params = createParams(Urls.UPDATE);
        params.addQueryStringParameter("channel", channel);
        x.http().get(params, callback);
    }

    /**
     * Creates a room of the signed-in user; an existing room with the same title is returned.
     */
    public void createGroup(String name, String type, Callback.CommonCallback<GroupBean> callback) {
        RequestParams params = createParams(Urls.ROOMS);
        params.addBodyParameter("title", name);
        params.addBodyParameter("type", type);
        x.http().post(params, callback);
    }

    /**
     * The signed-in user's rooms.
     */
    public void getGroupList(Callback.CommonCallback<List<GroupBean>> callback) {
        x.http().get(createParams(Urls.ROOMS), callback);
    }

    /**
     * Members of the signed-in user's own group of this type (hall, singer or area).
     */
    public void getGroupMembers(String type, Callback.CommonCallback<List<GroupMemberBean>> callback) {
        RequestParams params = createParams(Urls.GROUP_USERS);
        params.addQueryStringParameter("type", type);
        x.http().get(params, callback);
    }

    /**
     * Members of the named group of this type; the signed-in user joins it.
     */
    public void getGroupUsers(String type, String name, Callback.CommonCallback<List<GroupMemberBean>> callback) {
        RequestParams params = createParams(Urls.GROUP_USERS);
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("name", name);
        x.http().get(params, callback);
    }

    /**
     * The room with this id.
     */
    public void getGroup(String groupId, Callback.CommonCallback<GroupBean> callback) {
        x.http().get(createParams(Urls.ROOMS + "/" + groupId), callback);
    }

    public void getFriendList(Callback.CommonCallback<List<GroupMemberBean>> callback) {
        x.http().get(createParams(Urls.FRIENDS), callback);
    }

    /**
     * Users whose nickname contains the keyword, read from the "results" key of the answer.
     */
    public void searchFriend(String keyword, Callback.CommonCallback<List<FriendSearchBean>> callback) {
        RequestParams params = createParams(Urls.FRIEND_SEARCH);
        params.addQueryStringParameter("keyword", keyword);
        x.http().get(params, callback);
    }

    public void addFriend(String userId, Callback.CommonCallback<GroupMemberBean> callback) {
        RequestParams params = createParams(Urls.FRIENDS);
        params.addBodyParameter("friend", userId);
        x.http().post(params, callback);
    }

    public void deleteFriend(String userId, Callback.CommonCallback<GroupMemberBean> callback) {
        RequestParams params = createParams(Urls.FRIEND_DELETE);
        params.addBodyParameter("friend", userId);
        x.http().post(params, callback);
    }

    /**
     * state is "play" or "stop".
     */
    public void updateMusicUser(String singer, String song, String state, Callback.CommonCallback<MusicStateBean> callback) {
        RequestParams params = createParams(Urls.MUSIC_STATE);
        params.addBodyParameter("singer", singer);
        params.addBodyParameter("song", song);
        params.addBodyParameter("state", state);
        x.http().post(params, callback);
    }

    /**
     * Rates the user's current music; the signed-in user's own id only reads the state.
     */
    public void rateMusicUser(String userId, Callback.CommonCallback<MusicStateBean> callback) {
        RequestParams params = createParams(Urls.MUSIC_RATE);
        params.addBodyParameter("user", userId);
        x.http().post(params, callback);
    }
}
