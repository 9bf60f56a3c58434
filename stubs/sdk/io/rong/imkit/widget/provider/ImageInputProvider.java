// Stand-in for the Rong IM SDK, which no registry serves: the "图片" button: picks an image and sends
// it to the conversation as an ImageMessage.
package io.rong.imkit.widget.provider;

import android.app.Activity;
import android.content.Intent;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.message.ImageMessage;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    /**
     * The code the app's ChatRoomFragment maps a nested fragment's pick result back to.
     */
    static final int REQUEST_PICK = 8599;

    public ImageInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return "图片";
    }

    @Override
    public void onPluginClick(ConversationFragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(ConversationFragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            RongIM.getInstance().sendMessage(fragment.getConversationType(), fragment.getTargetId(),
                    ImageMessage.obtain(data.getData(), data.getData()));
        }
    }
}
