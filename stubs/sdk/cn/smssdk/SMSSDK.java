// Stand-in for the SMS code SDK, which no registry serves: getVerificationCode asks the app's own
// server (POST <SERVER_URL meta-data>sms/code, form field phone) to send a code to the number; the
// server makes and keeps the code to check it later. The outcome goes to every registered
// EventHandler.
package cn.smssdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class SMSSDK {

    /** The event of a code request. */
    private static final int EVENT_GET_VERIFICATION_CODE = 2;
    private static final int RESULT_COMPLETE = -1;
    private static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new ArrayList<EventHandler>();
    private static String serverUrl;

    private SMSSDK() {
    }

    /**
     * Takes the server address from the context's SERVER_URL meta-data. The key and secret are
     * not used by the stand-in.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            serverUrl = ai.metaData.getString("SERVER_URL");
        } catch (PackageManager.NameNotFoundException e) {
            serverUrl = null;
        }
    }

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void unregisterAllEventHandler() {
        synchronized (handlers) {
            handlers.clear();
        }
    }

    /**
     * Unless sendHandler returns true, has the server send a code to the phone on a background
     * thread, then tells every registered handler afterEvent(2, -1, null) when the server
     * answered 2xx, or afterEvent(2, 0, throwable) when it did not.
     */
    public static void getVerificationCode(String country, String phone,
                                           OnSendMessageHandler sendHandler) {
        if (sendHandler != null && sendHandler.onSendMessage(country, phone)) {
            return;
        }
        new Thread(new SendCodeTask(serverUrl, phone), "SMSSDK").start();
    }

    private static void notifyHandlers(int event, int result, Object data) {
        List<EventHandler> current;
        synchronized (handlers) {
            current = new ArrayList<EventHandler>(handlers);
        }
        for (EventHandler handler : current) {
            handler.afterEvent(event, result, data);
        }
    }

    private static final class SendCodeTask implements Runnable {
        private final String serverUrl;
        private final String phone;

        SendCodeTask(String serverUrl, String phone) {
            this.serverUrl = serverUrl;
            this.phone = phone;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection connection =
                        (HttpURLConnection) new URL(serverUrl + "sms/code").openConnection();
                int code;
                try {
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    OutputStream out = connection.getOutputStream();
                    out.write(("phone=" + URLEncoder.encode(phone, "UTF-8")).getBytes("UTF-8"));
                    out.close();
                    code = connection.getResponseCode();
                } finally {
                    connection.disconnect();
                }
                if (code < 200 || code >= 300) {
                    throw new IOException("sms/code answered HTTP " + code);
                }
            } catch (IOException e) {
                notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, e);
                return;
            }
            notifyHandlers(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
        }
    }
}
