package com.galvovex.home.gui;

import android.net.Uri;
import android.view.MenuItem;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseActivity;
import com.galvovex.home.presenter.UserSession;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

public class ConversationActivity extends BaseActivity {

    private String title;
    private String targetId;
    private String text;

    private Conversation.ConversationType conversationType;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // getData() must be non-null here, so this screen has to be started with a URI rather than
        // plain extras.
        title = getIntent().getData().getQueryParameter("title");

        targetId = getIntent().getData().getQueryParameter("targetId");
        getSupportActionBar().setTitle(title);

        // The last path segment names the type, e.g. "private" becomes PRIVATE in any device locale.
        // A name outside the enum makes valueOf throw.
        conversationType = Conversation.ConversationType.valueOf(getIntent().getData().getLastPathSegment().toUpperCase(Locale.ENGLISH));
        openConversation(conversationType, targetId);

    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void getIntentData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_chat_room);
    }

    private void openConversation(Conversation.ConversationType conversationType, String targetId) {
        ConversationFragment fragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(conversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();

        fragment.setUri(uri);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Marks this target as the active session while the screen is in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        UserSession.getInstance().setSessionId(targetId);
    }


    /**
     * Clears the active session to null once the screen is no longer visible.
     */
    @Override
    public void onStop() {
        super.onStop();
        UserSession.getInstance().setSessionId(null);
    }
}
