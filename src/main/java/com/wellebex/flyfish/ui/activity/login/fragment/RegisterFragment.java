/*
 * Registration page: it gathers seller name, user name and phone number, hands them to
 * RegisterPresenter.noteValidate, and on the presenter's success callback opens GetCodeActivity
 * with the same values. The isHitCodeBtn flag blocks a second request while one is pending, and
 * either presenter callback clears it. When GetCodeActivity returns the expected result,
 * onActivityResult moves the host ViewPager back to page 0.
 */
package com.wellebex.flyfish.ui.activity.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.presenter.RegisterPresenter;
import com.wellebex.flyfish.presenter.impl.RegisterPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.login.GetCodeActivity;
import com.wellebex.flyfish.ui.view.RegisterView;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.wellebex.yr.universal.library.widget.HSEditText;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, RegisterView {

    private HSButton btn_test_get_code;
    private HSEditText et_seller_name_register;
    private HSEditText et_user_name_register;
    private HSEditText et_phone_number_register;
    private RegisterPresenter mRegisterPresenter;
    private static final String FRAGMENT_INDEX = "fragment_index";

    private boolean isHitCodeBtn = false;//是否点击了获取验证码按钮

    public static RegisterFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, index);
        RegisterFragment registerFragment = new RegisterFragment();
        registerFragment.setArguments(bundle);
        return registerFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.register_fragment;
    }

    @Override
    protected void initFragementViewsAndEvents() {
        et_seller_name_register = (HSEditText) findView(R.id.et_seller_name_register);
        et_user_name_register = (HSEditText) findView(R.id.et_user_name_register);
        et_phone_number_register = (HSEditText) findView(R.id.et_phone_number_register);
        // The presenter is created before the button listener is attached, so a click always finds
        // it.
        mRegisterPresenter = new RegisterPresenterImpl(getActivity(), this);
        btn_test_get_code = (HSButton) findView(R.id.btn_register);
        btn_test_get_code.setOnClickListener(this);
        btn_test_get_code.requestFocus();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_register:
                // Progress shows on every tap, even one ignored because a request is pending; the
                // presenter callbacks close it.
                showProgress("请稍候");
                if (!isHitCodeBtn) {
                    isHitCodeBtn = true;
                    mRegisterPresenter.noteValidate(et_seller_name_register.getText().toString().trim(),
                            et_user_name_register.getText().toString().trim(),
                            et_phone_number_register.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void showValidateError(String field, String errorMessage) {
        // Clearing the flag lets the user tap again after a failure.
        isHitCodeBtn = false;
        closeProgress();
        showToast(errorMessage);
    }

    /**
     * Moves the host activity's ViewPager to page 0, so the host layout must contain
     * id_vp_viewpager.
     */
    @Override
    public void navigateToLoginPage() {
        ((ViewPager) getActivity().findViewById(R.id.id_vp_viewpager)).setCurrentItem(0);
    }

    /**
     * Both the request code and the result code must be 1001; any other result leaves the page as
     * it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // GetCodeActivity answers 1001 once the seller is registered.
        if (requestCode == 1001 && resultCode == 1001) {
            navigateToLoginPage();
        }
    }

    @Override
    public void navigateToGetCodePage() {
        // Clears the flag and the progress at once, then waits 500 ms before it reads the fields
        // and starts GetCodeActivity with request code 1001, which onActivityResult matches. The
        // fields are read when the runnable runs, not when this callback arrives, and go under the
        // keys sellername, username and phonenum.
        isHitCodeBtn = false;
        closeProgress();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("sellername", et_seller_name_register.getText().toString().trim());
                bundle.putString("username", et_user_name_register.getText().toString().trim());
                bundle.putString("phonenum", et_phone_number_register.getText().toString().trim());
                Intent intent = new Intent(getActivity(), GetCodeActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1001);
            }
        }, 500);
    }

    @Override
    public void showCode() {

    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onFirstUserVisible() {

    }
}
