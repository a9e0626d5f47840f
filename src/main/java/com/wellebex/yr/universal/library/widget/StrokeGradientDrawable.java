package com.wellebex.yr.universal.library.widget;

import android.graphics.drawable.GradientDrawable;

/**
 * Wraps a GradientDrawable and remembers its stroke width and colour, so either can be changed
 * on its own (GradientDrawable.setStroke always takes both).
 */
public class StrokeGradientDrawable {

    private final GradientDrawable mGradientDrawable;
    private int mStrokeWidth;
    private int mStrokeColor;

    public StrokeGradientDrawable(GradientDrawable drawable) {
        mGradientDrawable = drawable;
    }

    public GradientDrawable getGradientDrawable() {
        return mGradientDrawable;
    }

    public void setColor(int color) {
        mGradientDrawable.setColor(color);
    }

    public void setCornerRadius(float radius) {
        mGradientDrawable.setCornerRadius(radius);
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        mGradientDrawable.setStroke(strokeWidth, mStrokeColor);
    }

    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        mGradientDrawable.setStroke(mStrokeWidth, strokeColor);
    }
}
