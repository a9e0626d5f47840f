package com.wellebex.flyfish.presenter;

import com.wellebex.flyfish.bean.RequestBean;

/**
 * Presenter for changing the password. validateCredentials takes the old and new password, and
 * dataRequest sends the request.
 */
public interface AlterPassWordPresenter extends Presenter{


    /**
     * 验证证书
     * @param oldWord  原来密码
     * @param newWord  新密码
     */
    public void validateCredentials(String oldWord,String newWord);

    /**
     * 请求数据接口
     * @param requestTag  请求链接
     * @param requestCode 请求类型编码
     * @param map         接入参数
     */
    public void dataRequest(String requestTag, int requestCode, RequestBean map);
}
