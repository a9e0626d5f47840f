/*
 * Validates and submits a password change. validateCredentials checks both inputs and RSA-encrypts
 * them with spaces removed. It then builds a RequestBean with the user's token and trade code
 * TR01016, and posts it through dataRequest. The interactor calls back onSuccess or onException on
 * this object. All outcomes, success included, are reported through
 * AlterPassWordView.showValidateError, and success also calls navigateToHome. onSuccess does not
 * look at task_name, so any reply from this presenter's interactor is handled as the
 * password-change reply.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.AlterPassWordPresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.view.AlterPassWordView;
import com.wellebex.flyfish.util.RSAAndroidEncrypt;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlterPassWordrPresenterImpl<E> implements AlterPassWordPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {
    private Activity mContext = null;
    private AlterPassWordView mAlterPassWordView = null;
    private RequestInteractor mListInteractor = null;

    public AlterPassWordrPresenterImpl(Activity context, AlterPassWordView loginView) {
        // Only the view is checked. The context is stored as given.
        if (loginView == null) {
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        mContext = context;
        this.mAlterPassWordView = loginView;
        mListInteractor = new StringRequestInteractorImpl(this);
    }

    @Override
    public void dataRequest(String task_name, int request, RequestBean bean) {
        // The bean is turned into a string with postRequsetStr and posted. task_name is handed
        // back to onSuccess with the reply.
        mListInteractor.postRequestData(task_name, request, bean.postRequsetStr(bean));
    }

    @Override
    public void initialized() {
    }

    @Override
    public void onException(java.lang.String task_name, String exception_info , HashMap<String, String> param) {
        mAlterPassWordView.showValidateError(exception_info);
    }

    @Override
    public void onSuccess(String task_name, int request, String result) {
        try {
            JSONObject json = HSJSONTools.getJsonObject(result);
            ResponseBean responseBean = new ResponseBean(json);
            responseBean.setResultListener(new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    // The success message is shown before navigating, so it goes through the same
                    // view call that shows errors.
                    mAlterPassWordView.showValidateError("密码修改成功");
                    mAlterPassWordView.navigateToHome();
                }

                @Override
                public void errorReturn(Head head) {
                    // The server's own error message from the Head is shown unchanged.
                    mAlterPassWordView.showValidateError(head.getErrMsg());
                }
            });
            responseBean.checkResponse(mContext);

        } catch (JSONException e) {
            // A JSON failure is printed and its text is shown through the view.
            e.printStackTrace();
            mAlterPassWordView.showValidateError(e.toString());
        }
    }

    /**
     * 密码修改验证
     *
     * @param newpassword    新密码
     * @param password 密码
     */
    @Override
    public void validateCredentials(String newpassword, String password) {

        // The checks run in order, and the first failure shows its message and returns, so only
        // one message appears. For example, if both fields are empty, only the new-password prompt
        // is shown.
        if (TextUtils.isEmpty(newpassword)) {
            mAlterPassWordView.showValidateError("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mAlterPassWordView.showValidateError("请输入密码");
            return;
        }

        // The format rule lives in ToolsUtils.passWForMate. The length check below uses the same
        // message, so the user cannot tell which of the two rules failed.
        if (!ToolsUtils.passWForMate(newpassword)) {
            mAlterPassWordView.showValidateError("输入密码格式不正确，请重新输入!");
            return;
        }

        // Example: "abc12" has length 5 and is rejected here even if it passed the format check.
        // This length is measured before spaces are stripped, so spaces count toward the 6
        // characters.
        if (newpassword.length() < 6) {
            mAlterPassWordView.showValidateError("输入密码格式不正确，请重新输入!");
            return;
        }
        try {

            RSAAndroidEncrypt rsaAndroidEncrypt = new RSAAndroidEncrypt();
            // Spaces are removed before encryption, so "ab c123" is encrypted as "abc123".
            String password_new = rsaAndroidEncrypt.encrypt_android(newpassword.replace(" ", ""));
            String password_old = rsaAndroidEncrypt.encrypt_android(password.replace(" ", ""));
            Map<String, Object> params = new HashMap<>();
            // If getUserInfo returns null, the NullPointerException is caught below and its text
            // is shown.
            params.put("tokenId", UserHelper.getUserInfo().getTokenId());
            params.put("oldUserPassword", password_old);
            params.put("newUserPassword", password_new);
            RequestBean requestBean = new RequestBean(params);
            requestBean.getHead().setTrCode("TR01016");
            // The task name "change_password" differs from the head trade code TR01016. onSuccess
            // ignores the task name.
            dataRequest("change_password", 266, requestBean);
        } catch (Exception e) {
            e.printStackTrace();
            mAlterPassWordView.showValidateError(e.toString());
        }

    }

}
