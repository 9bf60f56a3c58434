package com.galvovex.home.presenter;

import cn.smssdk.OnSendMessageHandler;

/**
 * The SMS SDK calls this before sending a code; it returns false for every country and number.
 */
class SmsSendHandler implements OnSendMessageHandler {
    final VerifyCodePresenter presenter;

    SmsSendHandler(VerifyCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onSendMessage(String country, String phone) {
        return false;
    }
}
