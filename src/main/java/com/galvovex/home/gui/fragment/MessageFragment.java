package com.galvovex.home.gui.fragment;

import android.net.Uri;
import android.os.Bundle;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

/**
 * The messages page: lists the private conversations. Tapping one goes to
 * RongEventManager.onConversationClick, then opens ConversationActivity.
 */
public class MessageFragment extends BaseFragment {

    private ConversationListFragment listFragment;

    /**
     * Attaches an empty argument bundle, so getArguments() is non-null for instances made here.
     */
    public static MessageFragment newInstance() {
        MessageFragment fragment = new MessageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MessageFragment() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void initViews() {
        // The child is declared in fragment_message and found by id, not created here; if that id
        // is absent, listFragment stays null and initData throws.
        listFragment = (ConversationListFragment) getChildFragmentManager().findFragmentById(R.id.conversation_list);
    }

    @Override
    protected void initData() {
        // The list shows the conversation types named as query parameters.
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .build();
        listFragment.setUri(uri);
    }

    @Override
    protected void initListeners() {

    }
}
