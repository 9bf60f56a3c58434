/*
 * Phone sign-up: the user enters a phone number, code, nickname and password, requests an SMS code
 * and registers. The get-code tap goes to VerifyCodePresenter and the register tap to
 * RegisterByCodePresenter. Both receive this fragment as their view, whose getters return the
 * trimmed inputs. The countdown starts from RegisterSmsHandler, the SMS SDK callback, which stamps
 * lastCodeSentTime and posts message 0 to CodeCountdownHandler. onCodeSent and onCodeVerified have
 * empty bodies. A successful registration sends two back presses to the RegisterCallback.
 */
package com.galvovex.home.gui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.plugin.sms.SmsSdkHelper;
import com.galvovex.home.presenter.RegisterByCodePresenter;
import com.galvovex.home.presenter.VerifyCodePresenter;
import com.galvovex.home.presenter.view.RegisterByCodeView;
import com.galvovex.home.presenter.view.RegisterCallback;
import com.galvovex.home.presenter.view.VerifyCodeView;
import com.galvovex.home.widget.ClearEditText;

/**
 * 手机注册
 */
public class PhoneRegisterFragment extends BaseFragment implements View.OnClickListener , VerifyCodeView ,
		RegisterByCodeView{
	private ClearEditText phoneInput;//手机号输入框
	private ClearEditText codeInput;//验证码输入框
	private Button registerButton;
	/**
	 * Package-private so that CodeCountdownHandler can relabel it and enable it.
	 */
	Button getCodeButton;

	private SmsSdkHelper smsHelper;
	private VerifyCodePresenter smsPresenter;
	private RegisterByCodePresenter registerPresenter;

	private ClearEditText nicknameInput;
	private ClearEditText passwordInput;

	private RegisterCallback listener;

	/**
	 * Written by RegisterSmsHandler and read by CodeCountdownHandler. At 0, more than 60 seconds
	 * count as elapsed and the button stays enabled.
	 */
	long lastCodeSentTime = 0;//上次拿验证码的时间
	/**
	 * Has the same value, 0, as the what that CodeCountdownHandler checks and RegisterSmsHandler
	 * posts.
	 */
	private final int codeRequestType = 0;
	/**
	 * Created with the fragment instance. It keeps re-arming itself every second for up to 60
	 * seconds while the fragment has an activity.
	 */
	Handler countdownHandler = new CodeCountdownHandler(this);

	public static PhoneRegisterFragment newInstance(RegisterCallback c) {
		PhoneRegisterFragment fragment = new PhoneRegisterFragment();
		fragment.setArguments(new Bundle());
		fragment.listener = c;
		return fragment;
	}

	public PhoneRegisterFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_phone_register;
	}

	@Override
	protected void initViews() {
		codeInput = (ClearEditText) findViewById(R.id.input_code);
		nicknameInput = (ClearEditText) findViewById(R.id.input_nickname);
		phoneInput = (ClearEditText) findViewById(R.id.input_phone);
		passwordInput = (ClearEditText) findViewById(R.id.input_password);
		getCodeButton = (Button) findViewById(R.id.get_code);
		registerButton = (Button) findViewById(R.id.register);
	}

	@Override
	protected void initData() {
		//注册短信回调
		smsHelper=new SmsSdkHelper(getActivity());
		smsHelper.registerEventHandler(new RegisterSmsHandler(this));
		//短信发送presenter
		smsPresenter = new VerifyCodePresenter(getActivity(), this);
		//注册 presenter
		registerPresenter = new RegisterByCodePresenter(getActivity() ,this);
	}

	@Override
	protected void initListeners() {
		getCodeButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Presenters are nulled here, so onClick ignores clicks that arrive after the view is
		// gone. The SMS handler registered in initData goes with the view.
		smsHelper.unregisterEventHandler();
		listener = null;
		smsPresenter=null;
		registerPresenter=null;
	}

	@Override
	public String getPhone() {
		return phoneInput.getText().toString().trim();
	}

	@Override
	public String getCode() {
		return codeInput.getText().toString().trim();
	}

	@Override
	public void onCodeSent(boolean success,String phone) {

	}

	@Override
	public String getNickname() {
		// Nickname and password are trimmed like the other inputs, so surrounding spaces never
		// reach the presenter.
		return nicknameInput.getText().toString().trim();
	}

	@Override
	public String getPassword() {
		return passwordInput.getText().toString().trim();
	}

	@Override
	public void onRegisterSuccess(UserInfoBean user) {
		// Calls onBackPressed twice in a row on the callback. Nothing happens once onDestroyView
		// has cleared it.
		if(listener!=null){
			listener.onBackPressed();
			listener.onBackPressed();
		}
	}

	@Override
	public void onCodeVerified(String phone, String token) {

	}

	@Override
	public void onClick(View view) {
		if(view == getCodeButton && smsPresenter !=null){
			smsPresenter.requestCode();
		}

		if(view == registerButton && registerPresenter !=null){
			registerPresenter.register();
		}
	}
}
