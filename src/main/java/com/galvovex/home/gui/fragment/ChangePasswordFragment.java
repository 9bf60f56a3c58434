/*
 * The last step of a password reset: it takes a new password and its confirmation for an account
 * that a code has already verified. newInstance stores the account and the code in the arguments
 * bundle, and onCreate copies them back into fields. ChangePasswordPresenter receives this
 * fragment as its ChangePasswordView, whose getters return the two trimmed inputs and the stored
 * account and code. The confirm button starts the change, and onPasswordChanged passes control
 * back through the RegisterCallback.
 */
package com.galvovex.home.gui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.presenter.ChangePasswordPresenter;
import com.galvovex.home.presenter.view.ChangePasswordView;
import com.galvovex.home.presenter.view.RegisterCallback;
import com.galvovex.home.widget.ClearEditText;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener, ChangePasswordView {
    private ClearEditText newPasswordInput;
    private ClearEditText confirmPasswordInput;
    private Button confirmButton;

    private RegisterCallback listener;

    private ChangePasswordPresenter presenter;

    private String account;//邮件地址或手机号
    private String code;

    /**
     * Only the account and the code go into the arguments bundle, under "emailphone" and "code".
     * The callback is kept on the field alone.
     */
    public static ChangePasswordFragment newInstance(RegisterCallback c, String account, String code) {
        ChangePasswordFragment fragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        args.putString("emailphone", account);
        args.putString("code", code);
        fragment.listener = c;
        fragment.setArguments(args);
        return fragment;
    }

    public ChangePasswordFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, account and code stay null, and getAccount and getCode return null.
        if (getArguments() != null) {
            code = getArguments().getString("code");
            account = getArguments().getString("emailphone");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_changepwd;
    }

    @Override
    protected void initViews() {
        newPasswordInput = (ClearEditText) findViewById(R.id.input_newpwd);
        confirmPasswordInput = (ClearEditText) findViewById(R.id.input_newpwd_confirm);
        confirmButton = (Button) findViewById(R.id.confirm_pwd);
    }

    @Override
    protected void initData() {
        presenter = new ChangePasswordPresenter(getActivity(), this);
    }

    @Override
    protected void initListeners() {
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The null check skips the tap if initData has not yet set the presenter.
        if (v == confirmButton && presenter != null) {
            presenter.changePassword();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is destroyed, clearing the callback turns onPasswordChanged into a no-op.
        listener = null;
    }

    @Override
    public String getNewPassword() {
        // Both password getters trim their input, so leading and trailing spaces are never part of
        // the password.
        return newPasswordInput.getText().toString().trim();
    }

    @Override
    public String getConfirmPassword() {
        return confirmPasswordInput.getText().toString().trim();
    }

    @Override
    public String getCode() {
        return this.code;
    }

    @Override
    public String getAccount() {
        return this.account;
    }

    @Override
    public void onPasswordChanged() {
        // Calls the callback's onBackPressed twice in a row. Nothing happens if onDestroyView has
        // already cleared it.
        if (listener != null) {
            listener.onBackPressed();
            listener.onBackPressed();
        }
    }
}
