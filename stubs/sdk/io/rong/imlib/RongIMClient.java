// Stand-in for the Rong IM SDK, which no registry serves: the IM service itself, kept in memory
// inside the app process. It connects one user by token, stores every conversation's messages,
// tracks joined chat rooms and real-time location shares, and hands arriving messages to the
// receive listener, or, while the connection is down, a push notice to the push listener. With no
// real server, deliverMessage is how a message from another user arrives.
package io.rong.imlib;

import android.util.Log;

import io.rong.imlib.location.RealTimeLocationConstant;
import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {

    private static final String TAG = "RongIMClient";

    public enum ErrorCode {
        NOT_CONNECTED, NOT_IN_CHATROOM, NOT_FOUND
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /**
     * onSuccess gets the connected user's id.
     */
    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED("Connect success."),
            DISCONNECTED("Disconnected.");

            private final String message;

            ConnectionStatus(String message) {
                this.message = message;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus connectionStatus);
    }

    public interface OnReceiveMessageListener {
        /**
         * left is the number of messages still waiting behind this one; always 0 here.
         */
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage pushNotificationMessage);
    }

    private static RongIMClient instance;

    private String currentUserId;
    private int lastMessageId;
    /**
     * Messages of each conversation, oldest first, keyed by key(type, targetId).
     */
    private final Map<String, List<Message>> history = new LinkedHashMap<String, List<Message>>();
    private final Set<String> joinedChatRooms = new HashSet<String>();
    private final Map<String, RealTimeLocationConstant.RealTimeLocationStatus> locationStates =
            new HashMap<String, RealTimeLocationConstant.RealTimeLocationStatus>();
    private OnReceiveMessageListener receiveMessageListener;
    private ConnectionStatusListener connectionStatusListener;
    private OnReceivePushMessageListener pushMessageListener;

    /**
     * Starts a fresh, empty service, as at the start of the app process (RongIM.init calls it).
     */
    public static synchronized void init() {
        instance = new RongIMClient();
    }

    public static synchronized RongIMClient getInstance() {
        if (instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getName() + "/" + targetId;
    }

    /**
     * The app's server issues tokens as "userId:secret"; the part before ':' becomes the connected
     * user. A token without it calls onTokenIncorrect. The callback runs on the caller's thread.
     */
    public void connect(String token, ConnectCallback callback) {
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon <= 0) {
            callback.onTokenIncorrect();
            return;
        }
        String userId = token.substring(0, colon);
        synchronized (this) {
            currentUserId = userId;
        }
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        }
        callback.onSuccess(userId);
    }

    /**
     * Disconnects the current user and leaves every joined chat room. Stored messages stay.
     */
    public void logout() {
        synchronized (this) {
            currentUserId = null;
            joinedChatRooms.clear();
        }
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
        }
    }

    /**
     * Null while no user is connected.
     */
    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public void setOnReceivePushMessageListener(OnReceivePushMessageListener listener) {
        pushMessageListener = listener;
    }

    /**
     * Joining needs no connection; sending to the room does.
     */
    public synchronized void joinChatRoom(String roomId) {
        joinedChatRooms.add(roomId);
    }

    /**
     * Stores the message as sent by the current user and returns null, or marks it FAILED and
     * returns why: no connected user, or a chat room not joined. Failed messages are not stored.
     */
    public ErrorCode sendMessage(Message message) {
        synchronized (this) {
            ErrorCode error = null;
            if (currentUserId == null) {
                error = ErrorCode.NOT_CONNECTED;
            } else if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                    && !joinedChatRooms.contains(message.getTargetId())) {
                error = ErrorCode.NOT_IN_CHATROOM;
            }
            if (error != null) {
                message.setSentStatus(Message.SentStatus.FAILED);
                return error;
            }
            message.setSenderUserId(currentUserId);
            message.setSentStatus(Message.SentStatus.SENT);
            store(message);
            return null;
        }
    }

    /**
     * The entry point for a message that another user sends to this one (tests use it, as there is
     * no server). targetId is the conversation as this user sees it: the sender's id for PRIVATE,
     * the room id for CHATROOM. sender, if not null, is attached to the content as the sender's
     * client would (the app's clients always attach their user info). The message is stored, a
     * RealTimeLocationStartMessage makes an IDLE share INCOMING, and the receive listener is
     * called on the caller's thread; while no user is connected, the push listener gets a push
     * notice in its place. Returns the stored message.
     */
    public Message deliverMessage(Conversation.ConversationType type, String targetId, UserInfo sender,
                                  MessageContent content) {
        Message message = Message.obtain(targetId, type, content);
        boolean connected;
        synchronized (this) {
            connected = currentUserId != null;
            if (sender != null) {
                content.setUserInfo(sender);
                message.setSenderUserId(sender.getUserId());
            } else if (type == Conversation.ConversationType.PRIVATE) {
                message.setSenderUserId(targetId);
            }
            message.setSentStatus(Message.SentStatus.SENT);
            store(message);
            if (content instanceof RealTimeLocationStartMessage
                    && getRealTimeLocationCurrentState(type, targetId)
                    == RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE) {
                locationStates.put(key(type, targetId), RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING);
            }
        }
        Log.d(TAG, "deliverMessage " + message.getObjectName() + " to " + key(type, targetId));
        if (!connected && pushMessageListener != null) {
            String text = content instanceof TextMessage ? ((TextMessage) content).getContent()
                    : message.getObjectName();
            pushMessageListener.onReceivePushMessage(new PushNotificationMessage(type, message.getObjectName(), text));
        } else if (receiveMessageListener != null) {
            receiveMessageListener.onReceived(message, 0);
        }
        return message;
    }

    private void store(Message message) {
        String k = key(message.getConversationType(), message.getTargetId());
        List<Message> messages = history.get(k);
        if (messages == null) {
            messages = new ArrayList<Message>();
            history.put(k, messages);
        }
        message.setMessageId(++lastMessageId);
        messages.add(message);
    }

    /**
     * A copy of the conversation's messages, oldest first; empty for an unknown conversation.
     */
    public synchronized List<Message> getMessages(Conversation.ConversationType type, String targetId) {
        List<Message> messages = history.get(key(type, targetId));
        return messages == null ? new ArrayList<Message>() : new ArrayList<Message>(messages);
    }

    /**
     * The conversations of the given types that have messages, the most recently active first.
     */
    public synchronized List<Conversation> getConversationList(Conversation.ConversationType... types) {
        List<Conversation.ConversationType> wanted = Arrays.asList(types);
        List<Conversation> conversations = new ArrayList<Conversation>();
        for (List<Message> messages : history.values()) {
            Message latest = messages.get(messages.size() - 1);
            if (wanted.contains(latest.getConversationType())) {
                conversations.add(new Conversation(latest.getConversationType(), latest.getTargetId(), latest));
            }
        }
        Collections.sort(conversations, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                return b.getLatestMessage().getMessageId() - a.getLatestMessage().getMessageId();
            }
        });
        return conversations;
    }

    /**
     * IDLE for a conversation that never had a share.
     */
    public synchronized RealTimeLocationConstant.RealTimeLocationStatus getRealTimeLocationCurrentState(
            Conversation.ConversationType type, String targetId) {
        RealTimeLocationConstant.RealTimeLocationStatus status = locationStates.get(key(type, targetId));
        return status == null ? RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE : status;
    }

    public synchronized void startRealTimeLocation(Conversation.ConversationType type, String targetId) {
        locationStates.put(key(type, targetId), RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING);
    }

    public synchronized void joinRealTimeLocation(Conversation.ConversationType type, String targetId) {
        locationStates.put(key(type, targetId), RealTimeLocationConstant.RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED);
    }
}
