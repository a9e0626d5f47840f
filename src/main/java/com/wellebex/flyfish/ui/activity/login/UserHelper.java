/*
 * Keeps one shared UserInfo for the whole process and moves it to and from the "userinfo"
 * preferences store. getUserInfo(Context) fills the shared object from storage plus the device id,
 * and setUserInfo writes a given object back to storage. The no-argument getUserInfo returns that
 * same object, so stored values show up there only after the Context overload has run.
 */
package com.wellebex.flyfish.ui.activity.login;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.wellebex.flyfish.constant.Constants;
import com.wellebex.flyfish.ui.model.UserInfo;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

public class UserHelper {
    /**
     * Created eagerly and never replaced here; the Context loader and any outside caller all
     * change this one instance.
     */
    public static UserInfo userInfo = new UserInfo();
    public static synchronized UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * 从本地存储读取用户信息
     */
    public static synchronized void getUserInfo(Context context){
        HSSharedPreferences userPreferences = new HSSharedPreferences(BaseApplication.getInstance(), "userinfo");
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        userInfo.setMac(tm.getDeviceId());
        userInfo.setTokenId(userPreferences.getString("tokenId", ""));
        // A missing first-login entry reads as "" and counts as a first login; any stored text
        // goes through Boolean.parseBoolean, so anything other than "true" (ignoring case) gives
        // false.
        if ("".equals(userPreferences.getString(UserInfo.iFLogin, ""))) {
            userInfo.setIsFirstLogin(true);
        } else {
            userInfo.setIsFirstLogin(Boolean.parseBoolean(userPreferences.getString(UserInfo.iFLogin, "")));
        }
        userInfo.setVersionCode(userPreferences.getString(UserInfo.versionInfo, ""));
        userInfo.setLoginName(userPreferences.getString("userName", ""));
        userInfo.setAdminName(userPreferences.getString("sellerName", ""));
        userInfo.setUserType(userPreferences.getString("userType", ""));
        userInfo.setStartAcc(userPreferences.getString("startAcc", ""));

    }

    /**
     * 设置用户信息
     * @param userInfo
     */
    public static synchronized void setUserInfo(UserInfo userInfo) {
        // Writes to storage only and leaves the shared userInfo field unchanged; the first-login
        // and version keys are not written here.
        HSSharedPreferences userPreferences = new HSSharedPreferences(BaseApplication.getInstance(), "userinfo");
        // The token is kept only when startAcc equals the second USER_STARTACC entry; otherwise ""
        // is stored, so the next load yields an empty token.
        if (userInfo.getStartAcc().equals(Constants.enumValue.USER_STARTACC[1])) {
            userPreferences.putString("tokenId", userInfo.getTokenId());
        } else {
            userPreferences.putString("tokenId", "");
        }
        userPreferences.putString("userName", userInfo.getLoginName());
        userPreferences.putString("sellerName", userInfo.getAdminName());
        userPreferences.putString("userType", userInfo.getUserType());
        userPreferences.putString("startAcc", userInfo.getStartAcc());
    }
}
