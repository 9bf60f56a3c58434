/*
 * Collects email, password and nickname for an email sign-up and hands the work to a
 * RegisterPresenter, which reads the fields back through the RegisterView getters. The register
 * button starts the presenter. The phone-register link and a successful registration return to the
 * host through the RegisterCallback given to newInstance. The callback and the presenter are
 * dropped when the view is destroyed.
 */
package com.galvovex.home.gui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.bean.UserInfoBean;
import com.galvovex.home.presenter.RegisterPresenter;
import com.galvovex.home.presenter.view.RegisterCallback;
import com.galvovex.home.presenter.view.RegisterView;
import com.galvovex.home.widget.ClearEditText;

public class EmailRegisterFragment extends BaseFragment implements View.OnClickListener, RegisterView {
    private ClearEditText emailInput, passwordInput, nicknameInput;
    private Button registerButton;
    private TextView phoneRegisterView;
    private RegisterPresenter presenter;
    private RegisterCallback listener;

    /**
     * The callback is kept in a field, not in the arguments bundle.
     */
    public static EmailRegisterFragment newInstance(RegisterCallback back) {
        EmailRegisterFragment fragment = new EmailRegisterFragment();
        fragment.setArguments(new Bundle());
        fragment.listener = back;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_email_register;
    }

    @Override
    protected void initViews() {
        emailInput = (ClearEditText)findViewById(R.id.input_email);
        passwordInput = (ClearEditText)findViewById(R.id.input_password);
        nicknameInput = (ClearEditText)findViewById(R.id.input_nickname);
        registerButton = (Button)findViewById(R.id.register);
        phoneRegisterView = (TextView)findViewById(R.id.phone_register);
        // Created with this fragment as its view, so getEmail, getPassword and getNickname are how
        // it reads the input.
        presenter = new RegisterPresenter(getActivity(), this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {
        registerButton.setOnClickListener(this);
        phoneRegisterView.setOnClickListener(this);
    }

    /**
     * Each click is tested against both views separately. A null presenter or listener, as after
     * onDestroyView, makes the click do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v == registerButton) {
            if (presenter != null) {
                presenter.register();
            }
        }
        if (v == phoneRegisterView) {
            if (listener != null) {
                listener.showRegisterPhone();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listener = null;
        presenter = null;
    }

    @Override
    public String getEmail() {
        return emailInput.getText().toString().trim();
    }

    @Override
    public String getPassword() {
        return passwordInput.getText().toString().trim();
    }

    @Override
    public String getNickname() {
        return nicknameInput.getText().toString().trim();
    }

    @Override
    public void onRegisterSuccess(UserInfoBean data) {
        if (listener != null) {
            listener.onBackPressed();
        }
    }
}
