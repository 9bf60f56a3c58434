/*
 * Drives the once-a-second countdown on PhoneRegisterFragment's get-code button. It reads the
 * fragment's lastCodeSentTime and reschedules itself with message 0 until 60 seconds have passed,
 * then restores and enables the button.
 */
package com.galvovex.home.gui.fragment;

import android.os.Handler;
import android.os.Message;

import com.galvovex.home.R;

class CodeCountdownHandler extends Handler{
    final PhoneRegisterFragment fragment;

    CodeCountdownHandler(PhoneRegisterFragment phoneRegisterFragment) {
        fragment = phoneRegisterFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message with any other what, or one that arrives when the fragment has no activity, is
        // dropped. Dropping it also ends the rescheduling loop.
        if (msg.what == 0 && fragment.getActivity() != null) {
            long now = System.currentTimeMillis();
            // 判断是否在一分钟之内，否：可以点击，是：不可点击，并显示剩余时间，并每秒更新剩余时间
            if (now - fragment.lastCodeSentTime > 60 * 1000) {
                fragment.getCodeButton.setText(R.string.get_code);
                fragment.getCodeButton.setEnabled(true);
            } else {
                fragment.getCodeButton.setEnabled(false);
                // Remaining seconds round down. Example: a code sent 15,400 ms ago gives (60000 -
                // 15400) / 1000 = 44.
                fragment.getCodeButton.setText(String.format(fragment.getString(R.string.get_code_later), (60 * 1000 - (now - fragment.lastCodeSentTime)) / 1000));
                // The next tick comes one second later. Each tick recomputes from the clock, so a
                // late tick shows the right value rather than drifting.
                sendEmptyMessageDelayed(0, 1000);
            }
		}
    }
}
