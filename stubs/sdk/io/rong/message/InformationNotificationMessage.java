// Stand-in for the Rong IM SDK, which no registry serves: a grey information notice. The app only
// tells it apart by type.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class InformationNotificationMessage extends MessageContent {
}
