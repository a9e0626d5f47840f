package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.ui.model.OrderBillModel;

import java.util.Map;

/**
 * Here changeLockState takes the lock state as a String, and order details are fetched through
 * getOrderBillDetails by id and type.
 */
public interface ScanOrderBillPresenter extends Presenter {
    /**
     * 请求订单信息
     *
     * @param tag   订单ID
     * @param type  请求类型
     */
    public void getOrderBillDetails(String tag ,int type);

    /**
     * 请求服务器接口
     * @param url    请求接口链接
     * @param businessId        请求数据类型编码
     * @param map    接入参数
     */
    public void RequestOrderBillDetails(String url, int businessId, RequestBean map);

    /**
     *
     * @param lockState 锁定状态
     * @param map       接入参数
     */
    void changeLockState(String lockState ,Map<String, String> map);

    /**
     *
     *
     * @param model      回传订单信息
     */
    void changeFright(OrderBillModel model);

    /**
     * 强制验货
     * @param model  回传订单信息
     */
    void forceScan(OrderBillModel model);

    /**
     * Takes the whole order model, like forceScan.
     */
    void forceDeliverGoods(OrderBillModel model);
}
