// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * A layout the chart draws at a highlighted value: it calls refreshContent, lays the view out at its
 * own size and draws it at the value's position moved by getXOffset/getYOffset.
 */
public abstract class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public abstract void refreshContent(Entry e, Highlight highlight);

    /** Horizontal shift from the value's x position (px). */
    public abstract int getXOffset(float xpos);

    /** Vertical shift from the value's y position (px). */
    public abstract int getYOffset(float ypos);
}
