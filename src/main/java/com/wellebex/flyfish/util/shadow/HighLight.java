package com.wellebex.flyfish.util.shadow;

import android.app.Activity;
import android.content.Context;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * First-use tip overlay: dims the screen except the highlighted views and shows a tip layout
 * next to each, placed by its OnPosCallback. A tap on the overlay removes it and runs the click
 * callback.
 */
public class HighLight {

    /** Tip margins inside the overlay; a right (bottom) margin of 0 means "place from the left (top)". */
    public static class MarginInfo {
        public float leftMargin;
        public float topMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    public interface OnPosCallback {
        /**
         * @param rightMargin  distance from the view's right edge to the overlay's right edge
         * @param bottomMargin distance from the view's bottom edge to the overlay's bottom edge
         * @param rectF        the view's bounds in the overlay
         */
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    public interface OnClickCallback {
        void onClick();
    }

    private static class ViewPosInfo {
        int viewId;
        View view;
        int decorLayoutId;
        OnPosCallback onPosCallback;
    }

    private final Context mContext;
    private View mAnchor;
    private final List<ViewPosInfo> mViewPosInfos = new ArrayList<>();
    private OnClickCallback mClickCallback;

    public HighLight(Context context) {
        this.mContext = context;
    }

    /** Any view of the window the overlay covers; without it the context's activity window is used. */
    public HighLight anchor(View anchor) {
        this.mAnchor = anchor;
        return this;
    }

    /** The view is looked up by id when the overlay is shown, so it may appear later (menu items). */
    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.decorLayoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        mViewPosInfos.add(info);
        return this;
    }

    public HighLight addHighLight(View view, int decorLayoutId, OnPosCallback onPosCallback) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = View.NO_ID;
        info.view = view;
        info.decorLayoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        mViewPosInfos.add(info);
        return this;
    }

    public HighLight setClickCallback(OnClickCallback clickCallback) {
        this.mClickCallback = clickCallback;
        return this;
    }

    /** Shows the overlay after delayMillis, so that views laid out meanwhile can be found. */
    public void show(int delayMillis, final HightLightView.ViewForTip viewForTip) {
        View root = getRoot();
        if (root != null) {
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    show(viewForTip);
                }
            }, delayMillis);
        }
    }

    public void show(HightLightView.ViewForTip viewForTip) {
        View root = getRoot();
        if (!(root instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) root;
        int[] rootLocation = new int[2];
        parent.getLocationInWindow(rootLocation);
        final HightLightView overlay = new HightLightView(mContext);
        for (ViewPosInfo info : mViewPosInfos) {
            View view = info.view != null ? info.view : parent.findViewById(info.viewId);
            if (view == null) {
                continue;
            }
            int[] location = new int[2];
            view.getLocationInWindow(location);
            float left = location[0] - rootLocation[0];
            float top = location[1] - rootLocation[1];
            RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
            MarginInfo marginInfo = new MarginInfo();
            info.onPosCallback.getPos(parent.getWidth() - rect.right, parent.getHeight() - rect.bottom, rect, marginInfo);
            View tip = overlay.addTip(rect, info.decorLayoutId, marginInfo);
            if (viewForTip != null) {
                viewForTip.setViewForTip(tip);
            }
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.removeView(overlay);
                if (mClickCallback != null) {
                    mClickCallback.onClick();
                }
            }
        });
        parent.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private View getRoot() {
        if (mAnchor != null) {
            return mAnchor.getRootView();
        }
        return mContext instanceof Activity ? ((Activity) mContext).getWindow().getDecorView() : null;
    }
}
