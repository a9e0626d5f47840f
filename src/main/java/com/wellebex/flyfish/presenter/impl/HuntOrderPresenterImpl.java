/*
 * Runs the paged order search and fills the view with the results. validateCredentials stores the
 * page, tags the request with TR02002 and posts it through getHuntOrder to a string interactor
 * that calls back into this object. On success, parseResponse turns the reply into order models,
 * each holding its goods lines. The list replaces the view's data on page 1 and is appended on any
 * other page. Transport failures and server errors reach the view through two different methods,
 * showVolleyError and showValidateError.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;

import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.HuntOrderPresenter;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.view.HuntOrderView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货单查单实现类
 *
 */
public class HuntOrderPresenterImpl<E> implements HuntOrderPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {
private Activity mContext = null;
/**
 * Holds only the page of the latest request, and a reply is filed by whatever value is here when
 * it arrives. If page 2 is requested before page 1's reply returns, that reply is appended rather
 * than used to refresh.
 */
private int page;
private HuntOrderView mHuntOrderView = null;
private RequestInteractor mListInteractor = null;

public HuntOrderPresenterImpl(Activity context, HuntOrderView huntOrderView) {
    // Only the view is required; a null context is accepted and later passed to checkResponse.
    if (huntOrderView == null) {
        throw new IllegalArgumentException("Constructor's parameters must not be Null");
    } else {
        mContext = context;
        mHuntOrderView = huntOrderView;
        mListInteractor = new StringRequestInteractorImpl(this);
    }
}

@Override
public void initialized() {

}

/**
 * 查单接口
 * page = 1   初始化刷新数据
 * page > 1   加载更多
 */
@Override
public void validateCredentials(Map<String, String> map, final int newpage) {
    // Stored before sending because parseResponse, not this method, decides between refreshing and
    // appending.
    this.page = newpage;
    RequestBean requestBean = new RequestBean(map);
    final Head head = requestBean.getHead();
    head.setTrCode("TR02002");
    // 266 is only passed through as the request code; onSuccess does not read it.
    getHuntOrder("get_search_list", 266, requestBean);
}

/**
 * 请求数据
 *
 * @param taskName     标记
 * @param requestCode  请求code
 * @param requestBean  请求参数
 */
@Override
public void getHuntOrder(String taskName, int requestCode, RequestBean requestBean) {
    // Turns the bean, with TR02002 on its head, into the form map the interactor posts under the
    // given task name.
    HashMap<String, String> requestString = requestBean.postRequsetStr(requestBean);
    mListInteractor.postRequestData(taskName, requestCode, requestString);
}

/**
 * 失败回调
 */
@Override
public void onException(final String task_name, final String message,HashMap<String, String> params) {
    mHuntOrderView.showVolleyError(message);
}

/**
 * 成功回调
 */
@Override
public void onSuccess(final String task_name, int requestCode, String response) {
    try {
        // The listener is attached before checkResponse runs, because it is the listener that
        // turns the checked reply into view calls.
        ResponseBean responsebean = new ResponseBean(HSJSONTools.getJsonObject(response));
        ResponseBean.ResultListener listener = new ResponseBean.ResultListener() {

            @Override
            public void errorReturn(Head head) {
                mHuntOrderView.showValidateError(head.getErrMsg());
            }

            @Override
            public void successReturn(JSONObject response) {
                try {
                    parseResponse(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };
        responsebean.setResultListener(listener);
        responsebean.checkResponse(mContext);
    } catch (JSONException e) {
        e.printStackTrace();
    }
}



/**
 * Both pageDto and rows arrive as JSON strings and are parsed a second time. getString throws on
 * any missing field; that is caught here, so the whole page is dropped and the view is shown
 * an error.
 */
private void parseResponse(JSONObject data) throws JSONException {
    try {
        List<OrderBillModel> billModelsList = new ArrayList<>();
        // pageDto 分页返回对象，rows 数据列表
        String pageDto = data.getString("pageDto");
        JSONObject pageDtoObject = new JSONObject(pageDto);
        String rows = pageDtoObject.getString("rows");

        JSONArray rowsArray = new JSONArray(rows);
        // An empty rows array still reaches the view: on page 1 it clears the list, and on later
        // pages it appends nothing.
        for (int j = 0; j < rowsArray.length(); j++) {
            JSONObject rowObject = rowsArray.getJSONObject(j);
            OrderBillModel clientOrderModel = new OrderBillModel();
            clientOrderModel.setId(rowObject.getString("id"));
            clientOrderModel.setBuyerMessage(rowObject.getString("buyerMessage"));
            clientOrderModel.setBuyerNick(rowObject.getString("buyerNick"));
            clientOrderModel.setMark(rowObject.getString("mark"));
            clientOrderModel.setOrderNo(rowObject.getString("orderNo"));
            clientOrderModel.setReceiverAddress(rowObject.getString("receiverAddress"));
            clientOrderModel.setReceiverMobile(rowObject.getString("receiverMobile"));
            clientOrderModel.setReceiverName(rowObject.getString("receiverName"));
            clientOrderModel.setSellerMemo(rowObject.getString("sellerMemo"));
            clientOrderModel.setShopPlatType(rowObject.getString("shopPlatType"));
            clientOrderModel.setTbId(rowObject.getString("tbId"));
            clientOrderModel.setShopNick(rowObject.getString("shopNick"));
            clientOrderModel.setGdsNum(rowObject.getString("gdsNum"));
            clientOrderModel.setQuestionStatus(rowObject.getString("questionStatus"));
            clientOrderModel.setStatus(rowObject.getString("status"));
            clientOrderModel.setWeightStatus(rowObject.getString("weightStatus"));
            clientOrderModel.setSendStatus(rowObject.getString("sendStatus"));
            // functionId is the one order field not read directly with getString; it comes from
            // ToolsUtils with an empty second argument.
            String functionId = ToolsUtils.getFounctionId(rowObject,"");
            clientOrderModel.setFunctionId(functionId);
            clientOrderModel.setPostFee(rowObject.getString("postFee"));
            clientOrderModel.setPayTime(rowObject.getString("payTime"));
            clientOrderModel.setReceiverState(rowObject.getString("receiverState"));
            clientOrderModel.setReceiverCity(rowObject.getString("receiverCity"));
            // 卖家留言标识
            String sellerFlag = rowObject.getString("sellerFlag");
            clientOrderModel.setSellerFlag(sellerFlag);

            // 商品详情
            String dtailString = rowObject.getString("detail");
            JSONArray detailArray = new JSONArray(dtailString);
            List<OrderBillDetalsModel> orderDetailsList = new ArrayList<OrderBillDetalsModel>();
            // Set by any goods line whose refundStatus is not "0". For example, lines with 0, 2
            // and 0 give the order "1", and an order with no lines gets "0".
            boolean refundStatus_one = false;
            for (int i = 0; i < detailArray.length(); i++) {
                JSONObject object = detailArray.getJSONObject(i);
                OrderBillDetalsModel orderDetailsModel = new OrderBillDetalsModel();
                orderDetailsModel.setId(object.getString("id"));
                orderDetailsModel.setGdsId(object.getString("gdsId"));
                orderDetailsModel.setGdsName(object.getString("gdsName"));
                orderDetailsModel.setNum(object.getString("num"));
                orderDetailsModel.setRefundStatus(object.getString("refundStatus"));
                orderDetailsModel.setPicPath(object.getString("picPath"));
                orderDetailsModel.setPlatType(object.getString("platType"));
                orderDetailsModel.setSpecName(object.getString("specName"));
                orderDetailsModel.setStatus(object.getString("status"));
                orderDetailsModel.setCalName(object.getString("calName"));

                // Read a second time from the JSON rather than from the model just filled; both
                // come from the same field.
                if (!"0".equals(object.getString("refundStatus"))) {
                    refundStatus_one = true;
                }
                orderDetailsList.add(orderDetailsModel);
            }
            if (refundStatus_one) {
                clientOrderModel.setRefundStatus("1");
            } else {
                clientOrderModel.setRefundStatus("0");
            }
            clientOrderModel.setList(orderDetailsList);
            billModelsList.add(clientOrderModel);
        }
        // Any page value other than 1, including 0 or a negative number, appends to the existing
        // list.
        if(page == 1){
            mHuntOrderView.refreshUI(billModelsList);
        }else {
            mHuntOrderView.addData(billModelsList);
        }
    } catch (JSONException e) {
        e.printStackTrace();
        // A missing field in any row lands here and discards every row already parsed for this
        // page.
        mHuntOrderView.showValidateError("数据解析失败");
    }
}

}
