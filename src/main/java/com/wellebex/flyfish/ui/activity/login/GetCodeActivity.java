/*
 * Second step of registration: it takes seller name, user name and phone number from the caller,
 * asks RegisterPresenter for an SMS code as soon as it opens, and collects the code and a new
 * password. A successful send reaches showCode, which starts a ThreadShow ticker; the ticker
 * raises keepTime once a second and posts to handler, which shows a gray "已发送(n)" button until 60
 * ticks have passed and then brings back the blue request button. isHitCodeBtn keeps code requests
 * from overlapping, and onDestroy stops the ticker through isStopCount. Registration goes through
 * validateRegister, and navigateToLoginPage hands result 1001 back to the caller.
 */
package com.wellebex.flyfish.ui.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.presenter.RegisterPresenter;
import com.wellebex.flyfish.presenter.impl.RegisterPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.activity.personalcenter.ClauseWebActivity;
import com.wellebex.flyfish.ui.model.NoteValidateModel;
import com.wellebex.flyfish.ui.view.RegisterView;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.widget.HSButton;
import com.wellebex.yr.universal.library.widget.HSEditText;

public class GetCodeActivity extends BaseActivity implements RegisterView, View.OnClickListener {

    private HSEditText et_test_code;
    private HSButton btn_register, btn_get_test_code_blur, btn_get_test_code_gray;
    private SipEditText et_register_pws;
    // 展示密码时的可见眼睛
    private ImageView icon_eye, icon_delete;

    private TextView tv_clause;

    /**
     * Blocks repeat code requests. A tap or the first automatic request sets it. It is cleared
     * again by showCode on success, or
     * by showValidateError for type "get_test_code".
     */
    private boolean isHitCodeBtn = false;
    /**
     * Seconds elapsed in the current countdown, from 0 to 60. The ticker thread writes it, handler
     * reads it, and a manual re-request sets it back to 0.
     */
    private int keepTime = 0;
    /**
     * Set when the screen is destroyed so a running countdown thread stops.
     */
    private volatile boolean isStopCount = false;
    /**
     * Filled from the launching extras. sentCode strips spaces from phonenum, but validateRegister
     * receives phonenum unchanged.
     */
    private String sellername = "", username = "", phonenum = "";

    /**
     * Tracks the eye toggle; true means the password field has been told to show its text.
     */
    private boolean isOpenEye = false;

    private RegisterPresenter mRegisterPresenter;

    /**
     * Created during field setup, so it handles messages on the thread that created the activity,
     * and the ticker's message 1 updates the views there. Remaining seconds are 60 minus keepTime:
     * keepTime 1 gives "已发送(59)", and keepTime 60 gives 0, which hides the gray button and shows
     * the request button again.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int time = 60 - keepTime;
                if (time == 0) {
                    // 获取验证码
                    btn_get_test_code_blur.setText("获取验证码");
                    btn_get_test_code_gray.setVisibility(View.GONE);
                    btn_get_test_code_blur.setVisibility(View.VISIBLE);
                } else {
                    btn_get_test_code_gray.setText("已发送(" + time + ")");
                    // 灰色显示
                    btn_get_test_code_gray.setVisibility(View.VISIBLE);
                    btn_get_test_code_blur.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Builds the code request. Spaces are removed from the phone number ("12 34" becomes "1234"),
     * and the body is wrapped in a RequestBean with transaction code TR01002. The tag
     * "get_test_code" is the type that showValidateError checks before it re-enables the request
     * button.
     */
    private void sentCode() {
        NoteValidateModel mNoteValidateModel = new NoteValidateModel();
        mNoteValidateModel.setPhoneNo(phonenum.replace(" ", ""));
        mNoteValidateModel.setTolenId("tokenId");
        RequestBean mRequestBean = new RequestBean(mNoteValidateModel);
        mRequestBean.getHead().setTrCode("TR01002");
        mRegisterPresenter.getDate("get_test_code", 266, mRequestBean);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing key gives null; all three values are later passed to validateRegister.
        sellername = extras.getString("sellername");
        username = extras.getString("username");
        phonenum = extras.getString("phonenum");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.test_get_code_activity;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        mRegisterPresenter = new RegisterPresenterImpl(this, this);
        // The first code request goes out as soon as the screen opens. isHitCodeBtn is set first
        // so that a tap on the request button cannot start a second request while this one is
        // pending.
        isHitCodeBtn = true;
        sentCode();
        toolbar_title.setText("输入验证码");

        et_register_pws = (SipEditText) findView(R.id.et_register_pws);
        et_register_pws.setLastCharacterShown(true);

        et_register_pws.setKeyAnimation(true);
        et_register_pws.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Shows the clear icon only while the password field has text. icon_delete is looked
            // up further down, and that works because this callback only runs on later edits.
            public void afterTextChanged(Editable s) {
                if ("".equals(et_register_pws.getText().toString()) || et_register_pws.getText().toString() == null) {
                    icon_delete.setVisibility(View.GONE);
                } else {
                    icon_delete.setVisibility(View.VISIBLE);
                }

            }

        });
        et_register_pws.setPasswordMaxLength(20);// Setting the max length of
        // password
        et_register_pws.setPasswordMinLength(6);// Setting the min length of
        // password
        et_register_pws.setOnClickListener(this);

        icon_delete = (ImageView) findView(R.id.icon_delete);
        icon_delete.setOnClickListener(this);

        icon_eye = (ImageView) findView(R.id.icon_eye);
        icon_eye.setOnClickListener(this);

        btn_register = (HSButton) findView(R.id.btn_register);
        btn_register.setOnClickListener(this);

        et_test_code = (HSEditText) findView(R.id.et_test_code);
        et_test_code.setMaxLines(6);

        btn_get_test_code_blur = (HSButton) findView(R.id.btn_get_test_code_blur);
        btn_get_test_code_blur.setOnClickListener(this);
        // Starting state: the blue request button is visible and the gray countdown button is
        // hidden. The handler swaps them as the countdown runs.
        btn_get_test_code_blur.setVisibility(View.VISIBLE);

        btn_get_test_code_gray = (HSButton) findView(R.id.btn_get_test_code_gray);
        btn_get_test_code_gray.setOnClickListener(this);
        btn_get_test_code_gray.setVisibility(View.GONE);

        tv_clause = (TextView) findView(R.id.tv_clause);
        tv_clause.setOnClickListener(this);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {

    }

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Stopping the ticker and dropping queued messages keeps handler from touching views once
        // the screen is gone. The ticker leaves at its next check of isStopCount, within about a
        // second.
        isStopCount = true;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Background ticker. Once a second it increments keepTime and posts message 1, until keepTime
     * reaches 60 or the screen is destroyed. An interrupted sleep is only logged and the loop goes on.
     */
    class ThreadShow implements Runnable {

        public void run() {
            while (keepTime < 60 && !isStopCount) {
                try {
                    Thread.sleep(1000);
                    // Checked again after the sleep so that no tick is posted if onDestroy ran
                    // during it.
                    if (isStopCount) {
                        return;
                    }
                    keepTime++;
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    @Override
    public void showCode() {
        // Allows new requests and starts a fresh ticker. keepTime is not reset here: the first
        // countdown starts from the field's initial 0, and later ones from the reset in onClick.
        isHitCodeBtn = false;
        showToast("短信已发送");
        Thread thread = new Thread(new ThreadShow());
        thread.start();
    }

    @Override
    public void navigateToGetCodePage() {

    }

    @Override
    public void navigateToLoginPage() {
        // Returns result code 1001 with the extra "data" set to true to the launching screen, then
        // closes.
        closeProgress();
        Intent intent = new Intent();
        intent.putExtra("data", true);
        GetCodeActivity.this.setResult(1001, intent);
        finish();
    }

    @Override
    public void showValidateError(String type, String message) {
        // Only a failed code request re-enables the request button. Any other type, including the
        // empty type that onClick uses for its busy notice, just closes the progress dialog and
        // shows the message.
        if (type.equals("get_test_code")) {
            // 可以重新获取
            isHitCodeBtn = false;
        }
        closeProgress();
        showToast(message);
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @SuppressLint("NewApi")
    public void onClick(View v) {
        // The gray countdown button has this listener but no case here, so taps on it do nothing.
        switch (v.getId()) {
            case R.id.btn_get_test_code_blur:
                if (!isHitCodeBtn) {
                    isHitCodeBtn = true;
                    // keepTime goes back to 0 so that the countdown started by the next showCode
                    // runs a full 60 seconds.
                    keepTime = 0;
                    sentCode();
                } else {
                    showValidateError("", "验证码获取中，请稍候");
                }
                break;
            case R.id.icon_delete:
                et_register_pws.clear();
                break;
            case R.id.icon_eye:
                try {
                    // Flips the eye state, swaps the icon to match and tells the field to show or
                    // hide its text. A CodeException from openEyes is only printed.
                    isOpenEye = (isOpenEye ? false : true);
                    if (isOpenEye) {
                        icon_eye.setBackgroundResource(R.drawable.i_ico_eye_p);
                    } else {
                        icon_eye.setBackgroundResource(R.drawable.i_ico_eye_n);
                    }
                    et_register_pws.openEyes(isOpenEye);
                } catch (CodeException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_register:
                // The checks run in order: an empty code is reported before an empty password, and
                // the progress dialog is shown only when both are present.
                if ("".equals(et_test_code.getText().toString())) {
                    showToast("请输入验证码...");
                } else if ("".equals(et_register_pws.getText().toString())) {
                    showToast("请设置密码");
                } else {
                    showProgress("正在注册，请稍候...");
                    try {
                        // When the eye is closed, the field is switched to the shown state only
                        // while its text is read, then switched back. The password is therefore
                        // always read in the shown state, and both values are trimmed.
                        if (!isOpenEye) {
                            et_register_pws.openEyes(true);
                            mRegisterPresenter.validateRegister(sellername, username, phonenum, et_test_code.getText().toString().trim(),
                                    et_register_pws.getText().toString().trim());
                            et_register_pws.openEyes(false);
                        } else {
                            mRegisterPresenter.validateRegister(sellername, username, phonenum, et_test_code.getText().toString().trim(),
                                    et_register_pws.getText().toString().trim());
                        }
                    } catch (CodeException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.tv_clause:
                // 点击条款
                Bundle bundle = new Bundle();
                // Opens the rule page bundled in the app's assets inside ClauseWebActivity, with a
                // title and a bottom bar.
                bundle.putString("BUNDLE_KEY_URL", "file:///android_asset/rule.html");
                bundle.putString("BUNDLE_KEY_TITLE", "相关条款");
                bundle.putString("BUNDLE_KEY_SHOW_BOTTOM_BAR", "true");
                readyGo(ClauseWebActivity.class, bundle);
                break;
        }
    }

}
