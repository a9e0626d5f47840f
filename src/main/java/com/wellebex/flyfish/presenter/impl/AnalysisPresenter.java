/*
 * Asks the server, under trade code TR10008, for a yes/no authorization answer and passes it to
 * AnalysisActivty.getAuthResult. getAuthForTB posts a request with an empty parameter map through
 * a StringRequestInteractorImpl that calls back into this object. onSuccess wraps the reply in a
 * ResponseBean and attaches a listener only for TR10008 before calling checkResponse. onException
 * and errorReturn have empty bodies, so those outcomes produce no call on the activity.
 */
package com.wellebex.flyfish.presenter.impl;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.ui.activity.analysis.AnalysisActivty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalysisPresenter implements BaseMultiLoadedListener<String, HashMap<String, String>> {
    private RequestInteractor mRequestInteractor = null;
    AnalysisActivty mAnalysisActivty;

    public AnalysisPresenter(AnalysisActivty analysisActivty) {
        mAnalysisActivty = analysisActivty;
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }

    public void getAuthForTB() {
        Map<String, Object> paramsMap = new HashMap<>();
        // The parameter map is empty, so the head's trade code is the only thing that identifies
        // this request.
        RequestBean requestBean = new RequestBean(paramsMap);
        requestBean.getHead().setTrCode("TR10008");
        mRequestInteractor.postRequestData("TR10008", 266, requestBean.postRequsetStr(requestBean));
    }

    @Override
    public void onException(String task_name, String exception_info, HashMap<String, String> parpm) {

    }

    @Override
    public void onSuccess(String task_name, int request, String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ResponseBean responseBean = new ResponseBean(json);
        ResponseBean.ResultListener resultListener = null;
        if (task_name.equals("TR10008")) {
            resultListener = new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    try {
                        // The data value is compared with string equals. {"data":"yes"} gives true
                        // and {"data":"no"} gives false. Any other value, such as "YES" or a JSON
                        // boolean, matches neither branch, and getAuthResult is not called.
                        if (object.get("data").equals("no")) {
                            mAnalysisActivty.getAuthResult(false);
                        } else if (object.get("data").equals("yes")) {
                            mAnalysisActivty.getAuthResult(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void errorReturn(Head head) {

                }
            };
        }
        // For any task name other than TR10008, resultListener is still null when it is set here.
        responseBean.setResultListener(resultListener);
        try {
            // checkResponse is given the activity's base context, not the activity itself.
            responseBean.checkResponse(mAnalysisActivty.getBaseContext());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
