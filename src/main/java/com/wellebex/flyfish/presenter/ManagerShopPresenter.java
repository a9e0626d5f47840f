package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

/**
 * getShopInfo sends the request, with businessId as the request code.
 */
public interface ManagerShopPresenter extends Presenter {

    public void validateCredentials(int position,String tabTitle);

    /**
     *  请求服务器接口
     * @param url 接口链接
     * @param businessId 请求数据接口编码
     * @param map   接入参数
     */
    public void getShopInfo(String url, int businessId, RequestBean map);
}
