package com.wellebex.flyfish.ui.activity.personalcenter;

import android.content.Context;

import com.umeng.socialize.PlatformConfig;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.model.ShareContentModel;
import com.wellebex.yr.universal.library.base.BaseApplication;

/**
 * Share set-up: the platform keys (R.string.share_*, from app_values.xml) and the content that
 * shares the app.
 */
public class ShareHelper {

    /** Registers the share platforms once per process; called from HsApplication.onCreate. */
    public static void initPlatform() {
        Context context = BaseApplication.getInstance();
        PlatformConfig.setWeixin(context.getString(R.string.share_weixin_app_id), context.getString(R.string.share_weixin_app_secret));
        PlatformConfig.setSinaWeibo(context.getString(R.string.share_sina_app_key), context.getString(R.string.share_sina_app_secret));
        PlatformConfig.setQQZone(context.getString(R.string.share_qq_app_id), context.getString(R.string.share_qq_app_key));
    }

    /** What sharing the app sends. */
    public static ShareContentModel getAppShareContent(Context context) {
        ShareContentModel model = new ShareContentModel();
        model.setShareTitle(context.getString(R.string.share_title));
        model.setShareContent(context.getString(R.string.share_content));
        model.setShareUrl(context.getString(R.string.share_url));
        return model;
    }
}
