// Stand-in for the Rong IM SDK, which no registry serves: a public service rich message. The app
// only tells it apart by type.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class PublicServiceRichContentMessage extends MessageContent {
}
