/*
 * Checks the registration form and runs a two-step sign-up over the network, sending every result
 * back to a RegisterView. noteValidate checks the shop name, user name and phone, then posts a
 * "test_sellerorphone_exist" request. When that request succeeds, onSuccess calls
 * getVerificationCode, which moves the view to the code page. validateRegister later checks the
 * password and code, encrypts the password and posts "register". Every request goes through
 * getDate to a StringRequestInteractorImpl, which calls back onSuccess or onException with the
 * task name, and only that name decides which branch of onSuccess runs.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.config.ConfigHelper;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.RegisterPresenter;
import com.wellebex.flyfish.ui.model.PhoneAndSellerNameModel;
import com.wellebex.flyfish.ui.model.RegisterModel;
import com.wellebex.flyfish.ui.view.RegisterView;
import com.wellebex.flyfish.util.RSAAndroidEncrypt;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterPresenterImpl<E> implements RegisterPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {
    private Activity mContext = null;
    private RegisterView mRegisterView = null;
    private RequestInteractor mListInteractor = null;

    /**
     * Only registerView is checked for null. context may be null here, and it is later passed to
     * checkResponse. The interactor gets this presenter as its listener, so its replies arrive in
     * onSuccess and onException.
     */
    public RegisterPresenterImpl(Activity context, RegisterView registerView) {
        if (registerView == null)
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        this.mContext = context;
        this.mRegisterView = registerView;
        mListInteractor = new StringRequestInteractorImpl(RegisterPresenterImpl.this);
    }

    @Override
    public void noteValidate(String sellerName, String name, String telNo) {
        // The checks run in order, and the first one that fails reports its message and stops.
        // Every message is reported under the task "test_sellerorphone_exist", so the view sees it
        // in the same way as a server rejection of that check.
        if (TextUtils.isEmpty(sellerName)) {
            this.mRegisterView.showValidateError("test_sellerorphone_exist", "请输入商户名");
        } else if (!ToolsUtils.validate(sellerName, "^[\\u4E00-\\u9FA5a-zA-Z][\\u4E00-\\u9FA5()a-zA-Z0-9\\s-,-.]*$") || sellerName.length() < 3) {
            this.mRegisterView.showValidateError("test_sellerorphone_exist", "商户名格式不正确");
        } else if (TextUtils.isEmpty(name)) {
            this.mRegisterView.showValidateError("test_sellerorphone_exist", "请输入用户名");
        } else if (!ToolsUtils.validate(name, "^[\\u4E00-\\u9FA5a-zA-Z][\\u4E00-\\u9FA5a-zA-Z0-9_]*$") || name.length() < 3) {
            this.mRegisterView.showValidateError("test_sellerorphone_exist", "用户名格式不正确");
        } else if (TextUtils.isEmpty(telNo)) {
            this.mRegisterView.showValidateError("test_sellerorphone_exist", "请输入手机号码");
        } else if (!ToolsUtils.validate(telNo.replace(" ", ""), "^1(3\\d|5[0-35-9]|8\\d|4[567]|7\\d)\\d{8}$")) {
            this.mRegisterView.showValidateError("test_sellerorphone_exist", "手机号格式不正确");
        } else {
            try {
                PhoneAndSellerNameModel phoneAndSellerNameModel = new PhoneAndSellerNameModel();
                phoneAndSellerNameModel.setCompName(sellerName);
                phoneAndSellerNameModel.setLinkPhone(telNo.replace(" ", ""));
                RequestBean requestBean = new RequestBean(phoneAndSellerNameModel);
                requestBean.getHead().setTrCode("TR01001");
                // The reply comes back to onSuccess under this task name, and its success branch
                // leads to getVerificationCode.
                getDate("test_sellerorphone_exist", 266, requestBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void validateRegister(String mCompName, String mName, String mMobile, String mCodeNumber, String mPwd) {
        // Only the password and code are checked here. The shop name, user name and mobile are
        // used as given. A null mobile throws at replace, and the catch below prints it.
        if (TextUtils.isEmpty(mPwd)) {
            this.mRegisterView.showValidateError("register", "请输入登录密码");
        } else if (TextUtils.isEmpty(mCodeNumber)) {
            this.mRegisterView.showValidateError("register", "请输入验证码");
        } else if (mCodeNumber.length() > 6) {
            this.mRegisterView.showValidateError("register", "验证码输入错误");
        } else if (!ToolsUtils.passWForMate(mPwd)) {
            this.mRegisterView.showValidateError("register", "输入密码格式不正确，请重新输入");
        } else {
            try {
                RSAAndroidEncrypt encrypt_android = new RSAAndroidEncrypt();
                // Spaces are removed before RSA encryption, and only the encrypted text goes into
                // the model.
                String pass = encrypt_android.encrypt_android(mPwd.replace(" ", ""));
                RegisterModel registerModel = new RegisterModel();
                registerModel.setLinkPhone(mMobile.replace(" ", ""));
                registerModel.setVerifyNo(mCodeNumber);
                registerModel.setCompName(mCompName);
                registerModel.setAdminNo(mName);
                registerModel.setPassword(pass);
                registerModel.setSource(ConfigHelper.CHANNEL);
                registerModel.setPlan("anzuo");
                registerModel.setType("app");
                registerModel.setName("");
                registerModel.setReKey("");
                RequestBean requestBean = new RequestBean(registerModel);
                requestBean.getHead().setTrCode("TR01011");
                // The reply is handled by the "register" branch of onSuccess.
                getDate("register", 266, requestBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void getDate(String url, int method, RequestBean mRequestBean) {
        // Only the register task shows a progress dialog, but onSuccess calls closeProgress for
        // every task.
        if ("register".equals(url))
            mRegisterView.showProgress("正在注册，请稍候...");
        // The bean is serialized by postRequsetStr. The method code 266 is passed through
        // unchanged, as in every call here.
        mListInteractor.postRequestData(url, method, mRequestBean.postRequsetStr(mRequestBean));
    }

    @Override
    public void initialized() {

    }

    @Override
    public void onException(String task_name, String message, HashMap<String, String> mapData) {
        //请求时服务端返回的错误,判断文字显示！
        mRegisterView.showValidateError(task_name, message);
    }

    @Override
    public void onSuccess(final String task_name, int POST_OR_GET, String response) {
        // The listener is set before checkResponse is called, so whichever outcome checkResponse
        // reports reaches these callbacks.
        ResponseBean responseBean = new ResponseBean(HSJSONTools.getJsonObject(response));
        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void errorReturn(Head head) {
                mRegisterView.showValidateError(task_name, head.getErrMsg());
            }

            @Override
            public void successReturn(final org.json.JSONObject data) {

                if (task_name.equals("test_sellerorphone_exist")) {
                    getVerificationCode();
                } else if (task_name.equals("register")) {
                    // On success the view first goes to the login page and then shows the success
                    // message.
                    mRegisterView.navigateToLoginPage();
                    mRegisterView.showValidateError(task_name, "注册成功...");
                } else if (task_name.equals("get_test_code")) {
                    mRegisterView.showValidateError(task_name, "获取验证码成功");
                    mRegisterView.showCode();
                }
            }
        });
        try {
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after checkResponse even when that call throws JSONException, because the
        // exception is caught above, so the progress dialog is always closed on a reply.
        mRegisterView.closeProgress();
    }

    @Override
    public void getVerificationCode() {
        // No request is made here; the view handles the next step itself.
        mRegisterView.navigateToGetCodePage();
    }
}
