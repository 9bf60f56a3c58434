/*
 * Drives the Mine tab's account pages inside HomeActivity under Robolectric: guest sign-in when
 * home opens, typed login, email and phone registration, password reset by code, and logout.
 * Helpers find the MineFragment, read the page on top of its R.id.container, click a view and then
 * idle the main looper, type into text views, and poll until no LoadingDialog shows. Every test
 * shares the `server` object and the app's "default" preferences, so each uses its own addresses
 * and phone numbers. Tests that need a signed-out start call signedOut, which first signs the
 * guest in and then logs out.
 */
package com.galvovex.home.gui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.galvovex.home.AppTest;
import com.galvovex.home.R;
import com.galvovex.home.gui.HomeActivity;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.network.Urls;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.utils.AppInfoUtils;
import com.galvovex.home.widget.LoadingDialog;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.smssdk.SMSSDK;
import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account jobs of the home screen's Mine tab, against the stand-in server.
 */
public class AccountsTest extends AppTest {

    /** Records the CheckState events posted while a test runs. */
    public static class States {
        /**
         * Holds the isChecked value of each CheckState event, in the order the events were posted.
         */
        final List<Boolean> seen = new ArrayList<>();

        /**
         * Greenrobot EventBus finds this handler by its public onEvent name and its parameter
         * type.
         */
        public void onEvent(CheckState state) {
            seen.add(state.isChecked());
        }
    }

    @Test
    public void guestIsRegisteredAndSignedInWhenHomeOpens() throws Exception {
        // The guest account's login is this device id plus a fixed mail domain, so the test can
        // look it up on the server.
        String deviceId = AppInfoUtils.getDeviceId(RuntimeEnvironment.getApplication());
        // Read before openHome, because opening home registers the guest; only a first
        // registration can be relied on to keep its default nickname.
        boolean fresh = server.userId(deviceId + "@demoapp.example") == null;
        States states = new States();
        // Registered before home opens so the event posted by the automatic sign-in is caught.
        EventBus.getDefault().register(states);
        HomeActivity home = openHome();

        waitFor("the profile page", () -> page(home) instanceof PersonalMsgFragment);
        String id = server.userId(deviceId + "@demoapp.example");
        assertNotNull(id);
        assertEquals(id, UserSession.getInstance().getUserId());
        if (fresh) {
            // Other tests may rename the guest account once it exists on the shared server.
            assertEquals("游客" + deviceId.hashCode(), UserSession.getInstance().getUser().getNickname());
        }
        // Requires at least one checked event; other events may also be recorded.
        assertTrue(states.seen.contains(true));
        // After sign-in, the push alias and the IM client's user id both equal the server's user
        // id.
        assertEquals(id, PushAgent.getInstance(home).getAlias("demoapp"));
        assertEquals(id, RongIMClient.getInstance().getCurrentUserId());
        // No toast means the automatic path raised no error message.
        assertNull(lastToast());
    }

    @Test
    public void typedLoginStoresTheSessionAndShowsTheProfile() throws Exception {
        // addUser returns the new account's id, which the stored session must match.
        String id = server.addUser("accounts-login@example.com", "secret1", "Alice");
        // After signedOut, the login page is on top of the Mine container.
        HomeActivity home = signedOut();

        Fragment login = page(home);
        type(login, R.id.input_username, "accounts-login@example.com");
        type(login, R.id.input_password, "secret1");
        click(login, R.id.login);
        waitFor("the profile page", () -> page(home) instanceof PersonalMsgFragment);

        SharedPreferences prefs = home.getSharedPreferences("default", Context.MODE_PRIVATE);
        assertFalse(prefs.getString("token", "").isEmpty());
        // Expiry must lie more than 29 days ahead: 29L * 24 * 3600 * 1000 = 2,505,600,000 ms,
        // which is more than int can hold, so the L suffix keeps the product from overflowing.
        assertTrue(prefs.getLong("expires", 0) > System.currentTimeMillis() + 29L * 24 * 3600 * 1000);
        assertEquals(id, prefs.getString("id", null));
        assertEquals(id, UserSession.getInstance().getUserId());
        assertEquals("Alice", UserSession.getInstance().getUser().getNickname());
        // The nickname reaches the view only after the profile loads, so this waits instead of
        // asserting once.
        waitFor("the nickname", () -> texts(page(home).getView()).contains("Alice"));
    }

    @Test
    public void loginChecksUsernameThenPasswordAndTellsAWrongPassword() throws Exception {
        server.addUser("accounts-wrong@example.com", "right", "Dan");
        HomeActivity home = signedOut();
        Fragment login = page(home);

        // Both fields empty gives the username message.
        click(login, R.id.login);
        assertEquals("请输入用户名", lastToast());
        type(login, R.id.input_password, "wrong");
        // A password with no username still gives the username message, which shows the username
        // is checked first.
        click(login, R.id.login);
        assertEquals("请输入用户名", lastToast());
        type(login, R.id.input_username, "accounts-wrong@example.com");
        type(login, R.id.input_password, "");
        click(login, R.id.login);
        // None of these three failures started a request, so no loading dialog is showing.
        assertEquals("请输入密码", lastToast());
        assertFalse(loading());

        type(login, R.id.input_password, "wrong");
        click(login, R.id.login);
        // A well-formed login reaches the server; the wait ends only after the error toast has
        // appeared and the dialog has closed.
        waitFor("the error", () -> "密码错误".equals(lastToast()) && !loading());
        // A failed login leaves the same login fragment instance on top.
        assertSame(login, page(home));
        assertFalse(UserSession.getInstance().isLoggedIn());
    }

    @Test
    public void emailRegistrationChecksItsFieldsAndGoesBackToLogin() throws Exception {
        HomeActivity home = signedOut();
        Fragment login = page(home);
        click(login, R.id.register);
        Fragment register = page(home);
        assertTrue(register instanceof EmailRegisterFragment);

        // Each step fills every field except one, so the toasts show the order of checks: email,
        // then password, then nickname.
        type(register, R.id.input_password, "pw");
        type(register, R.id.input_nickname, "Erin");
        click(register, R.id.register);
        assertEquals("请输入邮箱", lastToast());
        type(register, R.id.input_email, "accounts-erin@example.com");
        type(register, R.id.input_password, "");
        click(register, R.id.register);
        assertEquals("请输入密码", lastToast());
        type(register, R.id.input_password, "pw");
        type(register, R.id.input_nickname, "");
        click(register, R.id.register);
        assertEquals("请输入昵称", lastToast());
        // No failed validation reached the server.
        assertNull(server.userId("accounts-erin@example.com"));

        type(register, R.id.input_nickname, "Erin");
        click(register, R.id.register);
        // A successful registration pops back to the very login instance it was opened from.
        waitFor("the login page", () -> page(home) == login);
        assertNotNull(server.userId("accounts-erin@example.com"));

        // Registering the same email again is rejected by the server rather than locally, and the
        // register page stays.
        click(login, R.id.register);
        register = page(home);
        type(register, R.id.input_email, "accounts-erin@example.com");
        type(register, R.id.input_password, "pw");
        type(register, R.id.input_nickname, "Erin");
        click(register, R.id.register);
        waitFor("the server's error", () -> "该邮箱已注册".equals(lastToast()) && !loading());
        assertTrue(page(home) instanceof EmailRegisterFragment);
    }

    @Test
    public void phoneRegistrationWithAnSmsCode() throws Exception {
        HomeActivity home = signedOut();
        Fragment login = page(home);
        click(login, R.id.register);
        click(page(home), R.id.phone_register);
        // getCodeButton and lastCodeSentTime are fragment fields, which this test in the same
        // package reads directly.
        PhoneRegisterFragment register = (PhoneRegisterFragment) page(home);

        type(register, R.id.input_phone, "13912340001");
        click(register, R.id.get_code);
        waitFor("the countdown", () -> !register.getCodeButton.isEnabled());
        // The button label is the seconds left followed by a fixed suffix; for example, a label of
        // 58 plus that suffix parses to 58.
        int left = Integer.parseInt(register.getCodeButton.getText().toString().replace("秒后重新获取", ""));
        // The countdown starts from at most 60 seconds, and the test allows up to nine ticks to
        // pass before the read.
        assertTrue(left > 50 && left <= 60);
        // lastCode returns the code the server issued for this phone, standing in for reading the
        // SMS.
        String code = server.lastCode("13912340001");
        assertNotNull(code);

        type(register, R.id.input_code, code);
        type(register, R.id.input_password, "pw");
        type(register, R.id.input_nickname, "Fay");
        click(register, R.id.register);
        waitFor("the login page", () -> page(home) == login);
        assertNotNull(server.userId("13912340001"));
        // When registration ends, the fragment's SMSSDK event handler is no longer in the SDK's
        // handler list.
        assertTrue(smsHandlers().isEmpty());
    }

    @Test
    public void phoneRegistrationChecksItsFieldsTheCodeAndTheCountdown() throws Exception {
        HomeActivity home = signedOut();
        click(page(home), R.id.register);
        click(page(home), R.id.phone_register);
        PhoneRegisterFragment register = (PhoneRegisterFragment) page(home);

        // A six-digit number is rejected before any code is sent, so the button stays enabled.
        type(register, R.id.input_phone, "139123");
        click(register, R.id.get_code);
        assertEquals("请输入邮箱或者手机号", lastToast());
        assertTrue(register.getCodeButton.isEnabled());

        // Each row holds phone, password, nickname, code and the expected toast. Each row blanks
        // exactly one field; an empty phone gets the same message as the email form.
        String[][] steps = {{"", "pw", "Gus", "1", "请输入邮箱"}, {"13912340002", "", "Gus", "1", "请输入密码"},
                {"13912340002", "pw", "", "1", "请输入昵称"}, {"13912340002", "pw", "Gus", "", "请输入验证码"}};
        for (String[] step : steps) {
            type(register, R.id.input_phone, step[0]);
            type(register, R.id.input_password, step[1]);
            type(register, R.id.input_nickname, step[2]);
            type(register, R.id.input_code, step[3]);
            click(register, R.id.register);
            assertEquals(step[4], lastToast());
        }
        assertFalse(loading());

        click(register, R.id.get_code);
        waitFor("the countdown", () -> !register.getCodeButton.isEnabled());
        // The x prefix keeps the code non-empty so it passes the local check, but the server
        // rejects it.
        type(register, R.id.input_code, "x" + server.lastCode("13912340002"));
        click(register, R.id.register);
        waitFor("the server's error", () -> "验证码错误".equals(lastToast()) && !loading());
        assertSame(register, page(home));
        assertNull(server.userId("13912340002"));

        // Moving the send time back 60 seconds makes the countdown look finished; the next tick,
        // run by idling one second, re-enables the button and restores its label.
        register.lastCodeSentTime -= 60 * 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(register.getCodeButton.isEnabled());
        assertEquals("获取验证码", register.getCodeButton.getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetByEmail() throws Exception {
        server.addUser("accounts-reset@example.com", "old", "Hal");
        HomeActivity home = signedOut();
        Fragment login = page(home);
        click(login, R.id.forget_pwd);
        ForgetPasswordFragment forget = (ForgetPasswordFragment) page(home);

        type(forget, R.id.input_phone_email, "accounts-reset@example.com");
        click(forget, R.id.get_code);
        // For an email account the sent-code toast is the signal, and the countdown has already
        // disabled the button.
        waitFor("the code", () -> "验证码已发送，请查收邮件".equals(lastToast()));
        assertFalse(forget.getCodeButton.isEnabled());
        type(forget, R.id.input_code, server.lastCode("accounts-reset@example.com"));
        click(forget, R.id.next);
        Fragment change = page(home);
        assertTrue(change instanceof ChangePasswordFragment);

        type(change, R.id.input_newpwd, "new");
        type(change, R.id.input_newpwd_confirm, "new");
        click(change, R.id.confirm_pwd);
        waitFor("the login page", () -> page(home) == login);
        // post fails unless the server answers 200, so a token for the new password proves the
        // reset.
        post("oauth/token", "grant_type=password&username=accounts-reset@example.com&password=new");
    }

    @Test
    public void passwordResetChecksTheCodeTheAccountAndThePasswords() throws Exception {
        HomeActivity home = signedOut();
        click(page(home), R.id.forget_pwd);
        ForgetPasswordFragment forget = (ForgetPasswordFragment) page(home);

        type(forget, R.id.input_phone_email, "13912340003");
        click(forget, R.id.next);
        // A valid account with no code gives the code message.
        assertEquals("请输入验证码", lastToast());
        type(forget, R.id.input_phone_email, "nobody");
        type(forget, R.id.input_code, "123456");
        click(forget, R.id.next);
        // An entry that is neither a phone number nor an email gives the account message.
        assertEquals("请输入邮箱或者手机号", lastToast());
        type(forget, R.id.input_phone_email, "accounts-nobody@example.com");
        click(forget, R.id.get_code);
        // An unregistered email fails on the server and no countdown starts.
        waitFor("the server's error", () -> "该邮箱未注册".equals(lastToast()) && !loading());
        assertTrue(forget.getCodeButton.isEnabled());

        String phone = "13912340003";
        // The account is made through the API, so only the reset runs through the UI.
        registerPhone(phone, "old");
        type(forget, R.id.input_phone_email, phone);
        click(forget, R.id.get_code);
        waitFor("the countdown", () -> !forget.getCodeButton.isEnabled());
        type(forget, R.id.input_code, server.lastCode(phone));
        click(forget, R.id.next);
        ChangePasswordFragment change = (ChangePasswordFragment) page(home);
        // The account entered on the reset page carries over to the change-password page.
        assertEquals(phone, change.getAccount());

        click(change, R.id.confirm_pwd);
        assertEquals("请输入密码", lastToast());
        type(change, R.id.input_newpwd, "new");
        // The confirmation differs only in letter case, so the comparison is case-sensitive.
        type(change, R.id.input_newpwd_confirm, "neW");
        click(change, R.id.confirm_pwd);
        assertEquals("两次密码不一致", lastToast());
        assertFalse(loading());
        type(change, R.id.input_newpwd_confirm, "new");
        click(change, R.id.confirm_pwd);
        waitFor("the login page", () -> page(home) instanceof LoginFragment);
        post("oauth/token", "grant_type=password&username=" + phone + "&password=new");
        assertTrue(smsHandlers().isEmpty());
    }

    @Test
    public void logoutEndsTheSessionAndGuestLoginSignsInAgain() throws Exception {
        HomeActivity home = openHomeSignedIn();
        States states = new States();
        EventBus.getDefault().register(states);
        String id = UserSession.getInstance().getUserId();
        // Lets the profile page's requests finish so logout does not race them.
        settle();
        click(page(home), R.id.btn_logout);

        Fragment login = page(home);
        assertTrue(login instanceof LoginFragment);
        // autoLogin false keeps the login page from signing the guest in again at once.
        assertFalse(login.getArguments().getBoolean("autoLogin"));
        SharedPreferences prefs = home.getSharedPreferences("default", Context.MODE_PRIVATE);
        assertFalse(prefs.contains("token") || prefs.contains("expires") || prefs.contains("id"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("", UserSession.getInstance().getUserId());
        // Exactly one event: the listener was registered after sign-in, so only logout's unchecked
        // event is recorded.
        assertEquals(Arrays.asList(false), states.seen);
        assertNull(RongIMClient.getInstance().getCurrentUserId());
        assertNull(PushAgent.getInstance(home).getAlias("demoapp"));

        click(login, R.id.guest_login);
        waitFor("the profile page", () -> page(home) instanceof PersonalMsgFragment);
        // Guest login on the same device returns the same account id.
        assertEquals(id, UserSession.getInstance().getUserId());
        assertEquals(Arrays.asList(false, true), states.seen);
        assertEquals(id, PushAgent.getInstance(home).getAlias("demoapp"));

        // A page opened while the next start's guest sign-in is on its way is gone once it ends.
        settle();
        click(page(home), R.id.btn_logout);
        HomeActivity again;
        // Holding the server's lock holds back its answer to the new home's guest sign-in, so the
        // register page opens before that sign-in ends.
        synchronized (server) {
            again = openHome();
            click(page(again), R.id.register);
        }
        waitFor("the profile page", () -> page(again) instanceof PersonalMsgFragment);
        // An empty back stack shows the register page was removed when sign-in finished.
        assertEquals(0, mine(again).getChildFragmentManager().getBackStackEntryCount());
    }

    /** Opens home, waits for the guest's profile page to finish loading, and logs out. */
    static HomeActivity signedOut() throws Exception {
        HomeActivity home = openHomeSignedIn();
        // Waits until the profile page's loading has finished, so logout does not race it.
        settle();
        click(page(home), R.id.btn_logout);
        return home;
    }

    static void settle() throws Exception {
        waitFor("the requests", () -> !loading());
    }

    /** Whether a loading dialog shows, that is whether a request is on its way. */
    static boolean loading() {
        // ShadowDialog lists each dialog ever shown, so isShowing filters out ones already
        // dismissed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static List<?> smsHandlers() throws Exception {
        // Reads SMSSDK's static handlers list by reflection.
        return (List<?>) getStatic(SMSSDK.class, "handlers");
    }

    /** Registers a phone account through the server's API. */
    static void registerPhone(String phone, String password) throws Exception {
        // A code must be requested first so that lastCode has one to return.
        post("sms/code", "phone=" + phone);
        post("register/phone", "phone=" + phone + "&password=" + password
                + "&nickname=p&code=" + server.lastCode(phone));
    }

    /** Posts the form to the stand-in server and checks it answers 200. */
    static void post(String path, String form) throws Exception {
        // Passes null as the authorization, so the request goes without a signed-in session.
        http("POST", Urls.SERVER_URL + path, null, form);
    }

    static MineFragment mine(HomeActivity home) {
        // Returns the first MineFragment among the activity's fragments; with none, the
        // AssertionError fails the test.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MineFragment) {
                return (MineFragment) fragment;
            }
        }
        throw new AssertionError("no Mine page");
    }

    /** The page MineFragment shows on top in its container. */
    static Fragment page(HomeActivity home) {
        // findFragmentById gives the fragment most recently added to that container, which is the
        // page on top.
        return mine(home).getChildFragmentManager().findFragmentById(R.id.container);
    }

    static void click(Fragment page, int id) {
        page.getView().findViewById(id).performClick();
        // Runs pending main-looper work so the click's effects, toasts and page changes included,
        // are visible to the next assertion.
        idle();
    }

    static void type(Fragment page, int id, String text) {
        ((TextView) page.getView().findViewById(id)).setText(text);
    }
}
