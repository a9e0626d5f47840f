/*
 * Base screen for activities. It supplies the theme, optional status bar tint, analytics session
 * tracking and a toolbar wired as the action bar, and it implements the BaseView feedback calls by
 * switching the parent's loading, error, empty and network pages. setContentView must run before
 * showProgress, because that is where the progress dialog is created.
 */
package com.wellebex.flyfish.ui.activity.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wellebex.flyfish.HsApplication;
import com.wellebex.flyfish.R;
import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Head;
import com.wellebex.flyfish.ui.view.ProgressDailog;
import com.wellebex.flyfish.util.UIUtils;
import com.wellebex.yr.universal.library.base.BaseAppCompatActivity;
import com.wellebex.yr.universal.library.utils.ThemeUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 1.内置ToolBar
 * 2.内置网络异常、空白页、Loading页面显示与切换
 * 3.间接实现BaseView中的方法
 */
public abstract class BaseActivity extends BaseAppCompatActivity implements BaseView{

    protected Toolbar mToolbar;   //Toolbar
    protected TextView toolbar_title;  //Toolbar - title
    protected TextView toolbar_menu;  //Toolbar - 右侧按钮
    protected ProgressDailog progressDailog = null;


    @Override
    protected int configTheme() {
        // A positive theme id from ThemeUtils takes priority; otherwise the parent's default theme
        // is used.
        int theme = ThemeUtils.getTheme();
        return theme>0?theme:super.configTheme();
    }

    /**
     * 在Toolbar状态栏变色的时候需要根据具体需求重载（默认不启用）
     */
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Toolbar状态栏的颜色
     */
    protected Drawable getStatusbarColor() {
        return ContextCompat.getDrawable(mContext, ThemeUtils.getStatusbar_color());
    }

    protected HsApplication getBaseApplication() {
        return (HsApplication) getApplication();
    }

    @Override
    protected  void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tint is applied only when a subclass overrides isApplyKitKatTranslucency to return
        // true, and only after the parent has created the window.
        if (isApplyKitKatTranslucency()) {
            setSystemBarTintDrawable(getStatusbarColor());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPause so that the analytics library records a session for each visible
        // period of the screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void setContentView(int resId) {
        super.setContentView(resId);
        mToolbar = (Toolbar) findView(R.id.common_toolbar);
        // Layouts without the common toolbar skip this block, which leaves toolbar_title null;
        // setToolbarTitle then does nothing.
        if (mToolbar != null) {
            toolbar_title = (TextView) findView(R.id.toolbar_title);
            toolbar_menu = (TextView) findView(R.id.toolbar_menu);
            setSupportActionBar(mToolbar);
            // Clears the action bar title so that only the custom toolbar_title view shows text.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Created on every setContentView call, whether or not the layout has a toolbar.
        progressDailog = new ProgressDailog(this, R.style.progress_dialog);
    }


    /**
     * 设置标题
     */
    public void setToolbarTitle(String title) {
        if (toolbar_title != null)
            toolbar_title.setText(title);
    }

    public void setToolbarTitle(int title) {
        if (toolbar_title != null)
            toolbar_title.setText(title);
    }

    /**
     * 显示加载loading
     */
    public void showLoading(String msg){
        // The message is ignored, and the loading page is shown without text.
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
        // Uses toggleHide, which hides the overlay whatever it is showing; BaseFragment hides only
        // the loading page.
        toggleHide();
    }

    public void closeProgress() {
        // The null check covers calls made before setContentView has created the dialog.
        if (progressDailog != null) {
            if (progressDailog.isShowing()) {
                progressDailog.closeProgress();
            }
        }
    }

    public void showProgress(String msg) {

        // An empty or null message shows the dialog's default text.
        if (TextUtils.isEmpty(msg))
            progressDailog.showProgress();
        else
            progressDailog.showProgress(msg);
    }

    public void businessError(Head head) {
        showToast(head.getErrMsg());
        closeProgress();
    }


    @Override
    public void VerifyAuth(List<Auth> auths) {
        closeProgress();
    }

    /**
     * Callback for delivering a parsed JSON response.
     */
    public interface HttpRequestResult {
        void requestResult(JSONObject resultJson);

    }

    /**
     * @param context
     * @param errView 错误界面View
     * @param errMsg  提示错误信息
     */
    public void httpRequestError(Context context,final View errView,String errMsg){
        // Fills the error view at once but makes it visible only after 500 ms. The Handler is
        // bound to the calling thread's Looper, so this must be called from a thread that has one,
        // such as the main thread.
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

    public void httpRequestError(Context context,int error_layout_id,String errMsg){
        View errView= findView(error_layout_id);
        // When the layout has no such view, a toast is shown instead. Unlike the View overload, a
        // view that is found is shown right away.
        if (errView == null) {
            showToast(errMsg);
        }else {
            //显示失败界面
            UIUtils.setEmptyView(context, errView, 0, errMsg);
            //http请求失败后，需要重新刷新数据时候
            //给errView的按钮控件设置listener,实现具体逻辑
            errView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void httpRequestError(String errMsg, HashMap<String, String> params) {
        // The parameters are not used here; the error is only shown as a toast and the dialog is
        // closed.
        showToast(errMsg);
        closeProgress();
    }



}
