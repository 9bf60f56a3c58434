// Stand-in for the Rong IM SDK, which no registry serves: the message that announces a real-time
// location share in a conversation. Received from another user, it makes that conversation's share
// state INCOMING (see RongIMClient).
package io.rong.imlib.location.message;

import io.rong.imlib.model.MessageContent;

public class RealTimeLocationStartMessage extends MessageContent {
}
