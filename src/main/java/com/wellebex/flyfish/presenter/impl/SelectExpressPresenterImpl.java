/*
 * Loads the list of logistics companies and submits changes to an order's logistics info,
 * reporting to a SelectExpressView. validateCredentials asks for all logistics types, and
 * updateLogisInfo sends a map built by the caller. Both go through dataRequest to
 * StringRequestInteractorImpl, whose callbacks arrive in onSuccess or onException. onSuccess
 * dispatches on the task name: the list reply becomes SortModel entries passed to refreshUI, and
 * the update reply calls changeExpress.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.SelectExpressPresenter;
import com.wellebex.flyfish.ui.model.SortModel;
import com.wellebex.flyfish.ui.view.SelectExpressView;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载物流信息
 *
 * @param <E>
 */
public class SelectExpressPresenterImpl<E> implements SelectExpressPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {


    private SelectExpressView mSelectExpressView = null;
    private RequestInteractor mListInteractor = null;
    private Activity mContext = null;

    /**
     * Only the view is checked for null. The context is used only by checkResponse.
     */
    public SelectExpressPresenterImpl(Activity context, SelectExpressView selectExpressView) {
        if (selectExpressView == null)
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        this.mContext = context;
        this.mSelectExpressView = selectExpressView;
        mListInteractor = new StringRequestInteractorImpl(SelectExpressPresenterImpl.this);
    }

    /**
     * 第一次加载获得支持物流
     *
     * @param response
     * @throws JSONException
     */
    private void parseResponse(JSONObject response) throws JSONException {
        // A JSONException from any step is caught here and printed. refreshUI is then skipped, so
        // the view keeps its current list.
        try {
            List<SortModel> sortList = new ArrayList<SortModel>();
            String pageDtoStr = response.getString("pageDto");
            JSONObject pageDto = new JSONObject(pageDtoStr);
            String rowsStr = pageDto.getString("rows");
            JSONArray dataArray = new JSONArray(rowsStr);
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject jsObject = dataArray.getJSONObject(i);
                SortModel sort = new SortModel();
                sort.setLogisCode(jsObject.getString("logisCode"));
                sort.setId(jsObject.getString("id"));
                // Every entry starts unselected, so the view begins with nothing chosen.
                sort.setSelect(false);
                sort.setLogisName(jsObject.getString("logisName"));
                sortList.add(sort);
            }
            mSelectExpressView.refreshUI(sortList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求接口
     *
     * @param task_name
     * @param POST_OR_GET
     * @param mRequestBean
     */
    public void dataRequest(String task_name, int POST_OR_GET, RequestBean mRequestBean) {
        mListInteractor.postRequestData(task_name, POST_OR_GET, mRequestBean.postRequsetStr(mRequestBean));
    }

    @Override
    public void initialized() {

    }

    /**
     * 获取全部物流类型接口
     */
    @Override
    public void validateCredentials() {
        Map<String, String> param = new HashMap<String, String>();
        // Page 1 with 1000 rows fetches the list in one request, and at most 1000 entries are
        // asked for.
        param.put("page", "1");
        param.put("rows", "1000");
        RequestBean requestBean = new RequestBean(param);
        requestBean.getHead().setTrCode("TR06001");
        dataRequest("get_express_list", 266, requestBean);
    }

    /**
     * 接口请求成功调用
     *
     * @param task_name
     * @param POST_OR_GET
     * @param response
     */
    @Override
    public void onSuccess(final String task_name, int POST_OR_GET, String response) {
        try {
            // The listener is attached before checkResponse runs. Any JSONException from building
            // or checking the response is caught by the outer catch.
            ResponseBean responseBean = new ResponseBean(HSJSONTools.getJsonObject(response));
            responseBean.setResultListener(new ResponseBean.ResultListener() {
                @Override
                public void errorReturn(Head head) {
                    // This view takes the message first and the task name second.
                    mSelectExpressView.showValidateError(head.getErrMsg(), task_name);
                }

                @Override
                public void successReturn(org.json.JSONObject data) {
                    try {
                        if ("get_express_list".equals(task_name)) {
                            parseResponse(data);
                        } else if ("change_express_info".equals(task_name)) {
                            // Only the task name is passed on, and the reply data is not used.
                            mSelectExpressView.changeExpress(task_name);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /***
     * 修改物流信息
     *
     * @param param
     */
    @Override
    public void updateLogisInfo(Map<String, String> param) {
        // The caller's map is sent unchanged, so it must already hold the token and the fields
        // that the server needs.
        RequestBean requestBean = new RequestBean(param);
        requestBean.getHead().setTrCode("TR02014");
        dataRequest("change_express_info", 266, requestBean);
    }

    /**
     * 接口请求失败调用
     *
     * @param task_name
     * @param message
     * @param mapData
     */
    @Override
    public void onException(String task_name, String message, HashMap<String, String> mapData) {
        // Request failures pass the message and task name to the same view method used for server
        // errors.
        mSelectExpressView.showValidateError(message, task_name);
    }

}
