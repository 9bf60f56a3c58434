/*
 * The first step of a password reset: the user enters a phone number or email address, requests a
 * code and then enters it. Both taps go to VerifyCodePresenter, which receives this fragment as
 * its VerifyCodeView. A successful send (onCodeSent) stamps lastCodeSentTime and starts
 * ForgetCountdownHandler with message 1. ForgetSmsHandler, the SMS SDK callback, can start the
 * same countdown. A verified code is passed to the RegisterCallback so that the change-password
 * step can open.
 */
package com.galvovex.home.gui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.plugin.sms.SmsSdkHelper;
import com.galvovex.home.presenter.VerifyCodePresenter;
import com.galvovex.home.presenter.view.RegisterCallback;
import com.galvovex.home.presenter.view.VerifyCodeView;
import com.galvovex.home.widget.ClearEditText;

public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener , VerifyCodeView{
    private ClearEditText phoneOrEmailInput;//手机号或邮件地址输入框
    private ClearEditText codeInput;//验证码输入框
    private Button nextButton;
    /**
     * Package-private so that ForgetCountdownHandler can relabel it and enable it.
     */
    Button getCodeButton;

    private SmsSdkHelper smsHelper;
    private VerifyCodePresenter smsPresenter;
    /**
     * Must equal the what that ForgetCountdownHandler checks and ForgetSmsHandler posts, which is
     * 1.
     */
    final private int countdownMessageId = 1;
    private RegisterCallback listener;//跳转回调

    public static ForgetPasswordFragment newInstance(RegisterCallback c) {
        ForgetPasswordFragment fragment = new ForgetPasswordFragment();
        fragment.setArguments(new Bundle());
        fragment.listener = c;
        return fragment;
    }

    public ForgetPasswordFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forget_pwd;
    }

    @Override
    protected void initViews() {
        phoneOrEmailInput = (ClearEditText) findViewById(R.id.input_phone_email);
        codeInput = (ClearEditText) findViewById(R.id.input_code);
        getCodeButton = (Button) findViewById(R.id.get_code);
        nextButton = (Button) findViewById(R.id.next);
    }

    @Override
    protected void initData() {
        //注册短信回调
        smsHelper=new SmsSdkHelper(getActivity());
        smsHelper.registerEventHandler(new ForgetSmsHandler(this));
        //短信发送presenter
        smsPresenter = new VerifyCodePresenter(getActivity() ,this);
    }

    @Override
    protected void initListeners() {
        getCodeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each tap matches at most one button. The presenter null checks ignore taps after
        // onDestroyView has cleared the presenter.
        if(v == getCodeButton && smsPresenter !=null){
            smsPresenter.requestCode();
        }

        if(v == nextButton && smsPresenter !=null){
            smsPresenter.verifyCode();
        }
    }

    @Override
    public String getPhone() {
        return phoneOrEmailInput.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return codeInput.getText().toString().trim();
    }

    @Override
    public void onCodeSent(boolean success,String phone) {
        if(success){
            // The button is disabled at once. The handler's first tick shows the remaining seconds
            // and keeps re-arming until 60 seconds have passed.
            getCodeButton.setEnabled(false);
            lastCodeSentTime = System.currentTimeMillis();
            countdownHandler.sendEmptyMessage(countdownMessageId);
        }
    }

    @Override
    public void onCodeVerified(String phoneOrEmail, String newpwd) {
        if(listener !=null){
            // Passes both values on. Nothing happens if onDestroyView has cleared the callback.
            listener.showChangePassword(phoneOrEmail, newpwd);
        }
    }


    /**
     * Read by ForgetCountdownHandler. At 0, more than 60 seconds always count as elapsed, so a
     * stray tick leaves the button enabled.
     */
    long lastCodeSentTime = 0;//上次拿验证码的时间
    /**
     * Created with the fragment instance, not with the view. removeMessages in onDestroyView stops
     * its loop.
     */
    Handler countdownHandler = new ForgetCountdownHandler(this);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending ticks stops the handler from touching the button after the view is
        // gone.
        countdownHandler.removeMessages(countdownMessageId);
        // The SMS handler registered in initData goes with the view.
        smsHelper.unregisterEventHandler();
        listener=null;
        // With the presenter nulled, onClick ignores any later taps.
        smsPresenter =null;
    }
}
