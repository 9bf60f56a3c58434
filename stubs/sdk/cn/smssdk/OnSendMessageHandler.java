// Stand-in for the SMS code SDK's pre-send hook, which no registry serves: asked before a code is
// requested for a number.
package cn.smssdk;

public interface OnSendMessageHandler {

    /**
     * Returns true to have no code sent.
     */
    boolean onSendMessage(String country, String phone);
}
