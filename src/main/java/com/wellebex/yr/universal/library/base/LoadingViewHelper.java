/*
 * Swaps views inside the target's parent. show takes the target out and puts the overlay at the
 * same index with the target's layout params. restore reverses that, so the target keeps its place
 * in the layout. At most one overlay shows at a time, because show restores first.
 */
package com.wellebex.yr.universal.library.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a loading, empty or error view in the place of a target view (the screen's
 * getLoadingTargetView) and puts the target back on restore.
 */
class LoadingViewHelper {

    private final View mTarget;
    /**
     * Null while the target is in place.
     */
    private View mOverlay;

    LoadingViewHelper(View target) {
        mTarget = target;
    }

    /** Shows the loading overlay over the target, or with toggle false puts the target back. */
    void toggleLoading(boolean toggle, String msg) {
        if (!toggle) {
            restore();
            return;
        }
        Context context = mTarget.getContext();
        LinearLayout layout = newLayout(context, null);
        layout.addView(new ProgressBar(context));
        addText(layout, msg);
        show(layout);
    }

    /** Shows a message (and picture) over the target, or with toggle false puts the target back. */
    void toggleMessage(boolean toggle, int imageId, String msg, View.OnClickListener listener) {
        if (!toggle) {
            restore();
            return;
        }
        Context context = mTarget.getContext();
        LinearLayout layout = newLayout(context, listener);
        if (imageId > 0) {
            ImageView image = new ImageView(context);
            image.setImageResource(imageId);
            layout.addView(image);
        }
        addText(layout, msg);
        show(layout);
    }

    void restore() {
        if (mOverlay == null) {
            return;
        }
        // The overlay's parent is read when restoring. If the overlay has been detached, only the
        // reference is dropped and the target is not re-added.
        ViewGroup parent = (ViewGroup) mOverlay.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(mOverlay);
            parent.removeViewAt(index);
            // The overlay holds the params show took from the target, so the target gets its own
            // sizing back. Example: a target at index 2 is replaced by the overlay at index 2 and
            // later returns to index 2.
            parent.addView(mTarget, index, mOverlay.getLayoutParams());
        }
        mOverlay = null;
    }

    private void show(View overlay) {
        restore();
        ViewGroup parent = (ViewGroup) mTarget.getParent();
        // A target with no parent cannot be replaced, so the overlay is not shown and mOverlay
        // stays null.
        if (parent == null) {
            return;
        }
        int index = parent.indexOfChild(mTarget);
        ViewGroup.LayoutParams params = mTarget.getLayoutParams();
        parent.removeViewAt(index);
        parent.addView(overlay, index, params);
        mOverlay = overlay;
    }

    private static LinearLayout newLayout(Context context, View.OnClickListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A null listener leaves the layout without a click listener, so taps on it do nothing
        // here.
        if (listener != null) {
            layout.setOnClickListener(listener);
        }
        return layout;
    }

    private static void addText(LinearLayout layout, String msg) {
        // Null or empty text adds no TextView, leaving only the spinner or the image.
        if (!TextUtils.isEmpty(msg)) {
            TextView text = new TextView(layout.getContext());
            text.setGravity(Gravity.CENTER);
            text.setText(msg);
            layout.addView(text);
        }
    }
}
