/*
 * Runs a two-stage phone number change: the user enters the current number, requests a code and
 * submits it, then refreshUI clears the same fields and reuses them for the new number. Clicks go
 * to FindSellerOrUserPresenter, and results come back through the FindSellerBackView methods here.
 * keepTime is shared by the click handler, the countdown worker started in setCode and the handler
 * that redraws the code buttons. isHitCodeBtn blocks a second code request until the presenter
 * answers. Submitting and the second stage only happen when the "from" extra is "MainActivity";
 * sentCode also accepts "FailLoginDialog".
 */
package com.wellebex.flyfish.ui.activity.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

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

public class AlterPhoneNumberActivity extends BaseActivity implements View.OnClickListener, FindSellerBackView {

    private TextInputLayout tv_input_phone_num;
    private HSEditText et_pwd;
    private HSEditText et_phone;//手机框
    private HSButton btn_get_test_code_blur;//获取验证码
    private HSButton btn_get_test_code_gray;//获取验证码
    private HSButton btn_alter;//下一步
    private String fromStr = "";
    private String condition = "";
    private Toast toast;
    /**
     * Seconds counted by the code countdown, from 0 to 60; the buttons show 60 minus this value,
     * so 60 means the countdown has finished.
     */
    private int keepTime = 0;
    /**
     * Set when the screen is destroyed so a running countdown thread stops.
     */
    private volatile boolean isStopCount = false;
    private FindSellerOrUserPresenter mFindSellerOrUserPresenter = null;
    /**
     * True during the old-number stage and set to false by refreshUI. It is passed to the
     * presenter on every request so the presenter can tell the two stages apart.
     */
    private boolean isOldPhone = true;
    /**
     * Set just before a code request. It is cleared in setCode, or in showValidateError for the
     * three code-related service tags.
     */
    private boolean isHitCodeBtn = false; //防止暴力的提交和获取验证码

    /**
     * 外部入口：2种场景
     * 1、修改手机号
     * 2、忘记密码
     *
     */
    @Override
    protected void initViewsAndEvents() {
        mFindSellerOrUserPresenter = new FindSellerOrUserPresenterImpl(this, this);
        // initialized() runs before any view is wired, so no click can reach the presenter first.
        mFindSellerOrUserPresenter.initialized();

        fromStr = getIntent().getStringExtra("from");
        tv_input_phone_num = (TextInputLayout) findView(R.id.tv_input_phone_num);
        et_phone = (HSEditText) findView(R.id.et_phone_num);
        et_phone.setOnClickListener(this);
        btn_alter = (HSButton) findView(R.id.btn_alter);
        btn_alter.setOnClickListener(this);
        et_pwd = (HSEditText) findView(R.id.et_pwd);
        et_pwd.setMaxLines(6);
        et_pwd.setOnClickListener(this);
        // In the first stage the field asks for the original number; refreshUI later changes the
        // hint to the new one.
        if (fromStr.equals("MainActivity")) {
            toolbar_title.setText("修改手机号");
            tv_input_phone_num.setHint("原手机号");
        }

        btn_alter.setText("下一步");

        btn_get_test_code_blur = (HSButton) findView(R.id.btn_get_test_code_blur);
        btn_get_test_code_blur.setOnClickListener(this);
        btn_get_test_code_blur.setVisibility(View.VISIBLE);

        btn_get_test_code_gray = (HSButton) findView(R.id.btn_get_test_code_gray);
        btn_get_test_code_gray.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_pwd:
                et_pwd.requestFocus();
                break;
            case R.id.et_phone_num:
                et_phone.requestFocus();
                break;
            case R.id.btn_get_test_code_blur://获取验证码
                // Resetting to 0 means that a countdown thread that is still running starts
                // counting down from 60 again.
                keepTime = 0;
                if (!"".equals(et_phone.getText().toString().trim().replace(" ", ""))) {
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
                // A finished countdown (60) is put back to 0 before the submit checks run.
                if (keepTime == 60) {
                    keepTime = 0;
                }
                if (fromStr.equals("MainActivity")) {
                    // test() returns "" only when every check passes; on failure it has already
                    // shown the error toast.
                    if ("".equals(test())) {
                        // Spaces are stripped from the phone number. The third argument is null
                        // because this screen collects no password, and isOldPhone selects which
                        // stage is validated.
                        mFindSellerOrUserPresenter.validateCredentials(et_phone.getText().toString().trim().replace(" ", ""), et_pwd.getText().toString().trim(), null, fromStr, isOldPhone);
                    }
                }
                break;
        }
    }


    /**
     * 发送验证码
     */
    private void sentCode() {
        if (fromStr.equals("MainActivity")) {
            mFindSellerOrUserPresenter.getVerification(et_phone.getText().toString().trim(), fromStr, isOldPhone);
        } else if (fromStr.equals("FailLoginDialog")) {
            mFindSellerOrUserPresenter.getVerification(et_phone.getText().toString().trim(), condition, false);
        }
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
            // example, 13812345678 passes and 15412345678 fails.
            if (!(ToolsUtils.validate(et_phone.getText().toString().trim().replace(" ", ""), "^1(3\\d|5[0-35-9]|8\\d|4[567]|7\\d)\\d{8}$"))) {
                test = "输入手机号格式不正确";
                showValidateError("", "输入手机号格式不正确");
            } else {
                if (TextUtils.isEmpty(et_pwd.getText().toString().trim())) {
                    test = "请输入验证码";
                    showValidateError("", "请输入验证码");
                } else {
                    // Only codes longer than 6 characters are rejected here, so a short code such
                    // as "123" still passes.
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
        // Only these presenter tags release the request guard. Local errors use the tag "", which
        // leaves the guard unchanged.
        if (serviceTag.equals("get_verify_code") || serviceTag.equals("retrieve_seller_test") || serviceTag.equals("change_phone_number_code")) {
            isHitCodeBtn = false;
        }
        closeProgress();
        // One Toast is reused, so errors that come in quickly replace its text instead of queuing
        // up.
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
        // Each confirmed send starts a new countdown worker.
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
        return R.layout.alter_phone_number_activity;
    }

    @Override
    public void refreshUI(String key, String value) {
        if (fromStr.equals("MainActivity")) {
            toolbar_title.setText("修改手机号");
            tv_input_phone_num.setHint("新手机号");
            et_pwd.setText("");
            et_pwd.clearFocus();
            et_phone.setText("");
            et_phone.setFocusable(true);
            btn_alter.setText("确定");
            isOldPhone = false;
            // Setting 59 makes any running countdown end at its next tick: it increments to 60,
            // the handler shows "0" and restores the blue button, and the loop exits.
            keepTime = 59;
        }

    }

    /**
     * Built without a Looper argument in a field initializer, so it is bound to the thread that
     * creates the activity. Button updates therefore run there and not on the worker.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if ((msg.what == 1)) {
                // For example, keepTime 15 gives "45", shown as 已发送(45). At 60 the text becomes
                // "0" and the original button returns.
                String data = 60 - keepTime + "";
                if (data.equals("0")) {
                    btn_get_test_code_blur.setVisibility(View.VISIBLE);
                    btn_get_test_code_gray.setVisibility(View.GONE);
                    btn_get_test_code_blur.setText("获取验证码");
                } else {
                    btn_get_test_code_blur.setVisibility(View.GONE);
                    btn_get_test_code_gray.setVisibility(View.VISIBLE);
                    btn_get_test_code_gray.setText("已发送(" + data + ")");
                }
            }
        }
    };


    @Override
    protected void onDestroy() {
        // The flag stops the loop after its current sleep, and removing pending messages keeps
        // queued updates from touching views after destroy.
        isStopCount = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Sleeps one second per tick, increments and then sends a message, until keepTime reaches
     * 60. Setting keepTime from outside shortens or restarts the countdown.
     */
    class ThreadShow implements Runnable {
        @Override
        public void run() {
            // The worker gets its own Looper, which is quit when the loop ends. Updates are sent
            // to handler, not to this Looper.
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
}
