package com.wellebex.flyfish.presenter;

import java.util.HashMap;
import java.util.Map;

/**
 * SynchronizationOrder takes two addresses plus a HashMap, the same as
 * RequestInteractor.getRequestData.
 */
public interface IndexPresenter extends Presenter {


    /**
     * 同步订单
     *
     * @param url           同步链接
     * @param url1
     * @param businessId    同步订单请求接口码
     * @param map           接入参数
     * @param isDialogShow  是否显示进度条
     */
    public void SynchronizationOrder(final String url, String url1, final int businessId,
                                     final HashMap<String, String> map, boolean isDialogShow);


    /**
     * 同步系统商品管理
     */
    public void sysProduct();

    void validateCredentials(Map<String, String> map);
}
