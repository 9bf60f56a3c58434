/*
 * Login page that signs a user in either with typed credentials or as a device-based guest. Both
 * paths go through the same LoginPresenter, and the guestLogin flag decides whether getUsername
 * and getPassword read the input fields or the device-derived guest values. A guest login first
 * registers through a guest-mode RegisterPresenter, whose view methods getEmail, getPassword and
 * getNickname supply the device values, and then logs in from onRegisterSuccess. A successful
 * login switches the host to its main page through the callback, posts CheckState(true) on the
 * EventBus and sets the push alias to the user id.
 */
package com.galvovex.home.gui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.presenter.LoginPresenter;
import com.galvovex.home.presenter.RegisterPresenter;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.presenter.view.LoginView;
import com.galvovex.home.presenter.view.RegisterCallback;
import com.galvovex.home.presenter.view.RegisterView;
import com.galvovex.home.utils.AppInfoUtils;
import com.galvovex.home.widget.ClearEditText;
import com.umeng.message.PushAgent;

import de.greenrobot.event.EventBus;

public class LoginFragment extends BaseFragment implements View.OnClickListener, RegisterView, LoginView {

    private static final String TAG = "MINE";
    private ClearEditText usernameInput, passwordInput;
    private Button loginButton, registerButton;
    private TextView guestLoginText, forgetPwdText;
    private LoginPresenter loginPresenter;
    private RegisterPresenter guestPresenter;
    /**
     * Set only by the factory methods and not stored in the arguments; every use checks it for
     * null.
     */
    private RegisterCallback listener;
    /**
     * Read from the arguments in onCreate, where a missing key defaults to true; stays false when
     * there are no arguments.
     */
    private boolean autoLogin;
    /**
     * Chooses between guest and typed credentials in getUsername and getPassword; it is set before
     * each register or login call.
     */
    private boolean guestLogin = false;
    private String guestUsername = "", guestPassword = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            autoLogin = args.getBoolean("autoLogin", true);
        }
    }

    public static LoginFragment newInstance(RegisterCallback listener) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.listener = listener;
        // The bundle was already attached above, and a value put into the same object afterwards
        // still reaches getArguments.
        args.putBoolean("autoLogin", true);
        return fragment;
    }

    public static LoginFragment newInstanceWithAutoLogin(RegisterCallback listener,
                                                         boolean autoLogin) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putBoolean("autoLogin", autoLogin);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initViews() {
        usernameInput = (ClearEditText) findViewById(R.id.input_username);
        passwordInput = (ClearEditText) findViewById(R.id.input_password);
        guestLoginText = (TextView) findViewById(R.id.guest_login);
        forgetPwdText = (TextView) findViewById(R.id.forget_pwd);
        loginButton = (Button) findViewById(R.id.login);
        registerButton = (Button) findViewById(R.id.register);
    }

    @Override
    protected void initData() {
        loginPresenter = new LoginPresenter(getActivity(), this);
        guestPresenter = new RegisterPresenter(getActivity(), this, true);
    }

    @Override
    protected void initListeners() {
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        guestLoginText.setOnClickListener(this);
        forgetPwdText.setOnClickListener(this);
        // With autoLogin, a guest registration starts as soon as the listeners are set;
        // MineFragment's showLogin and showLoginOrMain pass false, so the registration does not
        // run there.
        if (guestPresenter != null && autoLogin) {
            guestLogin = true;
            guestPresenter.register();
        }
    }

    @Override
    public String getUsername() {
        // The guest username stays empty until getEmail has run.
        return guestLogin ? guestUsername : usernameInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        // For guests the password is recomputed from the device on each call, so registration and
        // login send the same value from the same device.
        return guestLogin ? generateGuestPassword() : passwordInput.getText().toString().trim();
    }

    @Override
    public void onLoginResult(boolean success) {
        // Nothing happens on failure or when no callback is set.
        if (success && listener != null) {
            listener.showLoginOrMain(true);
            // CheckState(true) tells the friends and rooms pages to reload their lists.
            EventBus.getDefault().post(new CheckState(true));
            PushAgent.getInstance(context).setAlias(UserSession.getInstance().getUserId(),
                    "demoapp");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register:
                if (listener != null) {
                    listener.showRegister();
                }
                break;
            case R.id.guest_login:
                if (guestPresenter != null) {
                    guestLogin = true;
                    guestPresenter.register();
                }
                break;
            case R.id.forget_pwd:
                if (listener != null) {
                    listener.showForgetPassword();
                }
                break;
            case R.id.login:
                if (loginPresenter != null) {
                    // A typed login clears the guest flag so that getUsername and getPassword read
                    // the input fields.
                    guestLogin = false;
                    loginPresenter.login();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenters are dropped with the view, so a late onRegisterSuccess finds no presenter
        // and does not log in.
        loginPresenter = null;
        guestPresenter = null;
    }

    @Override
    public String getEmail() {
        // Also stores the result, so a later getUsername in guest mode returns the same address.
        guestUsername = AppInfoUtils.getDeviceId(getActivity()) + "@demoapp.example";
        return guestUsername;
    }

    public String generateGuestPassword() {
        guestPassword = AppInfoUtils.getDeviceUuidHash(getActivity());
        return guestPassword;
    }

    @Override
    public String getNickname() {
        // The nickname is a fixed prefix followed by the device id's hashCode, which can be
        // negative.
        return "游客" + AppInfoUtils.getDeviceId(getActivity()).hashCode();
    }

    @Override
    public void onRegisterSuccess(UserInfoBean userInfo) {
        if (loginPresenter != null) {
            // A successful registration goes straight to a guest login with the values the
            // registration used.
            guestLogin = true;
            loginPresenter.login();
        }
    }
}
