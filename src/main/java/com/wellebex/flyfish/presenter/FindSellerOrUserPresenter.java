package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

/**
 * Serves both seller and user lookup; isSeller picks which kind of account the input and the
 * verification code belong to.
 */
public interface FindSellerOrUserPresenter extends Presenter{

    /**
     * 验证输入信息
     *
     * @param userName  用户名
     * @param userPwd   用户密码
     * @param telNo     手机号
     * @param code      验证码
     * @param isSeller  是否是卖家
     */
    void validateCredentials(final String userName, final String userPwd,
                             final String telNo, final String code, final boolean isSeller);


    void dataRequest(String requestTag, int requestCode, RequestBean map);


    void getVerification(String successMsg, String flag, boolean isSeller);
}
