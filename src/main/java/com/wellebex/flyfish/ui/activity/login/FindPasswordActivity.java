/*
 * Runs a forgotten-password flow in two stages: first the phone number and a verification code,
 * then, after the presenter calls refreshUI, a new password typed into a SipEditText. Submitting
 * only happens when the "from" extra is "FailLoginDialog". The password stage only opens when the
 * "condition" extra is "user", and condition is also forwarded with every presenter request. The
 * countdown works as on the phone-change screen: setCode starts a worker that advances keepTime,
 * and handler swaps the two code buttons. isChangePw decides which of the two requests the next
 * button sends.
 */
package com.wellebex.flyfish.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.lorvatix.mobile.sipedit.SipEditTextDelegator;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.presenter.FindSellerOrUserPresenter;
import com.wellebex.flyfish.presenter.impl.FindSellerOrUserPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.view.FindSellerBackView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.wellebex.yr.universal.library.widget.HSEditText;

/**
 * The SipEditTextDelegator callbacks at the end are all empty; the interface is implemented so
 * this activity can be passed to setSipDelegator.
 */
public class FindPasswordActivity extends BaseActivity implements View.OnClickListener, FindSellerBackView, SipEditTextDelegator {

    private HSEditText et_pwd;
    private HSEditText et_phone;//手机框
    private HSButton btn_get_test_code_blur;//获取验证码（浅）
    private HSButton btn_get_test_code_gray;//获取验证码（深）
    private HSButton btn_alter;//下一步
    private SipEditText et_login_pw;  //新密码
    private RelativeLayout ll_verification_code;
    private LinearLayout ll_new_password;
    private LinearLayout ll_phone_number;

    private String fromStr = "";
    private String condition = "";
    private int keepTime = 0;
    /**
     * Set when the screen is destroyed so a running countdown thread stops.
     */
    private volatile boolean isStopCount = false;
    private Toast toast;
    /**
     * False until refreshUI opens the password stage. After that, the next button sends the new
     * password instead of checking the code.
     */
    private boolean isChangePw = false;//修改密码
    private FindSellerOrUserPresenter mFindSellerOrUserPresenter = null;
    private boolean isOldPhone = true;
    private boolean isHitCodeBtn = false; //防止暴力的提交和获取验证码
    private ImageView icon_delete;//删除
    private ImageView icon_eye;
    private boolean isOpenEye = false;//是否打开了眼睛


    /**
     * 忘记密码：输入手机号码-输入验证码-输入新密码
     */
    @Override
    protected void initViewsAndEvents() {
        mFindSellerOrUserPresenter = new FindSellerOrUserPresenterImpl(this, this);
        mFindSellerOrUserPresenter.initialized();
        Intent intent = getIntent();
        fromStr = intent.getStringExtra("from");
        ll_phone_number = (LinearLayout) findView(R.id.ll_phone_number);//手机号
        ll_new_password = (LinearLayout) findView(R.id.ll_new_password);//新密码
        // The new-password section stays hidden until refreshUI swaps it in for the phone and code
        // sections.
        ll_new_password.setVisibility(View.GONE);
        ll_verification_code = (RelativeLayout) findView(R.id.ll_verification_code);//验证码
        et_phone = (HSEditText) findView(R.id.et_username);
        et_phone.setOnClickListener(this);
        btn_alter = (HSButton) findView(R.id.btn_alter);
        btn_alter.setOnClickListener(this);
        et_pwd = (HSEditText) findView(R.id.et_pwd);
        et_pwd.setMaxLines(6);
        et_pwd.setOnClickListener(this);
        // Read from the intent here and used by sentCode, both submit paths and refreshUI.
        condition = intent.getStringExtra("condition");
        toolbar_title.setText("忘记密码");
        btn_alter.setText("下一步");
        btn_get_test_code_blur = (HSButton) findView(R.id.btn_get_test_code_blur);
        btn_get_test_code_blur.setOnClickListener(this);
        btn_get_test_code_blur.setVisibility(View.VISIBLE);
        btn_get_test_code_gray = (HSButton) findView(R.id.btn_get_test_code_gray);
        // This grey button gets a listener, but onClick has no case for its id, so clicks on it
        // during the countdown do nothing.
        btn_get_test_code_gray.setOnClickListener(this);
        btn_get_test_code_gray.setVisibility(View.GONE);

        //新密码
        et_login_pw = (SipEditText) findView(R.id.et_login_pw_login);
        et_login_pw.setOnClickListener(this);
        et_login_pw.setLastCharacterShown(true);
        et_login_pw.setKeyAnimation(true);
        et_login_pw.setSipDelegator(this);
        // The watcher reads icon_delete, which is assigned further down; it only fires on later
        // edits.
        et_login_pw.addTextChangedListener(new TextWatcher() { //设置文本监听

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A non-empty password shows the delete icon, and an empty one hides it.
                if (!"".equals(et_login_pw.getText().toString()) && et_login_pw.getText().toString() != null) {
                    icon_delete.setVisibility(View.VISIBLE);
                } else {
                    icon_delete.setVisibility(View.GONE);
                }
            }
        });
        // The field is given length limits of 6 to 20. Separately, the submit path checks that the
        // password is longer than 5 characters.
        et_login_pw.setPasswordMaxLength(20);
        et_login_pw.setPasswordMinLength(6);
        et_login_pw.setOnClickListener(this);
        icon_delete = (ImageView) findView(R.id.icon_delete);
        icon_delete.setOnClickListener(this);
        icon_eye = (ImageView) findView(R.id.icon_eye);
        icon_eye.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.et_username:
                et_phone.requestFocus();
                break;
            case R.id.et_pwd:
                et_pwd.requestFocus();
                break;
            case R.id.et_login_pw_login:
                // Focusability and the cursor are turned on before focus is requested so the
                // password field can take input.
                et_login_pw.setFocusable(true);
                et_login_pw.setCursorVisible(true);
                et_login_pw.requestFocus();
                break;
            case R.id.btn_get_test_code_blur://获取验证码
                // Resetting to 0 means that a countdown that is still running starts again from 60
                // on the buttons.
                keepTime = 0;
                if (!"".equals(et_phone.getText().toString().trim().replace(" ", ""))) {
                    // Blocks a repeat request until setCode or a code-related error clears the
                    // flag.
                    if (!isHitCodeBtn) {
                        isHitCodeBtn = true;
                        sentCode();
                    } else {
                        showValidateError("", "验证码获取中，请稍候");
                    }
                } else {
                    showValidateError("", "请输入手机号");
                }
                break;
            case R.id.btn_alter://下一步
                // A finished countdown (60) is set back to 0 before the submit logic runs.
                if (keepTime == 60) {
                    keepTime = 0;
                }
                // CodeException comes from openEyes. It is only logged and no toast is shown.
                try {
                    // The constant goes first, so a missing "from" extra simply skips submission
                    // here instead of throwing.
                    if ("FailLoginDialog".equals(fromStr)) {
                        if (isChangePw) {
                            //设置新密码
                            if (TextUtils.isEmpty(et_login_pw.getText().toString().trim())) {
                                showValidateError("", "请输入新密码");
                            } else {
                                // Both passWForMate and a length above 5 must hold. For example, a
                                // 5-character password is rejected with a format toast.
                                if (ToolsUtils.passWForMate(et_login_pw.getText().toString().trim()) && et_login_pw.getText().toString().trim().length() > 5) {
                                    // Visible mode is forced on for the presenter call and set
                                    // back to what isOpenEye says after it.
                                    et_login_pw.openEyes(true);
                                    // The phone number and code from the first stage are still in
                                    // their hidden fields and are sent again together with the new
                                    // password.
                                    mFindSellerOrUserPresenter.validateCredentials(et_phone.getText().toString().trim().replace(" ", ""), et_pwd.getText().toString().trim(), et_login_pw.getText().toString().trim(), condition, false);
                                    et_login_pw.openEyes(isOpenEye);
                                }else{
                                    showValidateError("", "输入的密码格式不正确!");
                                }
                            }
                        } else {
                            // test() returns "" only when every check passes, and it has already
                            // shown the toast for any failure.
                            if ("".equals(test())) {
                                //手机号，验证码
                                mFindSellerOrUserPresenter.validateCredentials(et_phone.getText().toString().trim().replace(" ", ""), et_pwd.getText().toString().trim(), null, condition, false);
                            }
                        }
                    }
                } catch (CodeException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.icon_eye:
                try {
                    // Each tap flips the flag, the icon drawable and the field's visibility mode
                    // together, so the three stay in step.
                    isOpenEye = !isOpenEye;
                    if(isOpenEye){
                        icon_eye.setBackgroundResource(R.drawable.i_ico_eye_p);
                    }else{
                        icon_eye.setBackgroundResource(R.drawable.i_ico_eye_n);
                    }
                    et_login_pw.openEyes(isOpenEye);
                } catch (CodeException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.icon_delete:
                // Empties the new-password field. The delete icon belongs to this field only.
                et_login_pw.clear();
                break;
        }
    }



    /**
     * 发送验证码
     */
    private void sentCode() {
        // The trimmed phone number and the condition extra are sent, and false marks that this is
        // not the old-phone stage.
        mFindSellerOrUserPresenter.getVerification(et_phone.getText().toString().trim(), condition, false);
    }

    /**
     * 校验手机号和验证码，返回错误提示，为空表示校验通过
     */
    private String test() {
        String test = "";

        if (TextUtils.isEmpty(et_phone.getText().toString().trim().replace(" ", ""))) {
            test = "请输入手机号";
            showValidateError("", "请输入手机号");
        } else {
            // Accepts 11 digits starting with 1 followed by 3, 4(5–7), 5 (not 4), 7 or 8. For
            // example, 13912345678 passes and a 10-digit number fails.
            if (!(ToolsUtils.validate(et_phone.getText().toString().trim().replace(" ", ""), "^1(3\\d|5[0-35-9]|8\\d|4[567]|7\\d)\\d{8}$"))) {
                test = "输入手机号格式不正确";
                showValidateError("", "输入手机号格式不正确");
            } else {
                if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                    test = "请输入验证码";
                    showValidateError("", "请输入验证码");
                } else {
                    // Only codes longer than 6 characters are rejected, so shorter codes pass this
                    // check.
                    if (et_pwd.getText().toString().trim().length() > 6) {
                        test = "验证码输入错误";
                        showValidateError("", "验证码输入错误");
                    }
                }
            }
        }

        return test;
    }

    @Override
    public void initializeViews(String data) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    public void showValidateError(String serviceTag, String message) {
        // Only these presenter tags release the request guard. Local errors use "" and leave it
        // set.
        if (serviceTag.equals("get_verify_code") || serviceTag.equals("retrieve_seller_test") || serviceTag.equals("change_phone_number_code")) {
            isHitCodeBtn = false;
        }
        closeProgress();
        // One Toast is reused, so a new message replaces the current one instead of queuing behind
        // it.
        if (toast == null) {
            toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 10);
        } else {
            toast.setText(message);
        }
        toast.show();
    }

    @Override
    public void setCode() {
        isHitCodeBtn = false;
        showToast("验证码已发送");
        // Each confirmed send starts a fresh countdown worker and clears the guard so a later
        // request is possible.
        new Thread(new ThreadShow()).start();
        et_pwd.requestFocus();
    }

    @Override
    public void navigateToLogin() {
        finish();

    }


    @Override
    public void navigateToHome() {
        finish();
    }


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.find_password_activity;
    }

    @Override
    public void refreshUI(String key, String value) {
        // Only the FailLoginDialog and "user" pair switches stages. For example, from
        // "FailLoginDialog" with condition "user", the phone and code rows are hidden, the
        // password row is shown and the button reads 确定.
        if (fromStr.equals("FailLoginDialog") && condition.equals("user")) {//提示登录错误，给出修改密码
            ll_phone_number.setVisibility(View.GONE);
            ll_verification_code.setVisibility(View.GONE);
            ll_new_password.setVisibility(View.VISIBLE);
            btn_alter.setText("确定");
            isChangePw = true;
        }
    }


    /**
     * Created in a field initializer without a Looper argument, so it is bound to the thread that
     * creates the activity and the view changes run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((msg.what == 1)) {
                // For example, keepTime 42 gives "18", shown as 已发送(18). At 60 the grey button is
                // hidden and the blue one comes back.
                String data = 60 - keepTime + "";
                if (data.equals("0")) {
                    btn_get_test_code_blur.setText("获取验证码");
                    btn_get_test_code_gray.setVisibility(View.GONE);
                    btn_get_test_code_blur.setVisibility(View.VISIBLE);
                } else {
                    //倒计时中
                    btn_get_test_code_gray.setText("已发送(" + data + ")");
                    btn_get_test_code_gray.setVisibility(View.VISIBLE);
                    btn_get_test_code_blur.setVisibility(View.GONE);

                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Stops the worker loop after its current sleep and drops queued updates so they do not
        // reach views after destroy.
        isStopCount = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Ticks once a second, incrementing keepTime and then sending a message, until keepTime
     * reaches 60. A full countdown is therefore 60 ticks.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            // The worker gets a Looper that is quit once counting stops. All UI updates go through
            // handler instead.
            Looper.prepare();
            while (keepTime < 60 && !isStopCount) {
                try {
                    Thread.sleep(1000);
                    keepTime++;
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception r) {
                    r.printStackTrace();
                }
            }
            Looper.myLooper().quit();
        }

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override //sip加密码（新密码）

    public void afterClickDown(SipEditText sipEditText) {

    }

    @Override
    public void afterKeyboardHidden(SipEditText sipEditText, int completeCounts) {

    }

    @Override
    public void beforeKeyboardShow(SipEditText sipEditText, int completeCounts) {

    }
}
