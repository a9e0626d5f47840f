package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

import java.util.Map;

/**
 * getHuntOrder sends the request, with businessId as the request code.
 */
public interface HuntOrderPresenter extends Presenter {


    void validateCredentials(Map<String, String> map, int type);

    /**
     * 获取猎单也
     *
     * @param url 请求链接
     * @param businessId 请求类型编码
     * @param map        接入参数
     */
    void getHuntOrder(String url, int businessId, RequestBean map);
}
