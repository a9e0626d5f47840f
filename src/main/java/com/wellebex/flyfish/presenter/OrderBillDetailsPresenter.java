package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.ui.model.OrderBillModel;

import java.util.Map;

/**
 * The detail actions take the whole OrderBillModel rather than just an order id.
 */
public interface OrderBillDetailsPresenter extends Presenter {
    public void validateCredentials(String type, String name);

    /**
     * 获取订单信息
     *
     * @param tag   订单号
     * @param type  类型
     */
    public void getOrderDetails(String tag, int type, RequestBean map);

    /**
     *
     * @param model  订单信息
     * @param express 快递公司
     * @param waybill 运单号
     */
    void chenkOrder(OrderBillModel model, String express, String waybill);

    /**
     * 订单锁定请求
     *
     * @param tag   订单id
     * @param map   接入参数
     */
    public void changeLockState(String tag, Map<String, String> map);

    /**
     * 变更订单详情
     *
     * @param model
     */
    void changeFright(OrderBillModel model);

    /**
     * 强制验货
     *
     * @param model
     */
    void forceScan(OrderBillModel model);

    /**
     * 强制发货
     *
     * @param model
     */
    void forceDeliverGoods(OrderBillModel model);

    /**
     * 上传
     *
     * @param model
     */
    void sendOrder(OrderBillModel model);


    /**
     * Takes only the parameter map; the WaitPrintBillPresenter version also takes a request code.
     */
    void updateLogisInfo(Map<String, String> map);

    /**
     * This overload takes a numeric type and lock state, while the one above takes two strings.
     */
    void validateCredentials(int type, int lockState, Map<String, String> map);
}
