// Stand-in for the Rong IM SDK, which no registry serves: the one-line text the kit's fragments
// show for a message content.
package io.rong.imkit.fragment;

import io.rong.imlib.location.message.RealTimeLocationStartMessage;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

final class MessageSummary {

    private MessageSummary() {
    }

    static String of(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else if (content instanceof ImageMessage) {
            return "[图片]";
        } else if (content instanceof RealTimeLocationStartMessage) {
            return "[位置共享]";
        }
        return "[消息]";
    }
}
