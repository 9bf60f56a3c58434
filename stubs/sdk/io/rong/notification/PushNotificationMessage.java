// Stand-in for the Rong IM SDK, which no registry serves: a push notice for a message that arrived
// while the app was not connected, handed by the in-memory service to the app's push listener.
package io.rong.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {
    private final Conversation.ConversationType conversationType;
    private final String objectName;
    private final String pushContent;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String objectName, String pushContent) {
        this.conversationType = conversationType;
        this.objectName = objectName;
        this.pushContent = pushContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getPushContent() {
        return pushContent;
    }
}
