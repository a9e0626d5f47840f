package com.wellebex.flyfish.interactor;

import android.content.Context;

/**
 *
 * 此文件是登录界面的Interactor，主要用于提供获取
 */
public interface LoginInteractor {

    /**
     * @return 获取的用户名
     */
    public String getUserName(Context context);
}
