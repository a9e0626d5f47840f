package com.wellebex.flyfish.util;

import android.graphics.RectF;
import android.view.View;

import com.wellebex.flyfish.util.shadow.HighLight;

/**
 * Holds the tip overlay being built and adds a highlight whose tip sits below the target view.
 */
public class ShadowUtils {
    public static HighLight mHightLight;

    /**
     * Highlights target on mHightLight, in the window of anchor, with tipLayoutRes placed under
     * the target's left edge.
     */
    public static HighLight addShadowView(View anchor, View target, int tipLayoutRes) {
        if (mHightLight == null) {
            mHightLight = new HighLight(anchor.getContext());
        }
        return mHightLight.anchor(anchor).addHighLight(target, tipLayoutRes, new HighLight.OnPosCallback() {
            @Override
            public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                marginInfo.leftMargin = rectF.left;
                marginInfo.topMargin = rectF.bottom;
            }
        });
    }
}
