// Stand-in for the Rong IM SDK, which no registry serves: one row of ConversationListFragment: the
// conversation, the title shown and the content of its latest message.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String conversationTargetId;
    private final String uiConversationTitle;
    private final MessageContent messageContent;

    public UIConversation(Conversation.ConversationType conversationType, String conversationTargetId,
                          String uiConversationTitle, MessageContent messageContent) {
        this.conversationType = conversationType;
        this.conversationTargetId = conversationTargetId;
        this.uiConversationTitle = uiConversationTitle;
        this.messageContent = messageContent;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return conversationTargetId;
    }

    public String getUIConversationTitle() {
        return uiConversationTitle;
    }

    public MessageContent getMessageContent() {
        return messageContent;
    }
}
