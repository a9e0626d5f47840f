/*
 * Both constructors only pass through; the one addition is setScanScroll, which hands the negated
 * flag to setNoScroll.
 */
package com.wellebex.flyfish.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wellebex.yr.universal.library.widget.NoScrollViewPager;

/**
 * The library's NoScrollViewPager under the app's name: setScanScroll(false) switches swiping off.
 */
public class CustomViewPager extends NoScrollViewPager {

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * setScanScroll(true) becomes setNoScroll(false).
     */
    public void setScanScroll(boolean scanScroll) {
        setNoScroll(!scanScroll);
    }
}
