/*
 * Runs process-wide setup once when the application is created. After the base class's onCreate,
 * it loads configuration and sets up the Volley helper. It then sets up the global ImageLoader
 * with a disk cache path from ConfigHelper.Paths, loads saved user info, initializes the sharing
 * platforms and fills AuthorizedConfig's icon map from local preferences.
 */
package com.wellebex.flyfish;

import com.wellebex.flyfish.bean.AuthorizedConfig;
import com.wellebex.flyfish.config.ConfigHelper;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.personalcenter.ShareHelper;
import com.wellebex.flyfish.util.VolleyHelper;
import com.wellebex.yr.universal.library.base.BaseApplication;
import com.wellebex.yr.universal.library.utils.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HsApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Runs first so the base application is set up before the helpers below use it.
        super.onCreate();
        ConfigHelper.initConfig(this.getBaseContext());
        // 初始化VolleyHelper
        VolleyHelper.getInstance().init(this.getBaseContext());
        // 初始化ImageLoader
        ImageLoader.getInstance().init(
                ImageLoaderHelper
                        .getInstance(HsApplication.this)
                        .getImageLoaderConfiguration(
                                ConfigHelper.Paths.IMAGE_LOADER_CACHE_PATH));
        UserHelper.getUserInfo(getApplicationContext());
        // 初始化第三方SDK
        ShareHelper.initPlatform();
        // 初始化平台图标配置
        AuthorizedConfig.init(getApplicationContext());
    }
}
