/*
 * Returns the user name by reading the "userinfo" entry from the login-info shared preferences
 * file, opening a new HSSharedPreferences wrapper on every call.
 */
package com.wellebex.flyfish.interactor.impl;

import android.content.Context;

import com.wellebex.flyfish.config.ConfigHelper;
import com.wellebex.flyfish.interactor.LoginInteractor;
import com.wellebex.yr.universal.library.data.HSSharedPreferences;

public class LoginInteractorImpl implements LoginInteractor {

    @Override
    public String getUserName(Context context) {
        HSSharedPreferences sharedPreferences = new HSSharedPreferences(context, ConfigHelper.SPPath.FILE_USERLOGININFO);
        return sharedPreferences.getShareProf("userinfo");
    }
}
