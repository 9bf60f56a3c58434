package com.galvovex.home;

import android.app.Activity;

import com.galvovex.home.base.BaseErrorHandler;
import com.galvovex.home.bean.ErrorBean;
import com.galvovex.home.bean.UpdateBean;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.db.DbHelper;
import com.galvovex.home.presenter.AccountPresenter;
import com.galvovex.home.presenter.view.AccountView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.xutils.ex.HttpException;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The data layer: how failures become an ErrorBean, and a profile from the server into the
 * local database.
 */
public class DataLayerTest extends AppTest {

    @Test
    public void failuresMapToErrorBeans() {
        BaseErrorHandler handler = new BaseErrorHandler() {
        };
        assertEquals(601, handler.getError(null).getCode());
        assertEquals(601, handler.getError(new Exception()).getCode());
        ErrorBean notJson = handler.getError(new Exception("<html>502 Bad Gateway</html>"));
        assertEquals(602, notJson.getCode());
        assertEquals("获取数据失败，请稍后重试", notJson.getError_description());
        assertEquals(603, handler.getError(new HttpException(502, "Bad Gateway")).getCode());

        assertEquals("密码错误", handler.getError(httpError("invalid_grant", "用户名或密码错误")).getError_description());
        ErrorBean other = handler.getError(httpError("invalid_code", "验证码错误"));
        assertEquals("invalid_code", other.getError());
        assertEquals("验证码错误", other.getError_description());
    }

    @Test
    public void aProfileFromTheServerIsKeptInTheDatabase() throws Exception {
        long before = System.currentTimeMillis();
        String id = server.addUser("data-ivy@example.com", "pw", "Ivy");
        long after = System.currentTimeMillis();
        server.play(id, "Faye", "Red Bean");
        final List<UserInfoBean> shown = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        new AccountPresenter(activity, new AccountView() {
            @Override
            public void showUserInfo(UserInfoBean user) {
                shown.add(user);
            }

            @Override
            public void showUpdate(boolean showDialog, UpdateBean update) {
            }

            @Override
            public void onLogout(boolean success) {
            }
        }).loadUser(id);
        waitFor("the profile", () -> !shown.isEmpty());

        UserInfoBean kept = DbHelper.getDb().findById(UserInfoBean.class, id);
        assertEquals("Ivy", kept.getNickname());
        assertEquals("Faye", kept.getSinger());
        assertEquals("Red Bean", kept.getSong());
        long join = kept.getJoin().getTime();
        assertTrue(join >= before && join <= after);
        assertNull(kept.getBirth());
        assertEquals(-1, kept.getSex());
        assertFalse(kept.isFriend());
        assertNull(kept.getRongToken());
    }

    private static HttpException httpError(String error, String description) {
        HttpException e = new HttpException(400, "Bad Request");
        e.setResult("{\"error\":\"" + error + "\",\"error_description\":\"" + description + "\"}");
        return e;
    }
}
