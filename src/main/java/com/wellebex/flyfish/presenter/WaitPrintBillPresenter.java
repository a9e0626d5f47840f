package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;
import com.wellebex.flyfish.ui.model.RawsModel;

import java.util.Map;

/**
 * Works on RawsModel rows, not the OrderBillModel used by the detail presenters.
 */
public interface WaitPrintBillPresenter extends Presenter {

    /**
     * 获取对应请求标示下的订单I集合
     *
     * @param url        请求链接
     * @param businessId 请求接口编码
     * @param map        接入参数
     */
    public void acquireOrderBill(String url, int businessId, RequestBean map);

    /**
     * 发货
     *
     * @param tag 订单id
     */
    public void sendOrder(RawsModel tag);


    /**
     * 确认订单
     *
     * @param model     订单信息
     * @param waybillNo 运单号
     * @param logisIcpy 快递公司
     */
    public void chenkOrder(RawsModel model, String waybillNo, String logisIcpy);


    /**
     *
     * @param map
     * @param requestCode
     */
    void updateLogisInfo(Map<String, String> map, int requestCode);


    /**
     * Same signature as in OrderBillDetailsPresenter. lockState is an int here, while
     * ScanOrderBillPresenter takes it as a String.
     */
    void validateCredentials(int type, int lockState, Map<String, String> map);
}
