package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

import java.util.Map;

public interface SelectExpressPresenter extends Presenter {

    /**
     * 点击搜索
     *
     */
    void validateCredentials();

    /**
     * 根据订单信息去获取运单号
     *
     * @param url        请求链接
     * @param businessId 请求类型编码
     * @param map        接入参数
     */
    void dataRequest(String url, int businessId, RequestBean map);


    /**
     * Takes only the parameter map, with no request code.
     */
    void updateLogisInfo(Map<String, String> map);
}
