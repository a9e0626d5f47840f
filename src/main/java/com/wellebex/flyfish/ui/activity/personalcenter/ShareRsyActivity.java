/*
 * Builds the share content once during view set-up, then on each of four buttons starts a Umeng
 * ShareAction for the matching platform with that title, text and link. The activity is its own
 * share callback and shows a toast for success, failure or cancel. The other BaseActivity hooks
 * return empty values: no transition, no loading view, no network handling and no EventBus
 * binding.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.ui.activity.base.BaseActivity;
import com.wellebex.flyfish.ui.model.ShareContentModel;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.eventbus.EventCenter;
import com.wellebex.yr.universal.library.netstatus.NetUtils;

/**
 * 分享: shares the app to WeChat, WeChat moments, Weibo or QQ with the content from ShareHelper.
 */
public class ShareRsyActivity extends BaseActivity implements View.OnClickListener, UMShareListener {
    /**
     * Filled in initViewsAndEvents before any click listener is attached, so onClick finds it set.
     */
    private ShareContentModel content;

    @Override
    protected boolean toggleOverridePendingTransition() {
        return false;
    }

    @Override
    protected BaseAppCompatActivity.TransitionMode getOverridePendingTransitionMode() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.app_share_rsy_activity;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    protected void initViewsAndEvents() {
        setToolbarTitle("分享");
        content = ShareHelper.getAppShareContent(this);
        findView(R.id.app_share_weixin).setOnClickListener(this);
        findView(R.id.app_share_weixin_circle).setOnClickListener(this);
        findView(R.id.app_share_sina).setOnClickListener(this);
        findView(R.id.app_share_qq).setOnClickListener(this);
    }

    /**
     * Maps the tapped button to a platform; any other view id returns before a share starts. Every
     * platform gets the same content, and only the target differs.
     */
    @Override
    public void onClick(View v) {
        SHARE_MEDIA platform;
        switch (v.getId()) {
            case R.id.app_share_weixin:
                platform = SHARE_MEDIA.WEIXIN;
                break;
            case R.id.app_share_weixin_circle:
                platform = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case R.id.app_share_sina:
                platform = SHARE_MEDIA.SINA;
                break;
            case R.id.app_share_qq:
                platform = SHARE_MEDIA.QQ;
                break;
            default:
                return;
        }
        // Passing this activity as the callback routes the outcome to onResult, onError or
        // onCancel below.
        new ShareAction(this).setPlatform(platform)
                .withTitle(content.getShareTitle())
                .withText(content.getShareContent())
                .withTargetUrl(content.getShareUrl())
                .setCallback(this)
                .share();
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        showToast("分享已取消");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void onNetworkConnected(NetUtils.NetType type) {
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    /**
     * False, so this screen takes no EventBus subscription and onEventComming stays empty.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void onEventComming(EventCenter eventCenter) {
    }
}
