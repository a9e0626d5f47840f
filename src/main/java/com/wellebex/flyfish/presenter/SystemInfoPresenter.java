package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

public interface SystemInfoPresenter extends Presenter {

    /**
     * login is passed as an int, while loginPwd and username are strings.
     */
    public void validateCredentials(String loginPwd, int login, String username);

    /**
     *
     * @param url 请求链接
     * @param businessId 业务编码
     * @param map 接收参数
     */
    public void getSysInfoMation(String url, int businessId, RequestBean map);

}
