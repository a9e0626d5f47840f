/*
 * Loads the list of express print templates, marks the one matching a remembered template id, and
 * fetches an order's print data. validateCredentials stores the template id and posts the template
 * request, and printExpress posts the print request. The interactor calls back onSuccess, which
 * picks a parser by task name; that parser wraps the reply in a ResponseBean. The stored
 * templateId and the public selectPosition span the gap between request and reply, so the template
 * list must be requested through validateCredentials for the match to use the intended id.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.PrintExpressSinglePresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.PrintExpressModel;
import com.wellebex.flyfish.ui.model.RawsModel;
import com.wellebex.flyfish.ui.view.PrintExpressSingleView;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrintExpressSinglePresenterImpl<E> implements PrintExpressSinglePresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {

    private Activity mContext = null;
    private PrintExpressSingleView mPrintExpressSingleView = null;
    private RequestInteractor mListInteractor = null;
    /**
     * Set by validateCredentials and compared against each template id when the list arrives.
     */
    private String templateId = "";
    /**
     * Stays -1 until a template id matches. It is reset at the start of each load, and if several
     * ids match, the last one wins.
     */
    public int selectPosition = -1;

    public PrintExpressSinglePresenterImpl(Activity context, PrintExpressSingleView printExpressSingleView) {
        if (null == printExpressSingleView) {
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }

        mContext = context;
        mPrintExpressSingleView = printExpressSingleView;
        // This presenter is the interactor's listener, so replies come back to onSuccess and
        // onException.
        mListInteractor = new StringRequestInteractorImpl(this);
    }

    @Override
    public void initialized() {

    }

    @Override
    public void getPrintExpressSingle(String trCode, int showLoadingDialog, RequestBean request) {
        // The first argument is passed on as the task name that onSuccess compares against; the
        // transaction code goes in the request head.
        mListInteractor.postRequestData(trCode, showLoadingDialog, request.postRequsetStr(request));
    }

    private void parseResponse(JSONObject jsonObject) throws JSONException {
        ResponseBean responseBean = new ResponseBean(jsonObject);
        responseBean.setResultListener(new ResponseBean.ResultListener() {

            @Override
            public void successReturn(JSONObject data) {
                try {
                    selectPosition = -1;
                    List<PrintExpressModel> list = new ArrayList<PrintExpressModel>();
                    // The template array sits under a "data" key inside the reply data, as a
                    // string that is parsed again.
                    JSONArray ary = new JSONArray(data.getString("data"));
                    for (int i = 0; i < ary.length(); i++) {
                        PrintExpressModel model = new PrintExpressModel();
                        JSONObject object1 = ary.getJSONObject(i);
                        model.setLogisId(object1.getString("logisId"));
                        model.setLogisName(object1.getString("logisName"));
                        model.setIds(object1.getString("id"));
                        model.setType(object1.getString("type"));
                        // For a stored id "9" and templates with ids "7" and "9", the second is
                        // marked selected and selectPosition becomes 1.
                        if (templateId.equals(object1.getString("id"))) {
                            model.setSelectTemplate(true);
                            selectPosition = i;
                        } else {
                            model.setSelectTemplate(false);
                        }
                        list.add(model);
                    }
                    mPrintExpressSingleView.refreshUI(list, selectPosition);
                } catch (JSONException e) {
                    // A parse error only logs, so the view is not refreshed and selectPosition
                    // keeps whatever value it had reached.
                    e.printStackTrace();
                }
            }

            @Override
            public void errorReturn(Head jsonHead) {
                mPrintExpressSingleView.showValidateError(jsonHead.getErrMsg());

            }
        });
        responseBean.checkResponse(mContext);
    }

    /**
     * Reads one order's print data: the "data" value is parsed as an object, and its fields are
     * copied into a single RawsModel, with "orderId" stored as the model's id. The one-element
     * list goes to the view's printExpress.
     */
    private void parseResponseOrder(JSONObject jsonObject) throws JSONException {
        ResponseBean responseBean = new ResponseBean(jsonObject);
        responseBean.setResultListener(new ResponseBean.ResultListener() {

            @Override
            public void successReturn(JSONObject data) {
                try {
                    List<RawsModel> list = new ArrayList<RawsModel>();
                    RawsModel model = new RawsModel();
                    JSONObject object = new JSONObject(data.getString("data"));
                    model.setSenderName(object.getString("senderName"));
                    model.setSendAddress(object.getString("sendAddress"));
                    model.setMobile(object.getString("mobile"));
                    model.setReceiverFullAddress(object.getString("receiverFullAddress"));
                    model.setReceiverMobile(object.getString("receiverMobile"));
                    model.setReceiverName(object.getString("receiverName"));
                    model.setLogisNum(object.getString("logisNum"));
                    model.setPackageCenter(object.getString("packageCenter"));
                    model.setPackageCenterName(object.getString("packageCenterName"));
                    model.setShortAddress(object.getString("shortAddress"));
                    model.setLogisticsLogo(object.getString("logisticsLogo"));
                    model.setLogisName(object.getString("logisName"));
                    model.setId(object.getString("orderId"));
                    list.add(model);
                    mPrintExpressSingleView.printExpress(list);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorReturn(Head jsonHead) {
                mPrintExpressSingleView.showValidateError(jsonHead.getErrMsg());

            }
        });
        responseBean.checkResponse(mContext);
    }

    @Override
    public void onSuccess(String task_name, int requestType, String result) {
        try {
            if (task_name.equals("get_express_template")) {
                JSONObject jsonObject = HSJSONTools.getJsonObject(result);
                parseResponse(jsonObject);
            } else if (task_name.equals("get_order_print")) {
                JSONObject jsonObject = HSJSONTools.getJsonObject(result);
                parseResponseOrder(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onException(String task_name, String errorMsg, HashMap<String, String> error) {
        // Request failures go to showVolleyError, while errors reported in a reply head go to
        // showValidateError.
        mPrintExpressSingleView.showVolleyError(errorMsg);

    }

    @Override
    public void printExpress(String ids, String templateId, String logisId, String logisName, String type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", ids);
        map.put("templateId", templateId);
        map.put("logisId", logisId);
        map.put("logisName", logisName);
        map.put("type", type);
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR02007");
        getPrintExpressSingle("get_order_print", 266, requestBean);
    }

    @Override
    public void validateCredentials(String templateId) {
        this.templateId = templateId;
        Map<String, String> map = new HashMap<String, String>();
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR02008");
        getPrintExpressSingle("get_express_template", 266, requestBean);

    }
}
