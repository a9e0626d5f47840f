package com.wellebex.flyfish.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout that can start a refresh from code: autoRefresh shows the spinner and runs
 * the refresh listener, as a pull by the user would.
 */
public class FlyFishSwipeRefreshLayout extends SwipeRefreshLayout {
    private OnRefreshListener listener;

    public FlyFishSwipeRefreshLayout(Context context) {
        super(context);
    }

    public FlyFishSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        super.setOnRefreshListener(listener);
        this.listener = listener;
    }

    public void autoRefresh() {
        setRefreshing(true);
        if (listener != null) {
            listener.onRefresh();
        }
    }
}
