// Stand-in for the Rong IM SDK, which no registry serves: the text input. ConversationFragment
// draws the text field and send button itself, so this only names the choice.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class TextInputProvider extends InputProvider.MainInputProvider {
    public TextInputProvider(RongContext context) {
        super(context);
    }
}
