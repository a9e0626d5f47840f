package com.wellebex.flyfish.ui.widget;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds a detector for horizontal flings: a fling to the right reports RIGHT (3, "previous"),
 * one to the left reports LEFT (4, "next"). Mostly vertical or short moves report nothing.
 */
public class GestureSlide {
    public static final int RIGHT = 3;
    public static final int LEFT = 4;
    private static final int MIN_DISTANCE = 120;

    public interface OnGestureResult {
        void onGestureResult(int direction);
    }

    private Activity activity;
    private OnGestureResult onGestureResult;

    public GestureSlide(Activity activity, OnGestureResult onGestureResult) {
        this.activity = activity;
        this.onGestureResult = onGestureResult;
    }

    public GestureDetector Buile() {
        return new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                if (Math.abs(dx) < MIN_DISTANCE || Math.abs(dx) < Math.abs(dy) * 2) {
                    return false;
                }
                onGestureResult.onGestureResult(dx > 0 ? RIGHT : LEFT);
                return true;
            }
        });
    }
}
