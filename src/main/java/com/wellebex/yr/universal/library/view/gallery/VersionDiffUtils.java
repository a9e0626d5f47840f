/*
 * Applies scale and alpha to a view across API levels and ignores null views. On API 11 and up,
 * scaleX and scaleY each set one axis and also set alpha to the same value. Below that level, each
 * call starts a zero-length ScaleAnimation, kept after it ends, that scales both axes about the
 * centre.
 */
package com.wellebex.yr.universal.library.view.gallery;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class VersionDiffUtils {

    public static void scaleX(View view, float scale) {
        if (view != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setScaleX(scale);
                view.setAlpha(scale);
            } else {
                // A later call replaces this animation, so scaleX followed by scaleY leaves one
                // uniform scale.
                ScaleAnimation scaleAnimation = new ScaleAnimation(scale, scale, scale, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(0);
                scaleAnimation.setFillAfter(true);
                view.startAnimation(scaleAnimation);
            }
        }
    }

    public static void scaleY(View view, float scale) {
        if (view != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                view.setScaleY(scale);
                view.setAlpha(scale);
            } else {
                ScaleAnimation scaleAnimation = new ScaleAnimation(scale, scale, scale, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(0);
                scaleAnimation.setFillAfter(true);
                view.startAnimation(scaleAnimation);
            }
        }
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Below API 11 the alpha is left unchanged.
                view.setAlpha(alpha);
            }
        }
    }

}
