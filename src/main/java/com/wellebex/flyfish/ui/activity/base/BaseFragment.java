/*
 * Base for lazily loaded fragments. It calls lazyLoad whenever the fragment becomes visible to the
 * user, and it implements the BaseView feedback calls with the parent's loading, error, empty and
 * network pages plus a progress dialog created on first use. Subclasses provide their view setup
 * through initFragementViewsAndEvents and their data loading through lazyLoad.
 */
package com.wellebex.flyfish.ui.activity.base;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.config.ConfigHelper;
import com.wellebex.flyfish.ui.view.ProgressDailog;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.base.BaseLazyFragment;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1.内置Loading页面的显示与切换
 * 2.间接实现BaseView中的方法
 * 3.提供抽象方法initFragementViewsAndEvents（初始化控件）、lazyLoad（延迟加载，可加载网络数据）
 */
public abstract class BaseFragment extends BaseLazyFragment implements BaseView{

    protected ImageButton top_menu_left;
    protected ImageButton top_menu_right_frist;
    protected ImageButton top_menu_right_second;

    protected TextView top_menu_title_text;
    protected ImageView top_menu_title_warn;
    protected ImageView top_menu_title_more;
    protected LinearLayout title_pop;

    /**
     * Mirrors the last visibility hint, so subclasses can check it without calling
     * getUserVisibleHint.
     */
    protected boolean isVisible;
    private ProgressDailog progressDailog = null;

    /**
     * 在这里实现Fragment数据的缓加载.
     */
    protected void onVisible() {
        // Runs on every change to visible, not only the first, so lazyLoad may load data again
        // each time the page is shown.
        lazyLoad();
    }
    /**
     * 延迟加载 子类必须重写此方法,在Fragment可见时调用
     */
    protected abstract void lazyLoad();
    protected void onInvisible() {
    }

    /**
     * 初始化布局
     */
    protected abstract void initFragementViewsAndEvents();

    @Override
    protected void initViewsAndEvents(){
        initFragementViewsAndEvents();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Read after super has stored the new hint, so it reflects isVisibleToUser.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }



    /**
     * 显示加载loading
     */
    public void showLoading(String msg){
        toggleShowLoading(true, null);
    }

    /**
     * 显示异常loading
     */
    public void showException(String msg) {
        toggleShowError(true, msg, null);
    }

    /**
     * 显示没有网络的界面
     */
    public void showNetError(final View.OnClickListener onClickListener) {
        toggleNetworkError(true, onClickListener);
    }

    /**
     * 显示空页面 (带文字)
     */
    public void showEmpty(int imgId,String msg) {
        toggleShowEmpty(true, imgId,msg, null);
    }

    public void showError(String msg) {
        toggleShowError(true, msg, null);
    }

    public void hideLoading() {
        // Hides only the loading page, in contrast to BaseActivity, which hides any overlay.
        toggleShowLoading(false, null);
    }

    public void closeProgress() {
        // The dialog is created only by showProgress, so it is still null if no progress has been
        // shown yet.
        if (progressDailog != null) {
            if (progressDailog.isShowing()) {
                progressDailog.closeProgress();
            }
        }
    }

    public void showProgress(String msg) {
        // Created on first use with mContext, so later calls reuse the same dialog.
        if (progressDailog == null)
            progressDailog = new ProgressDailog(mContext, R.style.progress_dialog);
        if (TextUtils.isEmpty(msg))
            progressDailog.showProgress();
        else
            progressDailog.showProgress(msg);
    }

    public void businessError(Head head) {
        // Shows a toast and closes the progress dialog.
        showToast(head.getErrMsg());
        closeProgress();
    }

    @Override
    public void VerifyAuth(List<Auth> auths) {
        closeProgress();
    }

    /**
     * @param context
     * @param error_layout_id 错误界面layout Id
     * @param errMsg  提示错误信息
     */
    public void httpRequestError(Context context, int error_layout_id, String errMsg){
        View errView= findView(error_layout_id);
        if (errView == null) {
            showToast(errMsg);
        }else {
            //显示失败界面
            httpRequestError(context, errView, errMsg);
        }
    }

    /**
     * @param context
     * @param errView 错误界面View
     * @param errMsg  提示错误信息
     */
    public void httpRequestError(Context context,final View errView,String errMsg){
        UIUtils.setEmptyView(context, errView, 0, errMsg);
        //http请求失败后，如果需要重新刷新数据
        //给errView的按钮控件设置listener,实现具体逻辑
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                errView.setVisibility(View.VISIBLE);
            }
        },500);
    }

    @Override
    public void httpRequestError(String errMsg, HashMap<String, String> params) {
        try {
            // Rewrites the caller's map so that it holds only a "body" entry with the serialized
            // body of the JSON stored under the URL parameter key.
            JSONObject jsonObject = new JSONObject(params.get(ConfigHelper.URL_PARAM));
            // Reading "body" before the clear means that a missing body throws before the map is
            // changed, so the map stays as it was.
            jsonObject.get("body");
            params.clear();
            params.put("body", jsonObject.get("body").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        showToast(errMsg);
        closeProgress();
    }



}
