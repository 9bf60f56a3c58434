// Stand-in for the Rong IM SDK, which no registry serves: the list of conversations, built in code,
// the most recently active first. Each row shows the title (for a private conversation the other
// user's name) and the latest message; tapping one asks the app's ConversationListBehaviorListener
// and, unless it consumes the tap, opens the conversation.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[0];
    private LinearLayout list;

    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(inflater.getContext());
        list = new LinearLayout(inflater.getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list);
        RongIM.getInstance().addChangeObserver(refresher);
        refresh();
        return scrollView;
    }

    @Override
    public void onDestroyView() {
        RongIM.getInstance().removeChangeObserver(refresher);
        super.onDestroyView();
    }

    /**
     * Lists the conversation types named as query parameters, whatever their values: e.g.
     * rong://package/conversationlist?private=false lists private conversations.
     */
    public void setUri(Uri uri) {
        List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri.getQueryParameter(type.getName()) != null) {
                types.add(type);
            }
        }
        conversationTypes = types.toArray(new Conversation.ConversationType[types.size()]);
        if (list != null) {
            refresh();
        }
    }

    private void refresh() {
        list.removeAllViews();
        for (Conversation conversation : RongIMClient.getInstance().getConversationList(conversationTypes)) {
            list.addView(createRow(conversation));
        }
    }

    private View createRow(Conversation conversation) {
        Context context = getActivity();
        // Only a private conversation gets its title from user info; every other type shows its
        // target id, whereas the Rong IM kit titles a group with the name from its group info
        // provider.
        UserInfo userInfo = conversation.getConversationType() == Conversation.ConversationType.PRIVATE
                ? RongIM.getInstance().getUserInfo(conversation.getTargetId()) : null;
        String title = userInfo == null ? conversation.getTargetId() : userInfo.getName();
        final UIConversation uiConversation = new UIConversation(conversation.getConversationType(),
                conversation.getTargetId(), title, conversation.getLatestMessage().getContent());
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        // A row holds only the title and the latest message's text, without the portrait, time and
        // unread count that rows in the Rong IM kit's list show.
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setPadding(padding, padding, padding, padding);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        TextView summaryView = new TextView(context);
        summaryView.setText(MessageSummary.of(uiConversation.getMessageContent()));
        row.addView(titleView);
        row.addView(summaryView);

        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
                if (listener == null || !listener.onConversationClick(getActivity(), v, uiConversation)) {
                    RongIM.getInstance().startConversation(getActivity(), uiConversation.getConversationType(),
                            uiConversation.getConversationTargetId(), uiConversation.getUIConversationTitle());
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                RongIM.ConversationListBehaviorListener listener = RongIM.getInstance().getConversationListBehaviorListener();
                return listener != null && listener.onConversationLongClick(getActivity(), v, uiConversation);
            }
        });
        return row;
    }
}
