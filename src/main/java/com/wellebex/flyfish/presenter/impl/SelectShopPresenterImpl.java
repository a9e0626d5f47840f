/*
 * Loads the list of shops for a shop picker. validateCredentials wraps a disableIsNeed flag in a
 * RequestBean with transaction code TR05002 and posts it through a string interactor, which
 * reports back to this object through onSuccess or onException. onSuccess parses the body into a
 * ResponseBean, whose listener gets either the success payload or an error head once checkResponse
 * runs. On success, each row under pageDto becomes a SelectShopModel, placed after a leading
 * "全部店铺" entry whose id and platform type are empty. On a server error the view gets the message
 * and an empty list.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.SelectShopPresenter;
import com.wellebex.flyfish.ui.model.SelectShopModel;
import com.wellebex.flyfish.ui.view.SelectShopView;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择店铺管理器实现,接受view层中传递的参数,通过RequestInteractor中的方法,向服务端发送请求,
 * 并且接受服务端返回的数据
 */

public class SelectShopPresenterImpl<E> implements SelectShopPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {
    private Activity mContext = null;//activity的上下文
    private SelectShopView mSelectShopView = null;//view层相关的接口引用

    private RequestInteractor mListInteractor = null; //interactor层请求数据相关引用

    /**
     * 构造函数,实例化数据
     * @param context activity的上下文
     * @param selectShopView 相关view层引用
     */
    public SelectShopPresenterImpl(Activity context, SelectShopView selectShopView){
        // Only the view is checked; a null context is accepted here but is later handed to
        // checkResponse.
        if (selectShopView==null){
            throw  new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        this.mContext=context;
        this.mSelectShopView=selectShopView;
        // The interactor is given this presenter as its listener, so its results come back through
        // onSuccess and onException.
        this.mListInteractor=new StringRequestInteractorImpl(this);
    }

    @Override
    public void initialized() {

    }

    @Override
    public void validateCredentials(String disabledIsNeed) {
        Map<String,String> dsic = new HashMap<String, String>();
        // The flag goes out under the key disableIsNeed; the value is passed through unchanged.
        dsic.put("disableIsNeed",disabledIsNeed);
        RequestBean requestBean = new RequestBean(dsic);
        requestBean.getHead().setTrCode("TR05002");
        // The task name manage_shop comes back in onSuccess, but this presenter does not branch on
        // it.
        getShopInfo("manage_shop",266,requestBean);
    }

    @Override
    public void getShopInfo(String taskName, int requestCode, RequestBean request) {
        // What gets posted is the string that postRequsetStr builds from the bean.
        mListInteractor.postRequestData(taskName,requestCode,request.postRequsetStr(request));
    }



    @Override
    public void onSuccess(String task_name, int requestCode, String result) {
        try {
            JSONObject jResponse = HSJSONTools.getJsonObject(result);
            // A JSONException from parsing or from checkResponse is only printed, so the view gets
            // no callback and keeps its current list.
            parseResponse(jResponse);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaced with a new list on every success or error response; the view receives that same
     * list instance.
     */
    List<SelectShopModel> msDetailsModels;
    private void parseResponse(JSONObject jResponse) throws JSONException {
        ResponseBean responseBean = new ResponseBean(jResponse);
        // checkResponse below chooses which of the two callbacks runs, so the listener has to be
        // attached before it is called.
        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void successReturn(JSONObject jObj) {
                try {
                    msDetailsModels=new ArrayList<>();
                    // pageDto and then rows are read as strings and parsed again; a missing key
                    // throws and drops the whole response.
                    String shoplist = jObj.getString("pageDto");
                    JSONObject joList = new JSONObject(shoplist);
                    // 获取数组
                    String rows = joList.getString("rows");
                    JSONArray array = new JSONArray(rows);
                    //第一项为"全部店铺"
                    SelectShopModel mSelectShopModelTitle=new SelectShopModel();
                    mSelectShopModelTitle.setId("");
                    mSelectShopModelTitle.setShopNick("全部店铺");
                    mSelectShopModelTitle.setPlatType("");
                    msDetailsModels.add(mSelectShopModelTitle);
                    //遍历JSONArray
                    for (int i = 0; i < array.length(); i++) {
                        SelectShopModel msShopModel=new SelectShopModel();
                        JSONObject jsonObject=array.getJSONObject(i);
                        //实体类里面的几个字段
                        msShopModel.setId(jsonObject.getString("id"));
                        msShopModel.setShopNick(jsonObject.getString("shopNick"));
                        msShopModel.setPlatType(jsonObject.getString("platType"));
                        msDetailsModels.add(msShopModel);
                    }
                    // Reached only if every row has id, shopNick and platType; one missing field
                    // means the view is not refreshed at all.
                    mSelectShopView.refreshUI(msDetailsModels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorReturn(Head head) {
                mSelectShopView.showValidateError(head.getErrMsg());
                // The error path hands the view an empty list without the leading "全部店铺" entry,
                // unlike the success path.
                msDetailsModels= new ArrayList<>();
                mSelectShopView.refreshUI(msDetailsModels);
            }
        });

        responseBean.checkResponse(mContext);
    }

    @Override
    public void onException(String task_name, String errResp, HashMap<String, String> ext) {
        // A transport failure is shown twice with the same text, through both showVolleyError and
        // showValidateError.
        mSelectShopView.showVolleyError(errResp);
        mSelectShopView.showValidateError(errResp);
    }
}
