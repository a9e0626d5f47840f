/*
 * Loads the authorized-shop list page by page for the shop management view. validateCredentials
 * records the page number, builds a TR05001 request with the user token and sends it; the reply
 * returns through onSuccess, and parseResponse turns the pageDto rows into models. Because the
 * page is kept in mpage, each reply is read against the page of the most recent request: page 1
 * replaces the view's list and later pages append. Failures and parse errors are shown through
 * both the Volley-error and the validation-error view methods.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.ManagerShopPresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.ManageShopDetailsModel;
import com.wellebex.flyfish.ui.view.ManagerShopView;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ManagerShopPresenterImpl<E> implements ManagerShopPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {

    private static final String tag = "ManagerShopPresenterImpl";
    private Activity mContext = null;
    private ManagerShopView mManagerView = null;
    private RequestInteractor mListInteractor = null;

    List<ManageShopDetailsModel> msDetailsModels;
    /**
     * Page of the latest request, read when a reply arrives to choose between replacing and
     * appending.
     */
    private int mpage;

    public ManagerShopPresenterImpl(Activity context, ManagerShopView managerView){

        if (managerView == null) {
            throw new IllegalArgumentException(
                    "Constructor's parameters must not be Null");
        }
        this.mContext = context;
        this.mManagerView = managerView;
        // Replies come back to this object's onSuccess and onException.
        this.mListInteractor = new StringRequestInteractorImpl(this);

    }

    @Override
    public void initialized() {
    }

    @Override
    public void onException(String requestName, String message, HashMap<String, String> stringStringHashMap) {

        mManagerView.showVolleyError(message);
        mManagerView.showValidateError(message);
    }

    @Override
    public void onSuccess(String requestName, int connectType, String result) {

        try {

            // Every reply is treated as a shop page; the request name is not checked.
            parseResponse(HSJSONTools.getJsonObject(result));
        } catch (JSONException e) {
            e.printStackTrace();
            mManagerView.showVolleyError("数据解析失败");
            mManagerView.showValidateError("数据解析失败");
        }
    }

    @Override
    public void getShopInfo(final String str_object, int reqType, RequestBean req) {

        mListInteractor.postRequestData(str_object, reqType, req.postRequsetStr(req));

    }
    @Override
    public void validateCredentials(int page, String rows) {

        // Stored before sending, so a second request sent before the first reply changes how that
        // reply is applied.
        mpage = page;
        Map<String,String> param = new HashMap<>();
        param.put("tokenId", UserHelper.getUserInfo().getTokenId());
        param.put("page",String.valueOf(page));
        // page is converted to text; rows is passed through as given.
        param.put("rows",rows);
        RequestBean requestBean = new RequestBean(param);
        requestBean.getHead().setTrCode("TR05001");
        this.getShopInfo("manage_shop", 266, requestBean);
    }

    private void parseResponse(JSONObject jsonObject) throws JSONException {

        final ResponseBean responseBean = new ResponseBean(jsonObject);
        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void errorReturn(Head head) {
                mManagerView.showValidateError(head.getErrMsg());
                // On a server error the view is refreshed with an empty list, whatever page was
                // requested.
                msDetailsModels = new ArrayList<>();
                mManagerView.refreshUI(msDetailsModels);
            }
            @Override
            public void successReturn(JSONObject body) {

                try {
                    msDetailsModels = new ArrayList<>();
                    // pageDto arrives as a string holding JSON, so it is parsed into an object
                    // first and its rows field into an array after.
                    String pageDto = body.getString("pageDto");
                    JSONObject jsonpagedto = new JSONObject(pageDto);
                    JSONArray jsonArray = new JSONArray(jsonpagedto.getString("rows"));
                    int count = 0;
                    while (count < jsonArray.length()) {
                        ManageShopDetailsModel model = new ManageShopDetailsModel();
                        JSONObject obj = jsonArray.getJSONObject(count);

                        // Each row needs all seven fields; a missing one throws JSONException,
                        // which shows the parse-failure message and sends no models to the view.
                        model.setId(obj.getString("id"));
                        model.setShopTitle(obj.getString("shopTitle"));
                        model.setShopNick(obj.getString("shopNick"));
                        model.setRefreshToken(obj.getString("refreshToken"));
                        model.setPlatType(obj.getString("platType"));
                        model.setCreateAuthTime(obj.getString("createAuthTime"));
                        model.setAuthStatus(obj.getString("authStatus"));

                        msDetailsModels.add(model);
                        count++;
                    }

                    // Page 1 replaces the list; page 2 onward is appended to what is shown.
                    if(mpage == 1){
                        mManagerView.refreshUI(msDetailsModels);
                    }else{
                        mManagerView.addData(msDetailsModels);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mManagerView.showVolleyError("数据解析失败");
                    mManagerView.showValidateError("数据解析失败");
                }
            }
        });
        responseBean.checkResponse(mContext);
    }
}
