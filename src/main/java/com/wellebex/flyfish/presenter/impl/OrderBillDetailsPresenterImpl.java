/*
 * Sends order requests and turns the replies into view updates for an order-detail screen. Each
 * public action fills a map, usually with the logged-in user's tokenId, and wraps it in a
 * RequestBean whose head carries a transaction code. It then posts the request through the
 * interactor under a task name. Replies come back to onSuccess or onException on this object, and
 * onSuccess uses the task name to parse a paged order list, parse one order, or tell the view an
 * action finished. The order id from the latest chenkOrder or sendOrder call is kept in a field so
 * the check-state replies can pass it to the view.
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
import com.wellebex.flyfish.presenter.OrderBillDetailsPresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.DeliverGoods;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.OrderBillModel;
import com.wellebex.flyfish.ui.view.OrderBillDetailView;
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
 * 类描述：获取订单相关信息
 */
public class OrderBillDetailsPresenterImpl<E> implements OrderBillDetailsPresenter, BaseMultiLoadedListener<String, HashMap<String, String>> {

    /**
     * Used to read string resources and handed to ResponseBean.checkResponse; unlike the view, the
     * constructor does not check it for null.
     */
    private Activity mContext = null;
    /**
     * Every result and error ends up here; the constructor refuses a null view, so the callbacks
     * use it without checking.
     */
    private OrderBillDetailView mBillDetailView = null;
    private RequestInteractor mListInteractor = null;

    public OrderBillDetailsPresenterImpl(Activity context, OrderBillDetailView billDetailView) {
        if (null == billDetailView) {
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }

        mContext = context;
        mBillDetailView = billDetailView;
        // The interactor gets this presenter as its listener, which is how replies reach onSuccess
        // and onException.
        mListInteractor = new StringRequestInteractorImpl(this);
    }

    @Override
    public void initialized() {

    }

    @Override
    public void getOrderDetails(String trCode, int showLoadingDialog, RequestBean request) {
        // The first argument is passed on as the task name, and the callers here pass names such
        // as "order_details" that onSuccess compares against; the transaction code travels
        // separately in the request head.
        mListInteractor.postRequestData(trCode, showLoadingDialog, request.postRequsetStr(request));

    }

    /**
     * Reads a paged order list: the reply's "pageDto" value is parsed as an object, its "rows"
     * value as an array, and each row becomes an OrderBillModel with its own list of line items. A
     * missing key makes getString throw, the catch shows the parse-failure message, and refreshUI
     * is not called, so one bad row drops the whole page.
     */
    private void parseResponse(JSONObject jsonObject) throws JSONException {
        try {
            List<OrderBillModel> list = new ArrayList<OrderBillModel>();
            String pageDto = jsonObject.getString("pageDto");
            JSONObject object = new JSONObject(pageDto);
            String raws = object.getString("rows");
            JSONArray ary = new JSONArray(raws);
            for (int i = 0; i < ary.length(); i++) {
                OrderBillModel model = new OrderBillModel();
                JSONObject object1 = ary.getJSONObject(i);
                model.setBuyerMessage(object1.getString("buyerMessage"));
                model.setGdsFee(object1.getString("gdsFee"));
                model.setMark(object1.getString("mark"));
                model.setOrderNo(object1.getString("orderNo"));
                model.setPaymentFee(object1.getString("paymentFee"));
                // The four address parts are joined with no separator: state "A", city "B",
                // district "C" and address "D" give "ABCD".
                model.setReceiverAddress(object1.getString("receiverState").toString() + object1.getString("receiverCity").toString() + object1.getString("receiverDistrict")
                        .toString() + object1.getString("receiverAddress").toString());
                model.setReceiverMobile(object1.getString("receiverMobile"));
                model.setSellerFlag(object1.getString("sellerFlag"));
                // Keeps the first 19 characters, the length of a "yyyy-MM-dd HH:mm:ss" stamp.
                // A shorter payTime, such as an empty one, is kept as it is.
                String payTime = object1.getString("payTime");
                model.setPayTime(payTime.length() > 19 ? payTime.substring(0, 19) : payTime);
                model.setBuyerNick(object1.getString("buyerNick"));
                model.setReceiverName(object1.getString("receiverName"));
                model.setSellerMemo(object1.getString("sellerMemo"));
                model.setShopPlatType(object1.getString("shopPlatType"));
                model.setLogisNum(object1.getString("logisNum"));
                model.setLogisName(object1.getString("logisName"));
                model.setId(object1.getString("id"));
                model.setSendStatus(object1.getString("sendStatus"));
                model.setTbId(object1.getString("tbId"));
                model.setShopNick(object1.getString("shopNick"));
                model.setGdsNum(object1.getString("gdsNum"));
                model.setLogisPrintStatus(object1.getString("logisPrintStatus"));
                model.setScanStatus(object1.getString("scanStatus"));
                model.setLockStatus(object1.getString("lockStatus"));
                model.setWeightStatus(object1.getString("weightStatus"));
                model.setFunctionId(ToolsUtils.getFounctionId(object1, ""));
                model.setStatus(object1.getString("status"));
                model.setPostFee(object1.getString("postFee"));
                model.setTemplateId(object1.getString("templateId"));
                // The "detail" value is read as a string and parsed again as an array of line
                // items.
                JSONArray detailArr = new JSONArray(object1.getString("detail"));
                List<OrderBillDetalsModel> billDetalsList = new ArrayList<OrderBillDetalsModel>();
                for (int j = 0; j < detailArr.length(); j++) {
                    JSONObject objectDetail = detailArr.getJSONObject(j);
                    OrderBillDetalsModel detailsModel = new OrderBillDetalsModel();
                    detailsModel.setId(objectDetail.getString("id"));
                    detailsModel.setGdsId(objectDetail.getString("gdsId"));
                    detailsModel.setGdsName(objectDetail.getString("gdsName"));
                    detailsModel.setNum(objectDetail.getString("num"));
                    detailsModel.setCalName(objectDetail.getString("calName"));
                    detailsModel.setRefundStatus(objectDetail.getString("refundStatus"));
                    detailsModel.setPicPath(objectDetail.getString("picPath"));
                    detailsModel.setPlatType(objectDetail.getString("platType"));
                    detailsModel.setSpecName(objectDetail.getString("specName"));
                    detailsModel.setStatus(objectDetail.getString("status"));
                    detailsModel.setGdsNormPact(objectDetail.getString("gdsNormPact"));
                    detailsModel.setGdsPact(objectDetail.getString("gdsPact"));
                    detailsModel.setStatus(objectDetail.getString("status"));
                    // Each line item copies its order's platform type, logistics number and id, so
                    // it can be acted on without a reference to the parent model.
                    detailsModel.setShopPlatType(object1.getString("shopPlatType"));
                    detailsModel.setLogisNum(object1.getString("logisNum"));
                    detailsModel.setOrderId(object1.getString("id"));
                    billDetalsList.add(detailsModel);
                    // The same list is set again on every pass; if "detail" is an empty array the
                    // loop body never runs and setList is not called for that model.
                    model.setList(billDetalsList);
                }
                list.add(model);
            }
            // The view gets the whole page at once, and only after every row has parsed.
            mBillDetailView.refreshUI(list);
        } catch (JSONException e) {
            mBillDetailView.showValidateError("数据解析失败");
            e.printStackTrace();
        }
    }

    /**
     * Reads a single order: the reply data is itself the order object, with the same keys as a row
     * in parseResponse except that weightStatus is not read. The model is wrapped in a one-element
     * list so refreshUI takes the same shape as for a page, and a missing key shows the
     * parse-failure message instead.
     */
    private void parseResponseDetail(JSONObject jsonObject) throws JSONException {
        try {
            List<OrderBillModel> list = new ArrayList<OrderBillModel>();
            OrderBillModel model = new OrderBillModel();
            model.setBuyerMessage(jsonObject.getString("buyerMessage"));
            model.setBuyerNick(jsonObject.getString("buyerNick"));
            model.setGdsFee(jsonObject.getString("gdsFee"));
            model.setMark(jsonObject.getString("mark"));
            model.setOrderNo(jsonObject.getString("orderNo"));
            model.setPaymentFee(jsonObject.getString("paymentFee"));
            model.setReceiverAddress(jsonObject.getString("receiverState").toString() + jsonObject.getString("receiverCity").toString() + jsonObject.getString("receiverDistrict")
                    .toString() + jsonObject.getString("receiverAddress").toString());
            model.setReceiverMobile(jsonObject.getString("receiverMobile"));
            model.setSellerFlag(jsonObject.getString("sellerFlag"));
            String payTime = jsonObject.getString("payTime");
            // Same 19-character cut as for list rows: a 21-character value keeps its first 19
            // characters, and a 10-character one stays whole.
            model.setPayTime(payTime.length() > 19 ? payTime.substring(0, 19) : payTime);
            model.setReceiverName(jsonObject.getString("receiverName"));
            model.setSellerMemo(jsonObject.getString("sellerMemo"));
            model.setShopPlatType(jsonObject.getString("shopPlatType"));
            model.setLogisNum(jsonObject.getString("logisNum"));
            model.setLogisName(jsonObject.getString("logisName"));
            model.setId(jsonObject.getString("id"));
            model.setTbId(jsonObject.getString("tbId"));
            model.setShopNick(jsonObject.getString("shopNick"));
            model.setGdsNum(jsonObject.getString("gdsNum"));
            model.setLogisPrintStatus(jsonObject.getString("logisPrintStatus"));
            model.setScanStatus(jsonObject.getString("scanStatus"));
            model.setLockStatus(jsonObject.getString("lockStatus"));
            model.setFunctionId(ToolsUtils.getFounctionId(jsonObject, ""));
            model.setStatus(jsonObject.getString("status"));
            model.setPostFee(jsonObject.getString("postFee"));
            model.setSendStatus(jsonObject.getString("sendStatus"));
            model.setTemplateId(jsonObject.getString("templateId"));
            JSONArray detailArr = new JSONArray(jsonObject.getString("detail"));
            List<OrderBillDetalsModel> billDetalsList = new ArrayList<OrderBillDetalsModel>();
            for (int i = 0; i < detailArr.length(); i++) {
                JSONObject objectDetail = detailArr.getJSONObject(i);
                OrderBillDetalsModel detailsModel = new OrderBillDetalsModel();
                detailsModel.setId(objectDetail.getString("id"));
                detailsModel.setGdsId(objectDetail.getString("gdsId"));
                detailsModel.setGdsName(objectDetail.getString("gdsName"));
                detailsModel.setNum(objectDetail.getString("num"));
                detailsModel.setCalName(objectDetail.getString("calName"));
                detailsModel.setRefundStatus(objectDetail.getString("refundStatus"));
                detailsModel.setPicPath(objectDetail.getString("picPath"));
                detailsModel.setPlatType(objectDetail.getString("platType"));
                detailsModel.setSpecName(objectDetail.getString("specName"));
                detailsModel.setStatus(objectDetail.getString("status"));
                detailsModel.setGdsNormPact(objectDetail.getString("gdsNormPact"));
                detailsModel.setGdsPact(objectDetail.getString("gdsPact"));
                detailsModel.setStatus(objectDetail.getString("status"));
                detailsModel.setShopPlatType(jsonObject.getString("shopPlatType"));
                detailsModel.setLogisNum(jsonObject.getString("logisNum"));
                // As in parseResponse, each line item carries its order's id, platform type and
                // logistics number.
                detailsModel.setOrderId(jsonObject.getString("id"));
                billDetalsList.add(detailsModel);
                model.setList(billDetalsList);
            }
            list.add(model);
            mBillDetailView.refreshUI(list);
        } catch (JSONException e) {
            mBillDetailView.showValidateError("数据解析失败");
            e.printStackTrace();
        }
    }

    /**
     * Written by chenkOrder and sendOrder and read when a check-state reply arrives. If a second
     * call starts before the first reply comes back, that reply is reported with the later id.
     */
    private String orderIdString = "";

    @Override
    public void chenkOrder(OrderBillModel model, String trCode, final String taskName) {
        orderIdString = model.getId();
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", model.getId());
        map.put("orderNo", model.getOrderNo());
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean request = new RequestBean(map);
        request.getHead().setTrCode(trCode);
        getOrderDetails(taskName, 266, request);
    }

    @Override
    public void forceDeliverGoods(OrderBillModel model) {
        DeliverGoods bean = new DeliverGoods();
        bean.setId(model.getId());
        bean.setLogisNum(model.getLogisNum());
        bean.setOrderNo(model.getOrderNo());
        bean.setPlatType(model.getShopPlatType());
        List<DeliverGoods> list = new ArrayList<DeliverGoods>();
        list.add(bean);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ebusiOrderInfo", list);
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR02005");
        getOrderDetails("force_deliver_goods", 266, requestBean);
    }

    @Override
    public void changeFright(OrderBillModel model) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("ids", model.getId());
        map.put("logisPrintStatus", "1");
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR02006");
        getOrderDetails("change_fright", 266, requestBean);
    }

    @Override
    public void forceScan(OrderBillModel model) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", model.getId());
        map.put("orderNo", model.getOrderNo());
        map.put("scanStatus", "1");
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR02004");
        getOrderDetails("scan_state_change_of_order", 266, requestBean);

    }

    @Override
    public void validateCredentials(int rows, int page, Map<String, String> map) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        map.put("rows", String.valueOf(rows));
        map.put("page", String.valueOf(page));
        RequestBean request = new RequestBean(map);
        request.getHead().setTrCode("TR02002");
        getOrderDetails("order_details", 266, request);
    }

    @Override
    public void validateCredentials(String tokenId, String orderId) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("tokenId", tokenId);
        map.put("id", orderId);
        RequestBean request = new RequestBean(map);
        request.getHead().setTrCode("TR02003");
        getOrderDetails("order_details_noscroll", 266, request);
    }

    @Override
    public void onSuccess(final String task_name, int requestType, String result) {
        ResponseBean responseBean = new ResponseBean(HSJSONTools.getJsonObject(result));
        responseBean.setResultListener(new ResponseBean.ResultListener() {

            @Override
            public void successReturn(JSONObject data) {
                try {
                    // Task names not listed in this chain fall through with no view update.
                    if (task_name.equals("order_details")) {
                        parseResponse(data);
                    } else if (task_name.equals("order_details_noscroll")) {
                        parseResponseDetail(data);
                    } else if (task_name.equals("scan_state_change_of_order")) {// 强制配货
                                                                                // 成功之后
                        mBillDetailView.refreshButtom(task_name);
                        mBillDetailView.showValidateError("订单配货成功");
                    } else if ("force_deliver_goods".equals(task_name)) {// 强制发货
                                                                        // 成功之后
                        mBillDetailView.showValidateError(mContext.getResources().getString(R.string.order_send_goods_succeed));
                        mBillDetailView.refreshButtom(task_name);
                    } else if ("change_fright".equals(task_name)) {// 强制打印面单
                                                                   // 成功之后
                        mBillDetailView.showValidateError("打印状态已修改");
                        mBillDetailView.refreshButtom(task_name);
                    } else if ("change_lock_state".equals(task_name)) {// 锁定解锁
                                                                       // 成功之后
                        mBillDetailView.refreshButtom(task_name);
                    } else if ("change_check_order_state".equals(task_name)) {// 确认审核成功之后
                        mBillDetailView.refreshCheckState(task_name, orderIdString);
                        mBillDetailView.showValidateError("审核成功");
                    } else if ("change_check_order_again_state".equals(task_name)) {// 重审成功之后
                        mBillDetailView.refreshCheckState(task_name, orderIdString);
                        mBillDetailView.showValidateError("重审成功");
                    } else if ("change_express_info".equals(task_name)) {// 更改物流信息之后
                        mBillDetailView.sendOrder(task_name);
                    }
                } catch (JSONException e) {
                    // Both parse methods catch their own JSONException, so this catch only logs.
                    e.printStackTrace();
                }
            }

            @Override
            public void errorReturn(Head jsonHead) {
                // The error message from the reply head is shown as it is.
                mBillDetailView.showValidateError(jsonHead.getErrMsg());
            }
        });
        try {
            // A JSONException here is reported to the view as a parse failure.
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            mBillDetailView.showValidateError("数据解析失败");
            e.printStackTrace();
        }
    }

    @Override
    public void onException(String task_name, String errorMsg, HashMap<String, String> error) {
        mBillDetailView.showValidateError(errorMsg);
    }

    @Override
    public void sendOrder(OrderBillModel model) {
        orderIdString = model.getId();
        DeliverGoods bean = new DeliverGoods();
        bean.setId(model.getId());
        bean.setOrderNo(model.getOrderNo());
        bean.setLogisNum(model.getLogisNum());
        bean.setPlatType(model.getShopPlatType());
        List<DeliverGoods> list = new ArrayList<DeliverGoods>();
        list.add(bean);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("ebusiOrderInfo", list);
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR02005");
        getOrderDetails("force_deliver_goods", 266, requestBean);
    }

    @Override
    public void updateLogisInfo(Map<String, String> map) {
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode("TR02014");
        getOrderDetails("change_express_info", 266, requestBean);
    }

    @Override
    public void changeLockState(String name, Map<String, String> map) {
        RequestBean requestBean = new RequestBean(map);
        requestBean.getHead().setTrCode(name);
        getOrderDetails("change_lock_state", 266, requestBean);

    }

}
