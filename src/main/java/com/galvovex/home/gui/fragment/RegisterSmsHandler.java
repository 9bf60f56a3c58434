/*
 * The SMS SDK callback for phone sign-up. Only event 2 with result -1 acts: it stamps
 * PhoneRegisterFragment's lastCodeSentTime and posts message 0, so CodeCountdownHandler starts
 * counting down from 60 seconds.
 */
package com.galvovex.home.gui.fragment;

import cn.smssdk.EventHandler;

/**
 * 注册短讯回调
 */
class RegisterSmsHandler extends EventHandler {
    final PhoneRegisterFragment fragment;

    RegisterSmsHandler(PhoneRegisterFragment phoneRegisterFragment) {
        fragment = phoneRegisterFragment;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        // Any other result is taken as a failure. data is cast to Throwable and its stack trace is
        // printed.
        if (result == -1) {
            switch (event) {
                // Event 3 is accepted but changes nothing.
                case 3:
                    break;
                case 2:
                    // 获取验证码后开始倒计时
                    fragment.lastCodeSentTime = System.currentTimeMillis();
                    // The posted what, 0, is the one CodeCountdownHandler checks. Any other value
                    // would be ignored, and the button would stay as it is.
                    fragment.countdownHandler.sendEmptyMessage(0);
                    break;
                default:
                    break;
            }
        } else {
            ((Throwable) data).printStackTrace();
        }
    }
}
