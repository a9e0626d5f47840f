/*
 * Drives the login screen: it checks the three input fields, sends a login request with the
 * password RSA-encrypted, and on success chains a second request for the user's flow list. Both
 * replies come back through onSuccess, which routes by request name to a parser that wraps the
 * JSON in a ResponseBean and reacts in its result listener. Results are kept in shared static
 * helpers (UserHelper, GetFlowHelper, LoginFragment.errorTimes) rather than in this object. The
 * view is told when to show or close progress and where to navigate.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.LoginPresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.login.fragment.LoginFragment;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.ui.model.FlowModel;
import com.wellebex.flyfish.ui.model.UserInfo;
import com.wellebex.flyfish.ui.view.LoginView;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.flyfish.util.RSAAndroidEncrypt;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl<E> implements LoginPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {

    private static final String tag = "LoginPresenterImpl";
    private Activity mContext = null;
    private LoginView mLoginView = null;
    private RequestInteractor mListInteractor = null;
    /**
     * Last accepted credentials, written only after all three inputs pass validation in
     * validateCredentials.
     */
    private String SellerName = "", UserName = "", PassWord = "";

    public LoginPresenterImpl(Activity context, LoginView loginView){

        if (loginView == null) {
            throw new IllegalArgumentException(
                    "Constructor's parameters must not be Null");
        }
        this.mContext = context;
        this.mLoginView = loginView;
        // The interactor reports back to this object's onSuccess and onException, so every request
        // sent from here is answered through those two methods.
        this.mListInteractor = new StringRequestInteractorImpl(this);

    }

    @Override
    public void initialized() {
    }


    @Override
    public void validateCredentials(String sellerName, String account, String password) {

        // Fields are checked in the order seller, account, password; only the first empty one is
        // reported, and no request is sent until all three are non-empty.
        if (TextUtils.isEmpty(sellerName)) {
            mLoginView.showValidateError("请输入商户名");
        } else if (TextUtils.isEmpty(account)) {
            mLoginView.showValidateError("请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            mLoginView.showValidateError("请输入密码");
        } else {
            SellerName = sellerName;
            UserName = account;
            PassWord = password;
            try {
                // Any exception while encrypting or building the request is printed and nothing is
                // sent, so the view gets neither a message nor a progress indicator.
                String encryptPwd = new RSAAndroidEncrypt().encrypt_android(PassWord);
                UserInfo userInfo = new UserInfo();
                userInfo.setLoginName(UserName);
                userInfo.setAdminName(SellerName);
                userInfo.setUserPassword(encryptPwd);
                userInfo.setIsGuest("false");
                // The MAC is copied from the user info UserHelper already holds, so one must be
                // set before a login is attempted.
                userInfo.setMac(UserHelper.getUserInfo().getMac());

                RequestBean requestBean = new RequestBean(userInfo);
                requestBean.getHead().setTrCode("TR01012");

                // The name "login" is the key onSuccess uses to send the reply to parseResponse.
                this.requestData("login", 266, requestBean);
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    @Override
    public void forgetPwd() {

        mLoginView.navigateForgetPassword();
    }


    @Override
    public void regiester() {

        mLoginView.navigateToRegiester();
    }

    @Override
    public void onException(String requestName, String message, HashMap<String, String> stringStringHashMap) {

        mLoginView.showValidateError(message);
    }

    @Override
    public void onSuccess(String requestName, int connectType, String result) {

        try {
            JSONObject jo = HSJSONTools.getJsonObject(result);
            // 登录响应含有tokenId，不写入日志
            if (!requestName.equals("login")) {
                LogHelper.v(tag, jo.toString());
            }
            // Replies are routed by the name given to requestData; a reply under any other name is
            // only logged.
            if (requestName.equals("login")) {
                parseResponse(HSJSONTools.getJsonObject(result));
            }else if(requestName.equals("get_flow_list")){
                parseResponseFlow(HSJSONTools.getJsonObject(result));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void requestData(final String str_object, int reqType, RequestBean req) {


        // Progress is shown for each request, so after a login the chained flow request shows it
        // again; it is closed in the login error path and after the flow list is stored.
        this.mLoginView.showProgress(null);
        this.mListInteractor.postRequestData(str_object, reqType, req.postRequsetStr(req));

    }

    private void parseResponse(JSONObject jsonObject) throws JSONException {

        // The result listener is attached first and checkResponse is called last, so the bean has
        // its callbacks in place when it checks the response.
        final ResponseBean responseBean = new ResponseBean(jsonObject);

        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void errorReturn(Head head) {

                // Static count of failed logins shared with the fragment; it is reset to zero on
                // the next successful login.
                LoginFragment.errorTimes++;
                mLoginView.showValidateError(head.getErrMsg());
                mLoginView.closeProgress();
            }

            @Override
            public void successReturn(JSONObject body) {

                LoginFragment.errorTimes = 0;
                // The body is mapped onto UserInfo with Gson and replaces the user info held by
                // UserHelper, so later steps read the token and startAcc from there.
                UserInfo userInfoRespones = new Gson().fromJson(body.toString(), UserInfo.class);
                UserHelper.setUserInfo(userInfoRespones);
                UserHelper.getUserInfo(mContext);

                // The flow list is requested with the new token in every successful login; when
                // startAcc equals USER_STARTACC[1], no navigation happens here and
                // parseResponseFlow opens the home page instead.
                LoginPresenterImpl.this.getFlow(userInfoRespones.getTokenId());//流程控制接口
                if(!userInfoRespones.getStartAcc().equals(Constants.enumValue.USER_STARTACC[1])){
                    LoginPresenterImpl.this.mLoginView.navigateIndustry(userInfoRespones.getTokenId());

                }
            }
        });
        responseBean.checkResponse(mContext);
    }

    //获取流程列表
    public void getFlow(String UserTokenId){
        // The token is sent both as a body parameter and in the request head.
        Map<String,String> param = new HashMap<>();
        param.put("tokenId", UserTokenId);
        RequestBean getFlowList = new RequestBean(param);
        getFlowList.getHead().setTokenId(UserTokenId);
        getFlowList.getHead().setTrCode("TR01021");
        this.requestData("get_flow_list", 266, getFlowList);

    }

    private void parseResponseFlow(JSONObject jsonObject) throws JSONException {

        final ResponseBean responseBean = new ResponseBean(jsonObject);
        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void errorReturn(Head head) {
                mLoginView.showValidateError(head.getErrMsg());
            }
            @Override
            public void successReturn(JSONObject body) {
                try {
                    int count = 0;
                    List<FlowModel> list = new ArrayList<FlowModel>();

                    // A synthetic first entry with sequence "0" is always placed at the head of
                    // the list, and its show and own flags are registered in GetFlowHelper like
                    // the server entries.
                    FlowModel flowModel = new FlowModel();
                    flowModel.setFunctionId("100020110");
                    flowModel.setFunctionName("全部");
                    flowModel.setIsShow("1");
                    flowModel.setIsOwn("1");
                    flowModel.setProSequence("0");
                    GetFlowHelper.putFlowIsShow(flowModel.getFunctionId(),flowModel.getIsShow());
                    GetFlowHelper.putFlowIsOwn(flowModel.getFunctionId(),flowModel.getIsOwn());
                    list.add(flowModel);


                    // Each server entry needs functionId, isShow, isOwn, isEnd and proSequence; a
                    // missing key throws JSONException, which is printed and skips storing the
                    // list and the navigation below.
                    JSONArray jsonArray = new JSONArray(body.getString("data"));
                    while (count < jsonArray.length()) {
                        JSONObject obj = jsonArray.getJSONObject(count);
                        FlowModel model = new FlowModel();

                        model.setFunctionId(obj.getString("functionId"));
                        // Four function IDs get fixed local display names; any other entry keeps
                        // the functionName sent by the server.
                        if(obj.getString("functionId").equals("100020104")){
                            model.setFunctionName("待审核") ;
                        }else if(obj.getString("functionId").equals("100020101")){
                            model.setFunctionName("待打单") ;
                        }else if(obj.getString("functionId").equals("100020105")){
                            model.setFunctionName("待配货") ;
                        }else if(obj.getString("functionId").equals("100020106")){
                            model.setFunctionName("待称重") ;
                        }else{
                            model.setFunctionName(obj.getString("functionName"));
                        }

                        // Only entries whose isEnd is exactly "1" are passed to setLastFlow.
                        if("1".equals(obj.getString("isEnd")))
                        GetFlowHelper.setLastFlow(obj.getString("functionId"));
                        model.setIsShow(obj.getString("isShow"));
                        model.setIsOwn(obj.getString("isOwn"));
                        model.setIsEnd(obj.getString("isEnd"));
                        model.setProSequence(obj.getString("proSequence"));
                        GetFlowHelper.putFlowIsShow(obj.getString("functionId"),obj.getString("isShow"));
                        GetFlowHelper.putFlowIsOwn(obj.getString("functionId"),obj.getString("isOwn"));
                        list.add(model);
                        count++;
                    }
                    // These run only after every entry's show and own flags have been put into
                    // GetFlowHelper.
                    GetFlowHelper.putFlowList();
                    GetFlowHelper.putAuthorityList();
                    // The list is stored on the user info set during login and progress is closed;
                    // the home page opens only when startAcc equals USER_STARTACC[1], the case
                    // parseResponse left without navigation.
                    UserHelper.getUserInfo().setList(list);
                    LoginPresenterImpl.this.mLoginView.closeProgress();
                    if(UserHelper.getUserInfo().getStartAcc().equals(Constants.enumValue.USER_STARTACC[1])){
                        LoginPresenterImpl.this.mLoginView.navigateToHomePage();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        responseBean.checkResponse(mContext);
    }
}
