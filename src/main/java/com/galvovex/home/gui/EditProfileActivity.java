/*
 * Edits one profile field. The intent supplies the action-bar title, the form key and whether the
 * input shows one line or three. Save sends the trimmed text through TokenPresenter, and
 * getFormData builds the single-entry form for it. When the presenter reports the updated user,
 * the bean is posted on EventBus and the screen closes.
 */
package com.galvovex.home.gui;

import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseActivity;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.presenter.TokenPresenter;
import com.galvovex.home.presenter.view.OnUserInfoListener;
import com.galvovex.home.utils.IntentKey;
import com.galvovex.home.widget.ClearEditText;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class EditProfileActivity extends BaseActivity implements OnUserInfoListener {

    private ClearEditText inputView;
    private String title;
    private String key;
    private TokenPresenter presenter;
    /**
     * Defaults to one line, and getIntentData also falls back to true when the extra is missing.
     */
    private boolean singleLine = true;

    @Override
    protected void initViews() {
        // Reads title and singleLine, so they must already be taken from the intent; otherwise the
        // title is null and one line is used.
        inputView = (ClearEditText) findViewById(R.id.input);

        getSupportActionBar().setTitle(title);
        inputView.setLines(singleLine ? 1 : 3);
    }

    @Override
    protected void initData() {
        presenter = new TokenPresenter(this, this);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void getIntentData() {
        title = getIntent().getStringExtra(IntentKey.TYPE_TITLE);
        key = getIntent().getStringExtra(IntentKey.TYPE_KEY);
        singleLine = getIntent().getBooleanExtra(IntentKey.TYPE_ISSINGLE, true);
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_editsign);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            finish();
            return true;
        } else if (item.getItemId() == R.id.save) {
            String content = inputView.getText().toString().trim();
            // Blank or whitespace-only input is consumed without saving, so nothing is sent.
            if (TextUtils.isEmpty(content)) {
                return true;
            }
            presenter.updateProfile();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public HashMap<String, String> getFormData() {
        // Holds one entry, the intent's key mapped to the trimmed input; for example, key sign
        // with input "  hi " gives {sign=hi}. A null key from a missing extra is still accepted by
        // HashMap.
        HashMap<String, String> form = new HashMap<String, String>();
        form.put(key, inputView.getText().toString().trim());
        return form;
    }

    /**
     * Posts the returned user on the default EventBus for any subscribers, then closes the editor.
     */
    @Override
    public void showUserInfo(UserInfoBean bean) {
        EventBus.getDefault().post(bean);
        finish();
    }

    public void onError(String errMsg) {

    }

    @Override
    public void uploadAvatar(String token) {

    }
}
