/*
 * Drives the screen of orders waiting to be printed. It fetches order pages and sends order
 * actions, all through one interactor and one onSuccess that branches on the task name.
 * validateCredentials fetches a page (TR02002, get_order_list), chenkOrder posts a code and task
 * name chosen by the caller, sendOrder forces delivery (TR02005), and updateLogisInfo changes
 * express info (TR02014). The fields mpage, orderIdString and position hold values from the latest
 * call of each kind and are read when a response arrives. Parsing an order page builds two
 * parallel lists: one RawsModel per row, and at the same index that row's list of
 * OrderBillDetalsModel.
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
import com.wellebex.flyfish.presenter.WaitPrintBillPresenter;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.model.DeliverGoods;
import com.wellebex.flyfish.ui.model.OrderBillDetalsModel;
import com.wellebex.flyfish.ui.model.RawsModel;
import com.wellebex.flyfish.ui.view.WaitPrintView;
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
 * 待打单管理器,接受view层中传递的参数,通过RequestInteractor中的方法,向服务端发送请求,
 * 并且接受服务端返回的数据
 */

public class WaitPrintBillPresenterImpl<E> implements BaseMultiLoadedListener<String, HashMap<String, String>>,WaitPrintBillPresenter {



    private Activity mContext = null;//activity的上下文
    private WaitPrintView mWaitPrintView = null;//view层相关的接口引用
    private RequestInteractor mListInteractor = null; //interactor层请求数据相关引用
    /**
     * Page number of the latest list request; a value above 1 makes parseResponse append, and
     * anything else makes it replace.
     */
    private int mpage=0;
    /**
     * Id of the order last targeted by chenkOrder or sendOrder; the success branches use it to
     * tell the view which order to update or remove.
     */
    private String orderIdString="";

    /**
     * 构造函数,实例化数据
     *
     * @param context          activity的上下文
     * @param waitPrintView 相关待打单view层引用
     */
    public WaitPrintBillPresenterImpl(Activity context, WaitPrintView waitPrintView) {
        if (waitPrintView == null) {
            throw new IllegalArgumentException("Constructor's parameters must not be Null");
        }
        this.mContext = context;
        this.mWaitPrintView = waitPrintView;
        this.mListInteractor = new StringRequestInteractorImpl(this);
    }

    @Override
    public void validateCredentials(int pageSize,int page, Map<String,String> map) {
        this.mpage=page;
        Map<String, String> maps =new HashMap<>();
        // A map from the caller is used directly, not copied, so tokenId, rows and page are
        // written into the caller's map and replace any entries with the same keys.
        if(map!=null){
            maps = map;
        }
        // getUserInfo() is dereferenced, so a logged-in user must be present before this is
        // called.
        maps.put("tokenId", UserHelper.getUserInfo().getTokenId());
        maps.put("rows", String.valueOf(pageSize));
        maps.put("page", String.valueOf(page));
        RequestBean requestBean=new RequestBean(maps);
        requestBean.getHead().setTrCode("TR02002");
        acquireOrderBill("get_order_list", 266, requestBean);
    }

    @Override
    public void chenkOrder(RawsModel rawsModel,String trCode,String taskName) {
        this.orderIdString=rawsModel.getId();
        Map<String, String> map = new HashMap<>();
        map.put("id", rawsModel.getId());
        map.put("orderNo", rawsModel.getOrderNo());
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean be = new RequestBean(map);
        be.getHead().setTrCode(trCode);
        acquireOrderBill(taskName, 266, be);
    }

    @Override
    public void sendOrder(RawsModel rawsModel) {
        this.orderIdString=rawsModel.getId();
        DeliverGoods deliverGoods = new DeliverGoods();
        deliverGoods.setId(rawsModel.getId());
        deliverGoods.setOrderNo(rawsModel.getOrderNo());
        deliverGoods.setLogisNum(rawsModel.getLogisNum());
        deliverGoods.setPlatType(rawsModel.getShopPlatType());
        List<DeliverGoods> deliverGoodsList=new ArrayList<>();
        deliverGoodsList.add(deliverGoods);
        // A raw Map lets the list of DeliverGoods sit beside the string token; the single order
        // travels as a one-element list under ebusiOrderInfo.
        Map map = new HashMap<>();
        map.put("ebusiOrderInfo",deliverGoodsList);
        map.put("tokenId", UserHelper.getUserInfo().getTokenId());
        RequestBean be = new RequestBean(map);
        be.getHead().setTrCode("TR02005");
        acquireOrderBill("force_deliver_goods", 266, be);
    }

    @Override
    public void acquireOrderBill(String taskName, int requestCode, RequestBean request) {
        mListInteractor.postRequestData(taskName, requestCode, request.postRequsetStr(request));
    }

    @Override
    public void initialized() {

    }

    @Override
    public void onException(String task_name, String errResp, HashMap<String, String> ext) {
        // The transport error text goes to the view through refreshHead.
        mWaitPrintView.refreshHead(errResp);
    }

    @Override
    public void onSuccess(final String task_name, int requestCode, String result) {
        JSONObject jsonObject= HSJSONTools.getJsonObject(result);
        ResponseBean responseBean = new ResponseBean(jsonObject);
        responseBean.setResultListener(new ResponseBean.ResultListener() {
            @Override
            public void successReturn(JSONObject response) {
                try {
                    // Task names must match exactly the strings the request methods post with; a
                    // name that matches no branch gets no handling on success.
                    if("get_order_list".equals(task_name)){
                        parseResponse(response);
                    }else if("force_deliver_goods".equals(task_name)){
                        // The order removed is the one whose id sendOrder stored in orderIdString.
                        mWaitPrintView.showValidateError(mContext.getResources().getString(R.string.order_send_goods_succeed));
                        mWaitPrintView.removeView(orderIdString);
                    }else if("change_check_order_state".equals(task_name)){
                        // The task name is passed along so the view can tell a check from a
                        // re-check.
                        mWaitPrintView.refreshCheckState(task_name,orderIdString);
                        mWaitPrintView.showValidateError("审核成功");
                    }else if("change_check_order_again_state".equals(task_name)){
                        mWaitPrintView.refreshCheckState(task_name,orderIdString);
                        mWaitPrintView.showValidateError("重审成功");
                    }else if("change_express_info".equals(task_name)){
                        // No request is made here; the view's sendOrder gets the position that
                        // updateLogisInfo stored.
                        mWaitPrintView.sendOrder(position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void errorReturn(Head head){
                mWaitPrintView.showValidateError(head.getErrMsg());
                // The task name and error head go to the view so it can react to the failed
                // action.
                mWaitPrintView.abnormalOperation(task_name,head);
            }
        });

        try {
            responseBean.checkResponse(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored by updateLogisInfo and read only when change_express_info succeeds.
     */
    private int position;
    @Override
    public void updateLogisInfo(Map<String, String> map, int position) {
        this.position=position;
        RequestBean requestBean=new RequestBean(map);
        requestBean.getHead().setTrCode("TR02014");
        acquireOrderBill("change_express_info", 266, requestBean);
    }



    private  void parseResponse(JSONObject jResponse) throws JSONException {
        try {
            List<RawsModel> rawsModels = new ArrayList<>();
            List<List<OrderBillDetalsModel>> lists = new ArrayList<>();
            //获取数组
            String pageDto = jResponse.getString("pageDto");
            JSONObject jsonObject = new JSONObject(pageDto);
            // records is read once, copied onto every row, and passed to the view again as the
            // total.
            String records = jsonObject.getString("records");
            String rows = jsonObject.getString("rows");
            JSONArray array = new JSONArray(rows);
            //遍历JSONArray

            for (int i = 0; i < array.length(); i++) {
                RawsModel rawsModel = new RawsModel();
                JSONObject jsonObject2 = array.getJSONObject(i);
                //实体类里面的几个字段
                rawsModel.setRecords(records);
                rawsModel.setOrderNo(jsonObject2.getString("orderNo"));
                rawsModel.setShopNick(jsonObject2.getString("shopNick"));
                rawsModel.setBuyerNick(jsonObject2.getString("buyerNick"));
                rawsModel.setShopPlatType(jsonObject2.getString("shopPlatType"));
                rawsModel.setLogisNum(jsonObject2.getString("logisNum"));
                rawsModel.setId(jsonObject2.getString("id"));
                rawsModel.setScanStatus(jsonObject2.getString("scanStatus"));
                rawsModel.setLockStatus(jsonObject2.getString("lockStatus"));
                rawsModel.setStatus(jsonObject2.getString("status"));
                rawsModel.setSendStatus(jsonObject2.getString("sendStatus"));
                rawsModel.setPayStatus(jsonObject2.getString("payStatus"));
                rawsModel.setGdsNum(jsonObject2.getString("gdsNum"));
                rawsModel.setQuestionStatus(jsonObject2.getString("questionStatus"));
                rawsModel.setReceiverAddress(jsonObject2.getString("receiverAddress"));
                rawsModel.setSellerFlag(jsonObject2.getString("sellerFlag"));
                rawsModel.setReceiverState(jsonObject2.getString("receiverState"));
                rawsModel.setReceiverCity(jsonObject2.getString("receiverCity"));
                rawsModel.setGdsFee(jsonObject2.getString("gdsFee"));
                rawsModel.setBuyerMessage(jsonObject2.getString("buyerMessage"));
                rawsModel.setPayTime(jsonObject2.getString("payTime"));
                rawsModel.setFunctionId(ToolsUtils.getFounctionId(jsonObject2, ""));
                rawsModel.setPostFee(jsonObject2.getString("postFee"));
                rawsModel.setTemplateId(jsonObject2.getString("templateId"));
                rawsModel.setLogisPrintStatus(jsonObject2.getString("logisPrintStatus"));
                rawsModels.add(rawsModel);
                //订单明细
                String detail = jsonObject2.getString("detail");
                JSONArray orderBills = new JSONArray(detail);
                List<OrderBillDetalsModel> rawsdetalsModels = new ArrayList<>();
                for (int j = 0; j < orderBills.length(); j++) {
                    OrderBillDetalsModel orderBillDetalsModel = new OrderBillDetalsModel();
                    JSONObject jsonObject1 = orderBills.getJSONObject(j);
                    orderBillDetalsModel.setGdsName(jsonObject1.getString("gdsName"));
                    orderBillDetalsModel.setNum(jsonObject1.getString("num"));
                    orderBillDetalsModel.setId(jsonObject1.getString("id"));
                    orderBillDetalsModel.setGdsId(jsonObject1.getString("gdsId"));
                    orderBillDetalsModel.setSpecName(jsonObject1.getString("specName"));
                    orderBillDetalsModel.setRefundStatus(jsonObject1.getString("refundStatus"));
                    orderBillDetalsModel.setPicPath(jsonObject1.getString("picPath"));
                    orderBillDetalsModel.setRefundStatus(jsonObject1.getString("refundStatus"));
                    orderBillDetalsModel.setCalName(jsonObject1.getString("calName"));
                    orderBillDetalsModel.setGdsNormPact(jsonObject1.getString("gdsNormPact"));
                    orderBillDetalsModel.setGdsPact(jsonObject1.getString("gdsPact"));
                    // Platform type, logistics number and order id come from the parent row, so
                    // each detail line carries its order's id.
                    orderBillDetalsModel.setShopPlatType(jsonObject2.getString("shopPlatType"));
                    orderBillDetalsModel.setLogisNum(jsonObject2.getString("logisNum"));
                    orderBillDetalsModel.setOrderId(jsonObject2.getString("id"));
                    orderBillDetalsModel.setStatus(jsonObject1.getString("status"));
                    rawsdetalsModels.add(orderBillDetalsModel);
                }
                lists.add(rawsdetalsModels);

            }
            // For example, page 2 calls addData, while page 1 or 0 calls refreshUI.
            if(mpage>1){
                mWaitPrintView.addData(rawsModels, lists, jsonObject.getString("records"));
            }else{
                mWaitPrintView.refreshUI(rawsModels, lists, jsonObject.getString("records"));
            }

        } catch (JSONException e) {
            // A single missing field in any row or detail drops the whole page; neither refreshUI
            // nor addData is called.
            mWaitPrintView.showValidateError("数据解析失败");
            e.printStackTrace();
        }


    }

}
