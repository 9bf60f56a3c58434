// Stand-in for the Rong IM SDK, which no registry serves: a notice that a discussion changed,
// naming who changed it.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class DiscussionNotificationMessage extends MessageContent {
    private final String operator;

    public DiscussionNotificationMessage(String operator) {
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }
}
