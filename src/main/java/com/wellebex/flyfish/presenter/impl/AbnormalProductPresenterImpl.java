/*
 * Fetches one page of abnormal goods records under trade code TR04005 and hands the filled pager
 * to AbnormalProductView. getDataList wraps the caller's pager in a RequestBean and sends it
 * through a StringRequestInteractorImpl, which reports back to this object's onSuccess or
 * onException. onSuccess parses the reply into a ResponseBean and attaches a listener before
 * calling checkResponse. That listener receives either the success payload, which is decoded into
 * a new pager for the view, or an error Head for BaseView.businessError. Transport and parse
 * failures go to BaseView.httpRequestError.
 */
package com.wellebex.flyfish.presenter.impl;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.wellebex.flyfish.bean.AbnormalGoods;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.Pager;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.ui.activity.base.BaseView;
import com.wellebex.flyfish.ui.view.AbnormalProductView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AbnormalProductPresenterImpl implements BaseMultiLoadedListener<String, HashMap<String, String>> {

    private Context mContext = null;
    private RequestInteractor mRequestInteractor = null;
    BaseView baseView;

    private AbnormalProductView mAbnormalProductView;

    public AbnormalProductPresenterImpl(Context context, AbnormalProductView abnormalProductView, BaseView baseView) {
        this.mContext = context;
        this.baseView = baseView;
        this.mAbnormalProductView = abnormalProductView;
        // The interactor is given this presenter as its listener, so every reply to a request sent
        // here comes back through onSuccess or onException below.
        mRequestInteractor = new StringRequestInteractorImpl(this);
    }

    public void getDataList(Pager<AbnormalGoods> pager) {
        RequestBean requestBean = new RequestBean(pager);
        // The head trade code and the task name passed on the next line are the same string, and
        // onSuccess matches on that task name, so both must change together.
        requestBean.getHead().setTrCode("TR04005");
        // This presenter sends with getRequestData, while the other presenters here use
        // postRequestData. onSuccess does not read its request argument.
        mRequestInteractor.getRequestData("TR04005", requestBean.getRequsetStr(requestBean), 266, null);
    }

    @Override
    public void onException(String task_name, String exception_info, HashMap<String, String> parpm) {
    baseView.httpRequestError(mContext,0,exception_info);
    }

    @Override
    public void onSuccess(String task_name, int request, String result) {

        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A reply under any other task name is ignored, and the view receives nothing.
        if (task_name.equals("TR04005")) {
            final ResponseBean responseBean = new ResponseBean(json);
            responseBean.setResultListener(new ResponseBean.ResultListener() {
                @Override
                public void successReturn(JSONObject object) {
                    // This is a fresh Pager, not the one passed to getDataList. getListFromJson
                    // fills it from the reply object.
                    Pager<AbnormalGoods> pager = new Pager<>();
                    Gson gson = new Gson();
                    try {
                        // If extraction throws, the error is reported and no page is sent to
                        // the view.
                        pager = responseBean.getListFromJson(object, pager);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        baseView.httpRequestError(mContext, 0, "数据解析失败");
                        return;
                    }
                    // The records are decoded with Gson from the pager's queryResult string, read
                    // as a JSON array of AbnormalGoods.
                    pager.setRecords((List<AbnormalGoods>) gson.fromJson(pager.getQueryResult(), new TypeToken<List<AbnormalGoods>>() {
                    }.getType()));
                    mAbnormalProductView.getAndOrderData(pager);

                }

                @Override
                public void errorReturn(Head head) {
                baseView.businessError(head);
                }
            });
            // A JSONException from checkResponse is reported with the same parse-failure message
            // that successReturn uses.
            try {
                responseBean.checkResponse(mContext);
            } catch (JSONException e) {
                e.printStackTrace();
                baseView.httpRequestError(mContext, 0, "数据解析失败");
            }
        }


    }

}
