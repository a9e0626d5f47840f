/*
 * Loads distribution orders found by logistics number and changes their print, scan, lock and
 * delivery state, reporting to a ScanOrderView. Each action builds a parameter map, usually with
 * the user's token, and wraps it in a RequestBean with a transaction code. It then sends the bean
 * through RequestOrderBillDetails under a task name, and StringRequestInteractorImpl reports back
 * to onSuccess or onException. onSuccess dispatches on that name. The list task is parsed into
 * OrderBillModel objects with nested detail rows, while state-changing tasks show a message and
 * call refreshButtom. getOrderBillDetails sets pageNum before sending, and parseResponse reads it
 * when the list arrives to decide whether to replace or append.
 */
package com.wellebex.flyfish.presenter.impl;

import android.app.Activity;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.bean.ResponseBean;
import com.wellebex.flyfish.interactor.RequestInteractor;
import com.wellebex.flyfish.interactor.impl.StringRequestInteractorImpl;
import com.wellebex.flyfish.listener.BaseMultiLoadedListener;
import com.wellebex.flyfish.presenter.ScanOrderBillPresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.DeliverGoods;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.view.ScanOrderView;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.HSJSONTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanOrderBillPresenterImpl<E> implements BaseMultiLoadedListener<String, HashMap<String, String>>, ScanOrderBillPresenter {
    private RequestInteractor mListInteractor = null;
    /**
     * This holds the page of the most recent list request and starts at 1. parseResponse replaces
     * the view's data for page 1 and appends it for any other page.
     */
    private int pageNum = 1;
    private ScanOrderView mScanOrderView = null;
    private Activity mContext = null;

    /**
     * Only the view is checked for null. The context is used later for string resources and
     * checkResponse.
     */
    public ScanOrderBillPresenterImpl(Activity context, ScanOrderView scanOrderView) {
        if (scanOrderView == null)
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        this.mContext = context;
        this.mScanOrderView = scanOrderView;
        mListInteractor = new StringRequestInteractorImpl(ScanOrderBillPresenterImpl.this);
    }

    /**
     * 解析配货单列表
     *
     * @param response
     * @throws JSONException
     */
    private void parseResponse(JSONObject response) throws JSONException {
        // Each level is read with getString and parsed again. A missing key at any level throws
        // JSONException, which aborts the whole page, so nothing from it reaches the view.
        String pageDtoStr = response.getString("pageDto");
        JSONObject pageDto = new JSONObject(pageDtoStr);
        String rowsStr = pageDto.getString("rows");
        JSONArray dataArray = new JSONArray(rowsStr);
        List<OrderBillModel> list = new ArrayList<OrderBillModel>();
        for (int i = 0; i < dataArray.length(); i++) {
            OrderBillModel order = new OrderBillModel();
            JSONObject jsObject = dataArray.getJSONObject(i);
            order.setBuyerMessage(jsObject.getString("buyerMessage"));
            order.setBuyerNick(jsObject.getString("buyerNick"));
            order.setGdsFee(jsObject.getString("gdsFee"));
            order.setMark(jsObject.getString("mark"));
            order.setOrderNo(jsObject.getString("orderNo"));
            order.setPaymentFee(jsObject.getString("paymentFee"));
            // The full address joins state, city, district and street with no separator. For
            // example, "A", "B", "C" and "D" give "ABCD". The parts are also stored separately
            // below.
            order.setReceiverAddress(jsObject.getString("receiverState") + jsObject.getString("receiverCity") + jsObject.getString("receiverDistrict") + jsObject.getString("receiverAddress"));
            order.setReceiverState(jsObject.getString("receiverState"));
            order.setReceiverCity(jsObject.getString("receiverCity"));
            order.setReceiverDistrict(jsObject.getString("receiverDistrict"));
            order.setReceiverMobile(jsObject.getString("receiverMobile"));
            order.setSellerFlag(jsObject.getString("sellerFlag"));
            order.setPayTime(jsObject.getString("payTime"));
            order.setBuyerNick(jsObject.getString("buyerNick"));
            order.setReceiverName(jsObject.getString("receiverName"));
            order.setSellerMemo(jsObject.getString("sellerMemo"));
            order.setShopPlatType(jsObject.getString("shopPlatType"));
            order.setLogisNum(jsObject.getString("logisNum"));
            order.setLogisName(jsObject.getString("logisName"));
            order.setId(jsObject.getString("id"));
            order.setTbId(jsObject.getString("tbId"));
            order.setShopNick(jsObject.getString("shopNick"));
            order.setGdsNum(jsObject.getString("gdsNum"));
            order.setLogisPrintStatus(jsObject.getString("logisPrintStatus"));
            order.setLockStatus(jsObject.getString("lockStatus"));
            order.setSendStatus(jsObject.getString("sendStatus"));
            order.setScanStatus(jsObject.getString("scanStatus"));
            order.setFunctionId(ToolsUtils.getFounctionId(jsObject, ""));
            order.setStatus(jsObject.getString("status"));
            order.setPostFee(jsObject.getString("postFee"));
            // The detail rows are read as a string and parsed into their own array. Each row
            // copies the parent order's id, logisNum and shopPlatType, so it carries its order's
            // context.
            String detailsStr = jsObject.getString("detail");
            JSONArray detailsArray = new JSONArray(detailsStr);
            List<OrderBillDetalsModel> detalsList = new ArrayList<OrderBillDetalsModel>();
            for (int j = 0; j < detailsArray.length(); j++) {
                JSONObject obj = detailsArray.getJSONObject(j);
                OrderBillDetalsModel orderBillDetalsModel = new OrderBillDetalsModel();
                orderBillDetalsModel.setId(obj.getString("id"));
                orderBillDetalsModel.setOrderId(jsObject.getString("id"));
                orderBillDetalsModel.setGdsId(obj.getString("gdsId"));
                orderBillDetalsModel.setGdsName(obj.getString("gdsName"));
                orderBillDetalsModel.setNum(obj.getString("num"));
                orderBillDetalsModel.setRefundStatus(obj.getString("refundStatus"));
                orderBillDetalsModel.setLogisNum(jsObject.getString("logisNum"));
                orderBillDetalsModel.setPicPath(obj.getString("picPath"));
                orderBillDetalsModel.setCalName(obj.getString("calName"));
                orderBillDetalsModel.setPlatType(obj.getString("platType"));
                orderBillDetalsModel.setSpecName(obj.getString("specName"));
                orderBillDetalsModel.setShopPlatType(jsObject.getString("shopPlatType"));
                orderBillDetalsModel.setStatus(obj.getString("status"));
                orderBillDetalsModel.setGdsNormPact(obj.getString("gdsNormPact"));
                orderBillDetalsModel.setGdsPact(obj.getString("gdsPact"));
                detalsList.add(orderBillDetalsModel);
            }
            order.setList(detalsList);
            list.add(order);
        }
        // For example, a request for page 1 calls refreshUI to replace the list, and a request for
        // page 2 calls addData to append 10 more rows.
        if (pageNum == 1)
            mScanOrderView.refreshUI(list);
        else
            mScanOrderView.addData(list);
    }


    /**
     * 按物流单号分页请求配货单列表
     *
     * @param logisNum
     */
    public void getOrderBillDetails(String logisNum, int pageNum) {
        // The page size is fixed at 10 and the page number is sent as a string.
        Map<String, String> param = new HashMap<String, String>();
        param.put("rows", "10");
        param.put("page", String.valueOf(pageNum));
        param.put("logisNum", logisNum);
        // The token is read when this method is called, so UserHelper.getUserInfo must already
        // hold the logged-in user.
        param.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(param);
        // 搜索一个分页
        requestBean.getHead().setTrCode("TR02002");
        // The page is stored before sending so that parseResponse, which runs when the reply
        // arrives, chooses refresh or append for this page.
        this.pageNum = pageNum;
        RequestOrderBillDetails("get_search_list", 266, requestBean);
    }


    /**
     * 网络请求接口
     *
     * @param task_name
     * @param POST_OR_GET
     * @param mRequestBean
     */
    public void RequestOrderBillDetails(String task_name,
                                        int POST_OR_GET, RequestBean mRequestBean) {
        // Every request in this class passes through here. The task name comes back in onSuccess
        // and onException to tell the replies apart.
        mListInteractor.postRequestData(task_name, POST_OR_GET, mRequestBean.postRequsetStr(mRequestBean));
    }


    /**
     * 修改打印状态
     *
     * @param model
     */
    public void changeFright(OrderBillModel model) {
        Map<String, String> param = new HashMap<String, String>();
        // Only this one order's id is sent under "ids", and its print status is set to "1".
        param.put("ids", model.getId());
        param.put("logisPrintStatus", "1");
        param.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(param);
        requestBean.getHead().setTrCode("TR02006");
        RequestOrderBillDetails("change_fright", 266, requestBean);
    }

    /**
     * 修改状态
     *
     * @param trCode
     */

    public void changeLockState(String trCode, Map<String, String> param) {
        // The caller's map is sent as it is. No token is added here, so the caller must include
        // any fields the server needs.
        RequestBean requestBean = new RequestBean(param);
        requestBean.getHead().setTrCode(trCode);
        RequestOrderBillDetails("change_lock_state", 266, requestBean);
    }

    /**
     * 强制配货
     *
     * @param model
     */
    public void forceDeliverGoods(OrderBillModel model) {
        // One DeliverGoods is wrapped in a one-element list under "ebusiOrderInfo". Its platform
        // comes from the order's shopPlatType.
        DeliverGoods dg = new DeliverGoods();
        dg.setId(model.getId());
        dg.setLogisNum(model.getLogisNum());
        dg.setPlatType(model.getShopPlatType());
        List<DeliverGoods> list = new ArrayList<DeliverGoods>();
        list.add(dg);
        Map<String, Object> disGoodsParam = new HashMap<String, Object>();
        disGoodsParam.put("ebusiOrderInfo", list);
        disGoodsParam.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(disGoodsParam);
        requestBean.getHead().setTrCode("TR02005");
        RequestOrderBillDetails("force_deliver_goods", 266, requestBean);
    }


    /**
     * 订单状态改变
     *
     * @param model
     */
    public void forceScan(OrderBillModel model) {
        Map<String, String> param = new HashMap<String, String>();
        // Sets scanStatus to "1" for a single order id.
        param.put("id", model.getId());
        param.put("scanStatus", "1");
        param.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(param);
        requestBean.getHead().setTrCode("TR02004");
        RequestOrderBillDetails("scan_state_change_of_order", 266, requestBean);
    }

    @Override
    public void initialized() {

    }

    @Override
    public void onException(String task_name, String message, HashMap<String, String> mapData) {
        // Request failures show only the message, whatever the task.
        mScanOrderView.showValidateError(message);
    }

    @Override
    public void onSuccess(final String task_name, int POST_OR_GET, String response) {
        // The listener is set before checkResponse so the server's outcome reaches errorReturn or
        // successReturn.
        ResponseBean responseBean = new ResponseBean(HSJSONTools.getJsonObject(response));
        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void errorReturn(Head head) {
                mScanOrderView.showValidateError(head.getErrMsg());
            }

            @Override
            public void successReturn(final org.json.JSONObject data) {
                try {
                    if (task_name.equals("get_search_list")) {
                        // A JSONException while parsing is caught below. The view then keeps its
                        // current list and an error is shown.
                        parseResponse(data);
                    } else if (task_name.equals("scan_state_change_of_order")) {
                        mScanOrderView.showValidateError("订单配货成功");
                        mScanOrderView.refreshButtom(task_name);
                    } else if ("force_deliver_goods".equals(task_name)) {
                        // The reply's "data" is parsed as an integer. Any positive value shows the
                        // failure string and anything else shows the success string, so "0" means
                        // success and "2" means failure. The list is refreshed in both cases.
                        int success = Integer.parseInt(data.getString("data"));
                        if (success > 0) {
                            mScanOrderView.showValidateError(mContext.getResources().getString(R.string.order_deliver_goods_fail));
                        } else {
                            mScanOrderView.showValidateError(mContext.getResources().getString(R.string.order_deliver_goods_succeed));
                        }
                        // 成功后刷新列表
                        mScanOrderView.refreshButtom(task_name);
                    } else if ("change_fright".equals(task_name)) {
                        mScanOrderView.showValidateError("打印状态已修改");
                        mScanOrderView.refreshButtom(task_name);
                    } else if ("change_lock_state".equals(task_name)) {
                        // Lock changes refresh the view without showing a message.
                        mScanOrderView.refreshButtom(task_name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mScanOrderView.showValidateError("数据解析失败");
                }
            }
        });
        try {
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
