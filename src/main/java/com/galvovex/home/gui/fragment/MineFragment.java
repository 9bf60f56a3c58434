/*
 * Hosts the account pages in one container and switches between them through the RegisterCallback
 * methods it gives each child page. initViews shows the login page, with automatic guest login,
 * when no user session is logged in, and the personal page otherwise. The register, password-reset
 * and phone-register pages are added on top with back-stack entries, while login and
 * change-password replace the current page. onBackPressed pops these entries before letting the
 * base class handle back.
 */
package com.galvovex.home.gui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.galvovex.home.R;
import com.galvovex.home.base.BaseFragment;
import com.galvovex.home.presenter.UserSession;
import com.galvovex.home.presenter.view.RegisterCallback;

public class MineFragment extends BaseFragment implements RegisterCallback {


    public static MineFragment newInstance() {
        MineFragment fragment = new MineFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public MineFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        // Neither branch adds to the back stack, so this first page is the one that back leaves to
        // the parent.
        if (!UserSession.getInstance().isLoggedIn()) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginFragment.newInstanceWithAutoLogin(this, true))
                    .commit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, PersonalMsgFragment.newInstance(this))
                    .commit();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showRegister() {
        // add leaves the page below in place under the new one, and popping the "register" entry
        // shows it again.
        getChildFragmentManager().beginTransaction()
                .add(R.id.container, EmailRegisterFragment.newInstance(this))
                .addToBackStack("register")
                .commit();
    }

    @Override
    public void showForgetPassword() {
        getChildFragmentManager().beginTransaction()
                .add(R.id.container, ForgetPasswordFragment.newInstance(this))
                .addToBackStack("forgetpwd")
                .commit();
    }

    @Override
    public void showRegisterPhone() {
        getChildFragmentManager().beginTransaction()
                .add(R.id.container, PhoneRegisterFragment.newInstance(this))
                .addToBackStack("registerphone")
                .commit();
    }

    @Override
    public void showLogin() {
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container,
                        LoginFragment.newInstanceWithAutoLogin(this, false))
                .addToBackStack("login")
                .commit();
    }

    @Override
    public void showLoginOrMain(boolean login) {
        // The pages pushed before are dropped and no back-stack entry is made, so back does not
        // return to a page shown before this switch.
        getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // true shows the personal page; false shows the login page without automatic guest login.
        if (login) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, PersonalMsgFragment.newInstance(this))
                    .commit();
        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginFragment.newInstanceWithAutoLogin(this, false))
                    .commit();
        }
    }

    @Override
    public boolean onBackPressed() {
        // With no child entries, the decision goes to the base class; otherwise one entry is
        // popped and true reports back as handled.
        if (getChildFragmentManager().getBackStackEntryCount() == 0) {
            return super.onBackPressed();
        } else {
            getChildFragmentManager().popBackStack();
            return true;
        }
    }

    @Override
    public void showChangePassword(String username, String captcha) {
        // Uses replace, so popping "changepwd" restores the page that was shown before.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.container,
                        ChangePasswordFragment.newInstance(this, username, captcha))
                .addToBackStack("changepwd")
                .commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
