// Stand-in for the Rong IM SDK, which no registry serves: one conversation's screen, built in code:
// its messages (sender portrait, sender name, content), the extension buttons of its type, a text
// field and a send button. setUri picks the conversation; a chat room is joined on the way.
package io.rong.imkit.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.provider.InputProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.Locale;

public class ConversationFragment extends Fragment {

    private Conversation.ConversationType conversationType;
    private String targetId;
    private ScrollView scrollView;
    private LinearLayout messageList;
    private LinearLayout extensionBar;
    private EditText input;
    private Intent lastResultData;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        extensionBar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("输入消息");
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        inputBar.addView(extensionBar);
        inputBar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(sendButton);
        root.addView(inputBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RongIM.getInstance().addChangeObserver(refresher);
        refresh();
        return root;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeObserver(refresher);
        super.onDestroyView();
    }

    /**
     * Shows the conversation named by rong://package/conversation/type?targetId=id, where type is
     * a ConversationType name such as "private" or "chatroom". A chat room is joined here.
     */
    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        if (conversationType == Conversation.ConversationType.CHATROOM) {
            RongIMClient.getInstance().joinChatRoom(targetId);
        }
        if (messageList != null) {
            refresh();
        }
    }

    /**
     * Null until setUri.
     */
    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    /**
     * Passes the result to this type's extension providers. HomeActivity hands a result both to
     * this fragment (through the support library) and to ChatRoomFragment, which passes it on
     * again, so the same Intent is used only once.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data == lastResultData) {
            return;
        }
        lastResultData = data;
        if (conversationType == null) {
            return;
        }
        for (InputProvider.ExtendProvider provider : RongIM.getInstance().getInputExtensionProviders(conversationType)) {
            provider.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    private void sendText() {
        String text = input.getText().toString();
        if (targetId == null || text.trim().length() == 0) {
            return;
        }
        RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text));
        input.setText("");
    }

    private void refresh() {
        messageList.removeAllViews();
        extensionBar.removeAllViews();
        if (conversationType == null) {
            return;
        }
        for (final InputProvider.ExtendProvider provider : RongIM.getInstance().getInputExtensionProviders(conversationType)) {
            Button button = new Button(getActivity());
            button.setText(provider.getTitle());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    provider.onPluginClick(ConversationFragment.this);
                }
            });
            extensionBar.addView(button);
        }
        for (Message message : RongIMClient.getInstance().getMessages(conversationType, targetId)) {
            messageList.addView(createRow(message));
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * The sender's name comes from RongIM.getUserInfo (cache, then the app's provider), else from
     * the info attached to the message, else it is the sender's id.
     */
    private UserInfo senderInfo(Message message) {
        String senderId = message.getSenderUserId();
        UserInfo userInfo = senderId == null ? null : RongIM.getInstance().getUserInfo(senderId);
        if (userInfo == null) {
            userInfo = message.getContent().getUserInfo();
        }
        if (userInfo == null) {
            userInfo = new UserInfo(senderId, senderId, null);
        }
        return userInfo;
    }

    private View createRow(final Message message) {
        Context context = getActivity();
        final UserInfo sender = senderInfo(message);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        int portraitSize = (int) (40 * getResources().getDisplayMetrics().density);

        LinearLayout row = new LinearLayout(context);
        row.setPadding(padding, padding, padding, padding);

        ImageView portrait = new ImageView(context);
        // The portrait is always the platform's default app icon, and the sender's portrait uri in
        // UserInfo is never loaded, whereas the Rong IM kit shows the sender's own portrait image.
        portrait.setImageResource(android.R.drawable.sym_def_app_icon);
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onUserPortraitClick(getActivity(), conversationType, sender);
                }
            }
        });
        portrait.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onUserPortraitLongClick(getActivity(), conversationType, sender);
            }
        });

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(padding, 0, 0, 0);
        TextView name = new TextView(context);
        name.setText(sender.getName());
        View body = createBody(context, message.getContent());
        body.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                if (listener != null) {
                    listener.onMessageClick(getActivity(), v, message);
                }
            }
        });
        body.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationBehaviorListener listener = RongIM.getInstance().getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(getActivity(), v, message);
            }
        });
        column.addView(name);
        column.addView(body);

        row.addView(portrait, new LinearLayout.LayoutParams(portraitSize, portraitSize));
        row.addView(column);
        return row;
    }

    /**
     * An image shows its thumbnail when that is a local file or content uri, else a placeholder;
     * any other content shows as text.
     */
    private View createBody(Context context, MessageContent content) {
        if (content instanceof ImageMessage) {
            ImageView image = new ImageView(context);
            Uri thumbnail = ((ImageMessage) content).getThumUri();
            if (thumbnail != null && (ContentResolver.SCHEME_FILE.equals(thumbnail.getScheme())
                    || ContentResolver.SCHEME_CONTENT.equals(thumbnail.getScheme()))) {
                image.setImageURI(thumbnail);
            } else {
                image.setImageResource(android.R.drawable.ic_menu_gallery);
            }
            return image;
        }
        TextView text = new TextView(context);
        text.setText(MessageSummary.of(content));
        return text;
    }
}
