/*
 * Drives the once-a-second countdown on ForgetPasswordFragment's get-code button, using message 1.
 * It reads lastCodeSentTime, keeps the button disabled with the remaining seconds showing, and
 * re-enables it once 60 seconds have passed.
 */
package com.galvovex.home.gui.fragment;

import android.os.Handler;
import android.os.Message;

import com.galvovex.home.R;

class ForgetCountdownHandler extends Handler{
    final ForgetPasswordFragment fragment;

    ForgetCountdownHandler(ForgetPasswordFragment forgetPasswordFragment) {
        fragment = forgetPasswordFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message with any other what, or one that arrives after the fragment has lost its
        // activity, is ignored. Ignoring it ends the self-rescheduling loop.
        if (msg.what == 1 && fragment.getActivity() != null) {
            long now = System.currentTimeMillis();
            // 判断是否在一分钟之内，否：可以点击，是：不可点击，并显示剩余时间，并每秒更新剩余时间
            if (now - fragment.lastCodeSentTime > 60 * 1000) {
                fragment.getCodeButton.setText(R.string.get_code);
                fragment.getCodeButton.setEnabled(true);
            } else {
                fragment.getCodeButton.setEnabled(false);
                // Integer division rounds down. Example: 2,500 ms after sending, (60000 - 2500) /
                // 1000 gives 57.
                fragment.getCodeButton.setText(String.format(fragment.getString(R.string.get_code_later), (60 * 1000 - (now - fragment.lastCodeSentTime)) / 1000));
                // Each one-second tick recomputes from the clock instead of counting down a stored
                // value.
                sendEmptyMessageDelayed(1, 1000);
            }
		}
    }
}
