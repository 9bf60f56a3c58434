// Stand-in for the SMS code SDK's event handler, which no registry serves: the app extends it to
// hear how a request went (see SMSSDK.getVerificationCode).
package cn.smssdk;

public class EventHandler {

    /**
     * Called on a background thread. Does nothing unless overridden.
     */
    public void afterEvent(int event, int result, Object data) {
    }
}
