/*
 * Change-password screen with two SipEditText fields, old and new, each limited to 6–20
 * characters, with a delete icon and an eye toggle. The delete icon is visible only while its
 * field has text. Submitting reads both texts and passes them to
 * AlterPassWordrPresenterImpl.validateCredentials. The presenter answers through navigateToHome,
 * which closes the progress and finishes, or through showValidateError, which closes the progress
 * and toasts. The isOpenEyeOld and isOpenEyeNew flags are shared between the eye toggles and the
 * submit path, which restores them after reading each field.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.lorvatix.mobile.log.CodeException;
import com.lorvatix.mobile.sipedit.SipEditText;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.presenter.AlterPassWordPresenter;
import com.wellebex.flyfish.presenter.impl.AlterPassWordrPresenterImpl;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.view.AlterPassWordView;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;
import com.wellebex.yr.universal.library.widget.HSButton;

/**
 * 修改密码
 */
public class AlterPassWordActivity extends BaseActivity implements View.OnClickListener,AlterPassWordView {
    private HSButton btn_alter ;
    private SipEditText et_old_pw,et_new_pw ;
    private AlterPassWordPresenter mAlterPassWordPresenter;
    private ImageView icon_new_pass_delete,icon_new_pass_eye,icon_old_pass_delete,icon_old_pass_eye;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.alter_passward_activity;
    }

    @Override
    protected void initViewsAndEvents() {
        // The presenter gets this activity as its view, so its results arrive in navigateToHome
        // and showValidateError.
        mAlterPassWordPresenter = new AlterPassWordrPresenterImpl<>(this, this) ;
        toolbar_title.setText("修改密码");

        et_old_pw = findView(R.id.et_old_password);
        // Both fields use the same bounds: at least 6 and at most 20 characters.
        et_old_pw.setPasswordMaxLength(20);
        et_old_pw.setPasswordMinLength(6);
        btn_alter = findView(R.id.btn_alter);
        btn_alter.setOnClickListener(this) ;
        et_new_pw = findView(R.id.et_new_pw);
        et_new_pw.setPasswordMaxLength(20);
        et_new_pw.setPasswordMinLength(6);
        et_new_pw.setLastCharacterShown(true);
        et_new_pw.setKeyAnimation(true);
        et_old_pw.setCursorVisible(true);
        // The old-password field takes the initial focus with a visible cursor.
        et_old_pw.requestFocus();
        et_old_pw.setLastCharacterShown(true);
        et_old_pw.setKeyAnimation(true);


        icon_new_pass_delete = findView(R.id.icon_new_pass_delete);
        icon_new_pass_delete.setOnClickListener(this);
        icon_new_pass_eye = findView(R.id.icon_new_pass_eye);
        icon_new_pass_eye.setOnClickListener(this);
        icon_old_pass_delete = findView(R.id.icon_old_pass_delete);
        icon_old_pass_delete.setOnClickListener(this);
        icon_old_pass_eye = findView(R.id.icon_old_pass_eye);
        icon_old_pass_eye.setOnClickListener(this);

        et_old_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is hidden while the field is empty and shown as soon as one
                // character is present.
                if ("".equals(et_old_pw.getText().toString()) || et_old_pw.getText().toString() == null) {
                    icon_old_pass_delete.setVisibility(View.GONE);
                } else {
                    icon_old_pass_delete.setVisibility(View.VISIBLE);
                }


            }

        });


        et_new_pw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same visibility rule for the new-password field's delete icon.
                if ("".equals(et_new_pw.getText().toString()) || et_new_pw.getText().toString() == null) {
                    icon_new_pass_delete.setVisibility(View.GONE);
                } else {
                    icon_new_pass_delete.setVisibility(View.VISIBLE);
                }


            }

        });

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

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_alter:
                // The progress shown here is closed only by the presenter's callbacks,
                // navigateToHome or showValidateError.
                showProgress("正在修改，请稍候");
                try {
                    // A blank field, including one holding only spaces, is sent to the presenter
                    // as an empty string.
                    String old_pw = "";
                    String new_pw = "";

                    if (!"".equals(et_new_pw.getText().toString().trim())) {
                        // Each field's text is read while openEyes(true) is in effect.
                        // Afterwards the field returns to the eye state the user chose.
                        et_new_pw.openEyes(true);
                        new_pw = et_new_pw.getText().toString().trim();
                        et_new_pw.openEyes(isOpenEyeNew);
                    }

                    if (!"".equals(et_old_pw.getText().toString().trim())) {
                        et_old_pw.openEyes(true);
                        old_pw = et_old_pw.getText().toString().trim();
                        et_old_pw.openEyes(isOpenEyeOld);
                    }



                    // The argument order is new password first, then old.
                    mAlterPassWordPresenter.validateCredentials(new_pw,old_pw);
                } catch (CodeException e) {
                    e.printStackTrace();
                }
            break;
            case R.id.icon_old_pass_delete:
                    et_old_pw.clear();
            break;
            case R.id.icon_old_pass_eye:
                try {
                    // Each tap flips the flag, then swaps the icon (eye_p when open, eye_n when
                    // closed) and applies the state to the field. From the initial false, the
                    // first tap opens it and the second closes it.
                    isOpenEyeOld = !isOpenEyeOld;
                    if (isOpenEyeOld) {
                        icon_old_pass_eye.setBackgroundResource(R.drawable.i_ico_eye_p);
                    } else {
                        icon_old_pass_eye.setBackgroundResource(R.drawable.i_ico_eye_n);
                    }
                    et_old_pw.openEyes(isOpenEyeOld);
                } catch (CodeException e) {
                    e.printStackTrace();
                }

            break;
            case R.id.icon_new_pass_delete:
                et_new_pw.clear();
            break;
            case R.id.icon_new_pass_eye:
                try {

                    // Same toggle logic for the new-password field and its icon.
                    isOpenEyeNew = !isOpenEyeNew;
                    if (isOpenEyeNew) {
                        icon_new_pass_eye.setBackgroundResource(R.drawable.i_ico_eye_p);
                    } else {
                        icon_new_pass_eye.setBackgroundResource(R.drawable.i_ico_eye_n);
                    }
                    et_new_pw.openEyes(isOpenEyeNew);
                } catch (CodeException e) {
                    e.printStackTrace();
                }

            break;
        }
    }

    @Override
    public void initializeViews(String result) {

    }

    @Override
    public void navigateToHome() {
        // Called by the presenter on success: it closes the progress opened in onClick and leaves
        // the screen.
        closeProgress();
        finish();
    }

    @Override
    public void showValidateError(String result) {
        closeProgress();
        showToast(result);
    }

    /**
     * Both start false and are changed only by the eye icons. The submit path reapplies them after
     * reading each field's text.
     */
    private boolean isOpenEyeOld = false;
    private boolean isOpenEyeNew = false;
}
