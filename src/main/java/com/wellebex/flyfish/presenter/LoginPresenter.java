package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

/**
 * isset is passed as a String, not a boolean. requestData takes userName separately from the
 * request parameters.
 */
public interface LoginPresenter extends Presenter{
    /**
     * 验证登录用户名和密码有效性，并执行用户名和密码的自动存取
     *
     * @param username 用户名
     * @param password 密码
     * @param isset    是否选择自动登录
     * */
    void validateCredentials(String username, String password,String isset);

    /**
     * 请求登录数据
     *
     * @param userName   用户名
     * @param businessId 接口编码
     * @param map        登录接口请求参数集合
     * */
    void requestData(String userName, final int businessId, RequestBean map);

    /**
     * 忘记密码
     * */
    void forgetPwd();

    /**
     * 跳转注册界面
     * */
    void regiester();
}
