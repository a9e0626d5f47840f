/*
 * Feedback operations that a screen offers for requests: loading and progress display, empty,
 * error and network pages, authorization results, and business or HTTP failures. BaseActivity and
 * BaseFragment implement it.
 */
package com.wellebex.flyfish.ui.activity.base;

import android.content.Context;
import android.view.View;

import com.wellebex.flyfish.bean.Auth;
import com.wellebex.flyfish.bean.Head;

import java.util.HashMap;
import java.util.List;

public interface BaseView {

    void businessError(Head head);

    /**
     * Failure with only a message and the request parameters; the overload below also names an
     * error layout to show.
     */
    void httpRequestError(String msg, HashMap<String, String> params);

    void showLoading(String title);

    void showProgress(String title);

    void closeProgress();

    /**
     * Called with authorization results; both base classes only close the progress dialog here.
     */
    void VerifyAuth(List<Auth> auths);

    void showException(String msg);

    void hideLoading();

    void showEmpty(int imgid, String msg);

    void showError(String msg);

    void showNetError(View.OnClickListener onClickListener);
    void httpRequestError(Context context, int error_layout_id, String errMsg);
}
