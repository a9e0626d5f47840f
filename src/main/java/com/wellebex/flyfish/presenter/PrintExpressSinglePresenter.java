package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

public interface PrintExpressSinglePresenter extends Presenter {

    void validateCredentials(String tag);


    /**
     * 请求打印快递单
     *
     * @param orderId     订单号
     * @param expressName 快递公司
     * @param expressNo   运单号
     * @param shopName    蚂蚁也电话
     * @param receiver    收货人信息
     */
    void printExpress(String orderId, String expressName, String expressNo, String shopName, String receiver);

    /**
     * Sends the request, with businessId as the request code, as in the other presenters.
     */
    void getPrintExpressSingle(String url, int businessId, RequestBean map);
}
