/*
 * Asks the server, under trade code TR00001, which of a list of trade codes the user is authorized
 * for. All three entry points join the codes with commas under "trCodeGroups" and post identical
 * bodies. They differ only in whether a progress indicator is shown and in the task name used.
 * Replies under task name TR00001 are decoded into a list of Auth and passed whole to
 * BaseView.VerifyAuth. Replies under the isHasAuthNoProgressDailogTogether task name are reduced
 * to one boolean for CommonView. commonView is set only by the three-argument constructor, so only
 * presenters built with it should use the combined check.
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.view.CommonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonPresenter implements BaseMultiLoadedListener<String, HashMap<String, String>> {
    private RequestInteractor mRequestInteractor = null;
    Context mContext;
    BaseView baseView;
    CommonView commonView;
    /**
     * This constant serves as a task name. It separates replies to the combined check from plain
     * TR00001 replies, even though the head trade code is the same.
     */
    private static final String isHasAuthNoProgressDailogTogether = "isHasAuthNoProgressDailogTogether";

    public CommonPresenter(Context mContext, BaseView baseView) {
        this.mContext = mContext;
        this.baseView = baseView;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }


    public CommonPresenter(Context mContext, BaseView baseView, CommonView commonView) {
        this.mContext = mContext;
        this.baseView = baseView;
        this.commonView = commonView;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }

    /**
     * 查权
     */
    public void isHasAuth(ArrayList<String> stringsList) {
        // Of the three entry points, only this one shows progress before sending.
        baseView.showProgress("");
        Map<String, Object> paramsMap = new HashMap<>();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < stringsList.size(); i++) {
            stringBuffer.append(stringsList.get(i)).append(",");
        }
        // The last comma is dropped, so ["TR1","TR2"] becomes "TR1,TR2". The list must be
        // non-empty, because with an empty buffer substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        String paramsString = stringBuffer.substring(0, stringBuffer.length() - 1);
        paramsMap.put("trCodeGroups", paramsString);
        RequestBean requestBean = new RequestBean(paramsMap);
        requestBean.getHead().setTrCode("TR00001");
        mRequestInteractor.postRequestData("TR00001", 266,
                requestBean.postRequsetStr(requestBean));
    }

    public void isHasAuthNoProgressDailog(ArrayList<String> stringsList) {
        Map<String, Object> paramsMap = new HashMap<>();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < stringsList.size(); i++) {
            stringBuffer.append(stringsList.get(i)).append(",");
        }
        String paramsString = stringBuffer.substring(0, stringBuffer.length() - 1);
        paramsMap.put("trCodeGroups", paramsString);
        RequestBean requestBean = new RequestBean(paramsMap);
        requestBean.getHead().setTrCode("TR00001");
        // This uses the same task name as isHasAuth, so its reply is handled exactly the same way
        // in onSuccess.
        mRequestInteractor.postRequestData("TR00001", 266,
                requestBean.postRequsetStr(requestBean));
    }

    public void isHasAuthNoProgressDailogTogether(ArrayList<String> stringsList) {
        Map<String, Object> paramsMap = new HashMap<>();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < stringsList.size(); i++) {
            stringBuffer.append(stringsList.get(i)).append(",");
        }
        String paramsString = stringBuffer.substring(0, stringBuffer.length() - 1);
        paramsMap.put("trCodeGroups", paramsString);
        RequestBean requestBean = new RequestBean(paramsMap);
        requestBean.getHead().setTrCode("TR00001");
        // Only the task name differs here, while the head trade code stays TR00001. This is what
        // routes the reply to the combined branch.
        mRequestInteractor.postRequestData(isHasAuthNoProgressDailogTogether, 266,
                requestBean.postRequsetStr(requestBean));
    }

    @Override
    public void onException(String task_name, String exception_info, HashMap<String, String> param) {
        // The parameter map returned with the failure is passed on to BaseView unchanged.
        baseView.httpRequestError(exception_info, param);
    }

    @Override
    public void onSuccess(String task_name, int request, String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final ResponseBean responseBean = new ResponseBean(json);
        ResponseBean.ResultListener listener = null;
        if (task_name.equals("TR00001")) {
            listener = new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    List<Auth> objectList;
                    Gson gson = new Gson();
                    try {
                        // "trCodeGroups" in the reply holds the Auth list. If reading it throws a
                        // JSONException, VerifyAuth receives an empty list instead, so the caller
                        // still gets a result.
                        objectList = gson.fromJson(object.getString("trCodeGroups"), new TypeToken<List<Auth>>() {
                        }.getType());
                        baseView.VerifyAuth(objectList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        baseView.VerifyAuth(new ArrayList<Auth>());
                    }
                }

                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }
            };
        } else if (task_name.equals(isHasAuthNoProgressDailogTogether)) {
            listener = new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    List<Auth> objectList;
                    Gson gson = new Gson();
                    try {
                        objectList = gson.fromJson(object.getString("trCodeGroups"), new TypeToken<List<Auth>>() {
                        }.getType());
                        boolean isHasAUth = false;
                        // The result is true if any entry has auth. For [false, true, false] the
                        // loop stops at index 1 with true. An empty list gives false.
                        for (int i = 0; i < objectList.size(); i++) {
                            boolean isHas = objectList.get(i).isHasAuth();
                            if (isHas) {
                                isHasAUth = true;
                                break;
                            }
                        }
                        commonView.isHasAuthNoProgressDailogTogether(isHasAUth);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A read failure is reported to the view as no authorization.
                        commonView.isHasAuthNoProgressDailogTogether(false);
                    }

                }

                @Override
                public void errorReturn(Head head) {
                    baseView.businessError(head);
                }
            };

        }
        // For task names that match neither branch, listener is still null here.
        responseBean.setResultListener(listener);
        try {
            // A JSONException from checkResponse is only printed, and no view callback is made.
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
