// Stand-in for the Rong IM SDK, which no registry serves: the inputs of a conversation: the main
// (text) input and the extension buttons ConversationFragment shows beside it.
package io.rong.imkit.widget.provider;

import android.content.Intent;

import io.rong.imkit.RongContext;
import io.rong.imkit.fragment.ConversationFragment;

public abstract class InputProvider {
    private final RongContext context;

    public InputProvider(RongContext context) {
        this.context = context;
    }

    public RongContext getContext() {
        return context;
    }

    public abstract static class MainInputProvider extends InputProvider {
        public MainInputProvider(RongContext context) {
            super(context);
        }
    }

    /**
     * One button beside the input. A provider is shared by every open conversation, so the
     * fragment that was clicked is passed in.
     */
    public abstract static class ExtendProvider extends InputProvider {
        public ExtendProvider(RongContext context) {
            super(context);
        }

        public abstract String getTitle();

        public abstract void onPluginClick(ConversationFragment fragment);

        /**
         * Gets every result that reaches the fragment; a provider acts only on its own request code.
         */
        public abstract void onActivityResult(ConversationFragment fragment, int requestCode, int resultCode, Intent data);
    }
}
