/*
 * A ProgressBar forced into indeterminate mode in both constructors, so it keeps spinning and
 * never shows a progress value, whether built in code or inflated from XML.
 */
package com.wellebex.yr.universal.library.widget.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Indeterminate round spinner (the load-more footer's progress).
 */
public class CircularProgressBar extends ProgressBar {

    public CircularProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
