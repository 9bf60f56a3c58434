/*
 * Process-wide holder of the signed-in user's token, id, profile, vibrate setting and a per-user
 * string cache. Token and id are read lazily from the "default" preferences and then kept in
 * memory until a setter changes them. The profile is loaded from the database on demand and
 * reloaded when the current id changes.
 */
package com.galvovex.home.presenter;

import android.text.TextUtils;

import com.galvovex.home.MusicApplication;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.utils.PreferenceHelper;

import java.util.HashMap;

import org.xutils.ex.DbException;

public class UserSession {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built session.
     */
    private static volatile UserSession instance;
    private String token;
    private String userId;
    private UserInfoBean user;
    private PreferenceHelper prefs;
    private boolean vibrate;
    private String sessionId;

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    private UserSession() {
        if (prefs == null) {
            prefs = new PreferenceHelper(MusicApplication.mContext, "default");
        }
        // The vibrate setting is read once and defaults to true; setVibrate changes only the
        // in-memory value.
        vibrate = prefs.getBoolean("rate_vibrate", true);
    }

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public String getCache() {
        if (cache == null) {
            cache = new HashMap<>();
        }
        // Keyed by the current user id, so this returns null unless putCache stored a value for
        // that id.
        return cache.get(getUserId());
    }

    public void putCache(String name) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        // Nothing is stored while logged out, so an empty id never becomes a key.
        if (isLoggedIn()) {
            cache.put(getUserId(), name);
        }
    }

    private HashMap<String, String> cache;

    public boolean isVibrate() {
        return vibrate;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public String getAuthorization() {
        if (token == null) {
            if (prefs == null) {
                prefs = new PreferenceHelper(MusicApplication.mContext, "default");
            }
            //maybe is expired
            long expires = prefs.getLong("expires", 0L) - 1000 * 60 * 60 * 24;
            if (expires > System.currentTimeMillis()) {
                token = prefs.getString("token", "");
            } else {
                token = "";
            }
        }
        // Once token is set, even to "", preferences are not read again. An empty token yields
        // just "Bearer ".
        return "Bearer " + token;
    }

    public String getUserId() {
        if (userId == null) {
            if (prefs == null) {
                prefs = new PreferenceHelper(MusicApplication.mContext, "default");
            }
            //maybe is expired
            long expires = prefs.getLong("expires", 0L) - 1000 * 60 * 60 * 24;
            if (expires > System.currentTimeMillis()) {
                userId = prefs.getString("id", "");
            } else {
                userId = "";
            }
        }
        return userId;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isLoggedIn() {
        if (token == null) {
            getAuthorization();
        }
        // getAuthorization fills token when it is null; a non-empty token counts as logged in.
        return !token.isEmpty();
    }

    public UserInfoBean getUser() {
        if (TextUtils.isEmpty(getUserId())) {
            return null;
        } else if (user == null || !user.get_id().equals(getUserId())) {
            //load from db
            try {
                // Reached when no profile is held or the held one belongs to a different id, so
                // switching accounts loads the right row.
                user = DbHelper.getDb().findById(UserInfoBean.class, getUserId());
            } catch (DbException e) {
                e.printStackTrace();
                // Another account's bean is not handed out as this one's.
                user = null;
            }
        }
        return user;
    }

    public void setUser(UserInfoBean user) {
        this.user = user;
    }
}
