/*
 * Presenter steps for seller registration: validate input and register, fetch a verification code,
 * check an SMS code, and request data by URL and business code.
 */
package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

public interface RegisterPresenter extends Presenter {

    /**
     * 验证注册卖家输入信息并执行注册
     */
    void validateRegister(String userName, String userPwd,
                          String telNo, String code, String sellerName);

    void getVerificationCode();

    void noteValidate(String phone, String code, String type);


    void getDate(String url,int businessId,RequestBean map);
}
