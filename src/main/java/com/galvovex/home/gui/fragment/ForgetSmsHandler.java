/*
 * The SMS SDK callback for the password-reset screen. Only event 2 with result -1 acts: it stamps
 * the fragment's lastCodeSentTime and posts message 1 to start ForgetCountdownHandler.
 */
package com.galvovex.home.gui.fragment;

import cn.smssdk.EventHandler;

/**
 * 用于忘记密码短信的回调
 */
class ForgetSmsHandler extends EventHandler {
	final ForgetPasswordFragment fragment;

	ForgetSmsHandler(ForgetPasswordFragment forgetPasswordFragment) {
		fragment = forgetPasswordFragment;
	}

	@Override
	public void afterEvent(int event, int result, Object data) {
		// Any result other than -1 is treated as a failure. Its data is cast to Throwable and the
		// stack trace is printed.
		if (result == -1) {
			switch (event) {
				// Event 3 is accepted but changes nothing.
				case 3:
					break;
				case 2:
					// 获取验证码后开始倒计时
					fragment.lastCodeSentTime = System.currentTimeMillis();
					fragment.countdownHandler.sendEmptyMessage(1);
					break;
				default:
					break;
			}
		} else {
			((Throwable) data).printStackTrace();
		}
	}
}
