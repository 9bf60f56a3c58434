/*
 * Hosts a chat-room conversation in an embedded ConversationFragment and, for singer rooms, an
 * invite panel. Arguments from newInstance give the title, target id and type. initData points the
 * conversation at a URI built from the package name, the chat-room type and the target id, then
 * subscribes to EventBus. From then on three event types drive it: a checked CheckState re-points
 * the conversation, an ActivityResult goes to the share dialog and the conversation, and an
 * IntStringPair shows or hides the share panel.
 */
package com.galvovex.home.gui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.model.ActivityResult;
import com.galvovex.home.model.CheckState;
import com.galvovex.home.model.IntStringPair;
import com.galvovex.home.presenter.GroupMemberPresenter;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.share.ShareDialog;

import de.greenrobot.event.EventBus;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

public class ChatRoomFragment extends BaseFragment {
    /**
     * type is only compared with GroupMemberPresenter.TYPE_SINGER, to decide whether the share
     * panel may appear.
     */
    private String roomTitle, targetId, type;
    private Conversation.ConversationType conversationType;
    private ConversationFragment conversationFragment;
    private ShareDialog shareHelper;
    private ViewStub shareStub;

    public static ChatRoomFragment newInstance(String title, String id, String type) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("targetId", id);
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            roomTitle = getArguments().getString("title");
            targetId = getArguments().getString("targetId");
            type = getArguments().getString("type");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_room;
    }

    @Override
    protected void initViews() {
        // Kept, because the stub leaves the view tree once inflated and then passes its
        // visibility on to the inflated panel.
        shareStub = (ViewStub) findViewById(R.id.share_stub);
    }

    @Override
    protected void initData() {
        // The conversation type is fixed to CHATROOM whatever the type argument says.
        conversationType = Conversation.ConversationType.CHATROOM;
        setConversationUri(conversationType, targetId);
        // Paired with the unregister in onDestroyView; from here on the three onEventMainThread
        // methods receive posts.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initListeners() {

    }

    private void setConversationUri(Conversation.ConversationType conversationType, String targetId) {
        conversationFragment = (ConversationFragment)getChildFragmentManager().findFragmentById(R.id.conversation);

        if (UserSession.getInstance().isLoggedIn()) {
            Uri uri = Uri.parse("rong://" + getActivity()
                    .getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(conversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", targetId)
                    .build();
            conversationFragment.setUri(uri);
        }
    }

    /**
     * Builds the same URI as setConversationUri but skips the login check; an unchecked state
     * leaves the conversation as it is.
     */
    public void onEventMainThread(CheckState state) {
        if (state.isChecked()) {
            Uri uri = Uri.parse("rong://" + getActivity()
                    .getApplicationInfo().packageName).buildUpon()
                    .appendPath("conversation")
                    .appendPath(conversationType.getName().toLowerCase())
                    .appendQueryParameter("targetId", targetId)
                    .build();
            conversationFragment.setUri(uri);
        }
    }

    /**
     * Activity results reach this fragment as EventBus posts. The share dialog gets the raw codes,
     * and only while it is active. The conversation gets 74135 rewritten to 8599 and 74264 to
     * 8728, with any other code passed unchanged.
     */
    public void onEventMainThread(ActivityResult activityResult) {
        if (shareHelper != null && shareHelper.isActive()) {
             shareHelper.onActivityResult(getActivity(), activityResult.getRequestCode(), activityResult.getResultCode(), activityResult.getData());
        }
        if (conversationFragment != null) {
            int requestCode = activityResult.getRequestCode();
            if (activityResult.getRequestCode() == 74135) {
                requestCode = 8599;
            }
            if (activityResult.getRequestCode() == 74264) {
                requestCode = 8728;
            }
            conversationFragment.onActivityResult(requestCode, activityResult.getResultCode(), activityResult.getData());
        }
    }

    /**
     * The panel shows only when all three hold: the code is at most 2, the message equals this
     * room's targetId, and the room type is singer. For example, code 2 with this room's id in a
     * singer room shows it, while code 3 or another room's id hides it.
     */
    public void onEventMainThread(IntStringPair pair) {
        if (pair.getCode() <= 2 && targetId.equals(pair.getMessage()) && type.equals(GroupMemberPresenter.TYPE_SINGER)) {
            showShareView();
        } else {
            hideShareView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the subscription made in initData, so events no longer reach a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The first call inflates the stub, which can be done only once, and builds the dialog on it
     * with a fixed invite message plus share link, title, content and logo. Later calls reuse that
     * dialog.
     */
    private void showShareView() {
        if (shareHelper == null) {
            shareHelper = new ShareDialog(getActivity(), shareStub.inflate(), false, "亲爱的朋友，歌手专属聊天室只有当人数大于2人时，才能开启，你可以邀请你的朋友和你一起来听歌，打开歌手专属聊天室。");
            shareHelper.setShareInfo("http://www.share.example/download.html", getString(R.string.share_out_content), "http://203.0.113.10:3001/images/logo.png",
                    getString(R.string.share_out_title), true, false);
        }
        shareHelper.showShare();
    }

    /**
     * Works before the first show too, since the stub itself accepts the visibility.
     */
    private void hideShareView() {
        shareStub.setVisibility(View.GONE);
    }

}
