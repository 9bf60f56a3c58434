// Stand-in for the Rong IM SDK, which no registry serves: a public service message with several
// rich items. The app only tells it apart by type.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class PublicServiceMultiRichContentMessage extends MessageContent {
}
