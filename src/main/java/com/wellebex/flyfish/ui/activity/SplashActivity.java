/*
 * Shows the splash screen, sets the analytics channel and theme, starts the flow and authority
 * loads, and after a 3000 ms delay opens the next screen and finishes itself. The next screen
 * depends on the stored user info: a version check chooses between the guide and the sign-in path,
 * and the token plus the loaded flow list choose between main and login. In the same onCreate,
 * push metadata is read from the manifest and the push SDK is started. onDestroy removes the
 * pending delayed task.
 */
package com.wellebex.flyfish.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.config.ConfigHelper;
import com.wellebex.flyfish.ui.activity.login.GuideActivity;
import com.wellebex.flyfish.ui.activity.login.LoginNewActivity;
import com.wellebex.flyfish.ui.activity.login.UserHelper;
import com.wellebex.flyfish.ui.activity.order.GetFlowHelper;
import com.wellebex.flyfish.util.LogHelper;
import com.wellebex.flyfish.util.ToolsUtils;
import com.wellebex.yr.universal.library.utils.ThemeUtils;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.AnalyticsConfig;

/**
 * 类描述：启动页
 */
public class SplashActivity extends Activity {

    private static final String tag = "SplashActivity";
    private String appkey = "";
    private String appsecret = "";
    private String appid = "";

    private boolean isServiceRunning = true;

    /**
     * Created during field initialisation on the UI thread, so the posted routing task runs there
     * and can start activities.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isServiceRunning = true;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_splash);
        AnalyticsConfig.setChannel(ConfigHelper.CHANNEL);
        ThemeUtils.setTheme(R.style.AppTheme_LightBlue,R.color.md_grey_300);

        GetFlowHelper.getFlowList();
        GetFlowHelper.getAuthorityList();

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The saved version code must be non-empty and at least the installed one.
                // Installed 5 with a saved "5" or "6" goes on to the login check; installed 6 with
                // a saved "5", or an empty saved code, opens the guide.
                if(!"".equals(UserHelper.getUserInfo().getVersionCode())
                        && ToolsUtils.getVersionInfo(getApplicationContext()).versionCode <= Integer.parseInt(UserHelper.getUserInfo().getVersionCode())) { //本地版本小等于数据库版查询版本
                    //已登陆状态
                    if (UserHelper.getUserInfo().getTokenId() != null && !UserHelper.getUserInfo().getTokenId().equals("") && GetFlowHelper.flowIsShow.size() > 0) {
                        // Reached only with a non-empty token and a non-empty flowIsShow. That
                        // list is read when the delay fires, three seconds after getFlowList was
                        // called, and an empty one sends even a signed-in user to login.
                        LogHelper.v(tag, "readyGoThenKill MainActivity");
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Calling finish after startActivity keeps the splash out of the back
                        // stack; all three branches do this.
                        finish();
                    } else {  //未登陆
                        LogHelper.v(tag, "readyGoThenKill LoginNewActivity");
                        Intent intent = new Intent();
                        intent.setClass(SplashActivity.this, LoginNewActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else{
                    // This branch marks the guide as seen, then opens the guide.
                    ToolsUtils.setGuided(getApplicationContext());
                    LogHelper.v(tag, "readyGoThenKill GuideActivity");
                    Intent intent = new Intent();
                    intent.setClass(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        },3000);

        String packageName = getApplicationContext().getPackageName();
        try {
            ApplicationInfo appInfo = getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                appid = appInfo.metaData.getString("PUSH_APPID");
                appsecret = appInfo.metaData.getString("PUSH_APPSECRET");
                // get plus toString is used because a numeric manifest value is stored as a
                // number, and getString would return null for it.
                appkey = appInfo.metaData.get("PUSH_APPKEY") != null ? appInfo.metaData.get("PUSH_APPKEY").toString() : null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.d("GetuiSdk", "initializing sdk...");
        PushManager.getInstance().initialize(getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        // Cancels the delayed routing task if the splash closes within the three seconds, so the
        // task cannot open another screen afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
