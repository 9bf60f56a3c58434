// Stand-in for the Rong IM SDK, which no registry serves: one message of a conversation: where it
// belongs, who sent it, its content and whether sending it worked.
package io.rong.imlib.model;

public class Message {

    public enum SentStatus {
        SENDING, SENT, FAILED
    }

    private int messageId;
    private Conversation.ConversationType conversationType;
    private String targetId;
    private String senderUserId;
    private MessageContent content;
    private SentStatus sentStatus;
    private String extra;

    public static Message obtain(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.conversationType = conversationType;
        message.content = content;
        message.sentStatus = SentStatus.SENDING;
        return message;
    }

    /**
     * The content's class name, e.g. "TextMessage".
     */
    public String getObjectName() {
        // Unlike the Rong SDK, which returns the tag registered for the content type (RC:TxtMsg
        // for a text message), this stub returns the content's simple Java class name.
        return content == null ? null : content.getClass().getSimpleName();
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public MessageContent getContent() {
        return content;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(SentStatus sentStatus) {
        this.sentStatus = sentStatus;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
