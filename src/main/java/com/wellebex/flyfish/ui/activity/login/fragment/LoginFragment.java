/*
 * Drives the login screen: it collects seller name, user name and a password from a
 * secure-keyboard field, asks LoginPresenter to check them, and reacts to the presenter through
 * the LoginView callbacks. Once the static errorTimes exceeds 2, showValidateError reveals a
 * captcha row whose image comes from the GetRandomCode singleton. From then on, the login button
 * checks the typed code before any credentials go out. initView must run first, since it creates
 * the presenter and binds every view the click handler uses. Keyboard show and hide are announced
 * on EventBus.
 */
package com.wellebex.flyfish.ui.activity.login.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.presenter.LoginPresenter;
import com.wellebex.flyfish.presenter.impl.LoginPresenterImpl;
import com.wellebex.flyfish.ui.activity.MainActivity;
import com.wellebex.flyfish.ui.activity.base.BaseFragment;
import com.wellebex.flyfish.ui.activity.login.FindPasswordActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.personalcenter.SelectIndustryActivity;
import com.wellebex.flyfish.ui.view.LoginView;
import com.wellebex.flyfish.ui.widget.GetRandomCode;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.wellebex.yr.universal.library.widget.HSEditText;

import de.greenrobot.event.EventBus;

public class LoginFragment extends BaseFragment implements View.OnClickListener, SipEditTextDelegator, LoginView {

    private HSEditText et_seller_name;
    private HSEditText et_user_name;
    private SipEditText et_login_pw;
    private HSEditText et_login_auth_code_login;
    private HSButton btn_login;
    private TextView tv_forget_pw;
    private ImageView randomCodeView;
    private ImageView icon_delete;
    private ImageView icon_eye;
    private LinearLayout ll_auth_code;
    /**
     * Argument key under which newInstance stores the index; nothing in this class reads it back.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    /**
     * Static, so it outlives this fragment instance; this class only reads it and resets it to 0
     * on a successful login. A value above 2, such as 3, brings in the captcha.
     */
    public static int errorTimes = 0;
    /**
     * Makes the pre-draw listener build the captcha bitmap once, on the first frame where the
     * image view has a non-zero size.
     */
    private boolean hasMeasured = false;
    private GetRandomCode randomCode;
    private LoginPresenter mLoginPresenter = null;
    private TextInputLayout tv_input_login_pw;

    /**
     * 密码显示状态
     */
    private boolean isOpenEye = false;

    /**
     * Stores the index in the argument bundle, which Android keeps when it recreates the fragment,
     * so use this instead of the bare constructor.
     */
    public static LoginFragment newInstance(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt(FRAGMENT_INDEX, index);
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }
    /**
     * 初始化页面
     */
    private void initView() {
        //初始化P层对象
        mLoginPresenter = new LoginPresenterImpl(getActivity(), this);
        // The presenter is created and initialized before any view is bound, so it exists before
        // any click can reach validateCredentials.
        mLoginPresenter.initialized();
        //查找控件
        et_seller_name = (HSEditText) findView(R.id.et_seller_name_login);
        et_user_name = (HSEditText) findView(R.id.et_user_name_login);
        et_login_auth_code_login = (HSEditText) findView(R.id.et_login_auth_code_login);
        et_login_pw = (SipEditText) findView(R.id.et_login_pw_login);
        //设置密码输入框点击监听
        et_login_pw.setOnClickListener(this);
        //查找密码输入框容器
        tv_input_login_pw = (TextInputLayout) findView(R.id.tv_input_login_pw);
        //设置密码输入提示
        tv_input_login_pw.setHint(getString(R.string.login_password_login));
        //查找验证码控件
        randomCodeView = (ImageView) findView(R.id.login_random_code);
        //点击刷新验证码
        randomCodeView.setOnClickListener(this);
        //控件测量完成后  刷新验证码
        randomCodeView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Measured width and height stay 0 until layout has run, so the captcha is sized
                // only after that. Returning true lets every draw proceed, and the listener stays
                // registered but does nothing after the first pass.
                if(!hasMeasured && randomCodeView.getMeasuredWidth()>0 && randomCodeView.getMeasuredHeight()>0){
                    invalidateView();
                    hasMeasured = true;
                }
                return true;
            }
        });

        // Sets up the secure keyboard: the last typed character is shown, keys animate, and
        // keyboard show and hide callbacks come to this fragment.
        et_login_pw.setLastCharacterShown(true);
        et_login_pw.setKeyAnimation(true);
        et_login_pw.setSipDelegator(this);

        et_login_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the password field holds text.
                if ("".equals(et_login_pw.getText().toString()) || et_login_pw.getText().toString() == null) {
                    icon_delete.setVisibility(View.GONE);
                } else {
                    icon_delete.setVisibility(View.VISIBLE);
                }
            }
        });

        // Sets the field's length bounds to a minimum of 6 and a maximum of 20 characters.
        et_login_pw.setPasswordMaxLength(20);
        et_login_pw.setPasswordMinLength(6);
        et_login_pw.setOnClickListener(this);
        //查找验证码页
        ll_auth_code = (LinearLayout) findView(R.id.ll_auth_code);
        // Prefills the names from the shared UserInfo, which holds stored values only if
        // UserHelper.getUserInfo(Context) ran earlier.
        et_seller_name.setText(UserHelper.getUserInfo().getAdminName());
        et_user_name.setText(UserHelper.getUserInfo().getLoginName());
        // Each visit starts with an empty password.
        et_login_pw.clear();
        icon_delete = (ImageView) findView(R.id.icon_delete);
        icon_delete.setOnClickListener(this);

        icon_eye = (ImageView) findView(R.id.icon_eye);
        icon_eye.setOnClickListener(this);

        btn_login = (HSButton) findView(R.id.btn_login);
        btn_login.setOnClickListener(this);
        // Gives the button the starting focus instead of an input field.
        btn_login.requestFocus();
        tv_forget_pw = (TextView) findView(R.id.tv_forget_pw);
        tv_forget_pw.setOnClickListener(this);
    }
    /**
     * 刷新验证码样式
     */
    private void invalidateView() {
        // Hands the view's measured size to the singleton before taking its bitmap, so the image
        // fits the view; randomCode keeps the reference used later to compare the typed code.
        randomCode = GetRandomCode.getInstance();
        randomCode.getDimen(randomCodeView.getMeasuredWidth(),randomCodeView.getMeasuredHeight());
        randomCodeView.setImageBitmap(GetRandomCode.getInstance().getBitmap());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_fragment;
    }

    @Override
    protected void initFragementViewsAndEvents() {
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                // The captcha applies only when errorTimes exceeds 2 and the captcha row is also
                // visible; for example, errorTimes 3 with the row still hidden goes straight to
                // the credential branch below.
                if (errorTimes > 2 && ll_auth_code.getVisibility() == View.VISIBLE) {
                    // The typed code is trimmed and compared, case-sensitively, with the
                    // singleton's current code string.
                    if (et_login_auth_code_login.getText().toString().trim().equals(randomCode.getCodeString())) {
                        try {
                        // An empty password is still sent, as "", and validating it is left to the
                        // presenter.
                        if ("".equals(et_login_pw.getText().toString().trim())) {
                            mLoginPresenter.validateCredentials(et_seller_name.getText().toString().trim(),
                                    et_user_name.getText().toString().trim(),
                                    "");
                        } else {
                            // If the field is masked, it is switched to openEyes(true) only for
                            // the read and set back to false afterwards, so the display the user
                            // chose is kept; if it is already open, the text is read as is.
                            if (!isOpenEye) {
                                et_login_pw.openEyes(true);
                                mLoginPresenter.validateCredentials(et_seller_name.getText().toString().trim(),
                                        et_user_name.getText().toString().trim(),
                                        et_login_pw.getText().toString().trim());
                                et_login_pw.openEyes(false);
                            } else {
                                mLoginPresenter.validateCredentials(et_seller_name.getText().toString().trim(),
                                        et_user_name.getText().toString().trim(),
                                        et_login_pw.getText().toString().trim());
                            }
                        }
                        } catch (CodeException e) {
                            // A CodeException from the password field is only printed, and the
                            // user gets no message.
                            e.printStackTrace();
                        }
                    } else {
                        // A missing or wrong code each gets its own toast, and the captcha image
                        // is refreshed in both cases.
                        if ("".equals(et_login_auth_code_login.getText().toString().trim())) {
                            showToast("请输入验证码");
                        } else {
                            showToast("验证码输入错误");
                        }
                        invalidateView();
                    }
                } else {
                    // When errorTimes is 2 or less, or the captcha row is hidden, the credentials
                    // go out the same way as above, with no code check.
                    try {
                        if ("".equals(et_login_pw.getText().toString().trim())) {
                            mLoginPresenter.validateCredentials(et_seller_name.getText().toString().trim(),
                                    et_user_name.getText().toString().trim(),
                                    "");
                        } else {
                            if (!isOpenEye) {
                                et_login_pw.openEyes(true);
                                mLoginPresenter.validateCredentials(et_seller_name.getText().toString().trim(),
                                        et_user_name.getText().toString().trim(),
                                        et_login_pw.getText().toString().trim());
                                et_login_pw.openEyes(false);
                            } else {
                                mLoginPresenter.validateCredentials(et_seller_name.getText().toString().trim(),
                                        et_user_name.getText().toString().trim(),
                                        et_login_pw.getText().toString().trim());
                            }
                        }
                    } catch (CodeException e) {
                        e.printStackTrace();
                    }
                }

                break;
            case R.id.et_login_pw_login:
                // Tapping the password field makes it focusable with a visible cursor, and it
                // takes focus.
                et_login_pw.setFocusable(true);
                et_login_pw.setCursorVisible(true);
                et_login_pw.requestFocus();
                break;
            case R.id.login_random_code:
                invalidateView();
                break;
            case R.id.icon_eye:
                try {
                    // The eye toggles only while the field has text; tapping it on an empty field
                    // changes neither isOpenEye nor the icon.
                    if(!"".equals(et_login_pw.getText().toString())){
                        isOpenEye = !isOpenEye;
                        if(isOpenEye){
                            icon_eye.setBackgroundResource(R.drawable.i_ico_eye_p);
                        }else{
                            icon_eye.setBackgroundResource(R.drawable.i_ico_eye_n);
                        }
                        et_login_pw.openEyes(isOpenEye);
                    }

                } catch (CodeException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.icon_delete:
                // Clears only the password text; isOpenEye and the eye icon stay as they were.
                et_login_pw.clear();
                break;
            case R.id.tv_forget_pw:
                // Opens FindPasswordActivity with the extras from=FailLoginDialog and
                // condition=user.
                Intent intent = new Intent();
                intent.putExtra("from","FailLoginDialog");
                intent.putExtra("condition","user");
                intent.setClass(getContext(), FindPasswordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        // This fragment only posts to EventBus and does not ask the base class to bind it.
        return false;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void beforeKeyboardShow(SipEditText sipEditText, int i) {
        //通知密码键盘弹出
        EventBus.getDefault().post( new EventCenter<Void>(Constants.event.LOGIN_KEYBOARD_POPUP));
    }

    /**
     * The Handler is created on the thread running this callback and posts the hide event 500 ms
     * later, while beforeKeyboardShow posts its event at once.
     */
    @Override
    public void afterKeyboardHidden(SipEditText sipEditText, int i) {
        //延时通知密码键盘收起
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post( new EventCenter<Void>(Constants.event.LOGIN_KEYBOARD_HIDE));
            }
        }, 500);
    }

    @Override
    public void afterClickDown(SipEditText sipEditText) {

    }

    @Override
    public void initializeViews(String s) {

    }

    @Override
    public void navigateToHomePage() {
        // On success it opens MainActivity, finishes the host activity, and resets the shared
        // errorTimes to 0.
        readyGo(MainActivity.class);
        getActivity().finish();
        errorTimes =0;
    }

    @Override
    public void navigateToRegiester() {

    }

    @Override
    public void navigateIndustry(String tokenId) {
        // Passes the token under the key tokenId to SelectIndustryActivity; unlike
        // navigateToHomePage, this does not finish the host activity.
        Bundle bundle = new Bundle();
        bundle.putString("tokenId", tokenId);
        readyGo(SelectIndustryActivity.class,bundle);
    }

    @Override
    public void navigateForgetPassword() {

    }

    @Override
    public void showValidateError(String errorMessage) {
        // Hides progress and shows the message. Once errorTimes exceeds 2, the captcha row appears
        // with a fresh image. This method reads the count but never raises it.
        closeProgress();
        showToast(errorMessage);
        if (errorTimes > 2) {
            ll_auth_code.setVisibility(View.VISIBLE);
            invalidateView();
        }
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
