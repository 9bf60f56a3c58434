// Stand-in for the Rong IM SDK, which no registry serves: a location message. The app only tells it
// apart by type.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class LocationMessage extends MessageContent {
}
