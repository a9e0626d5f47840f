// Stand-in for MPAndroidChart, written for this project from the app's calls (not the original library).
package com.github.mikephil.charting.components;

import android.graphics.Color;

/** The legend under the chart: for each entry a form of formSize dp in its colour, then its label. */
public class Legend {
    /** Only the line form is used (and drawn) in this project. */
    public enum LegendForm { LINE }

    private boolean mEnabled = true;
    private LegendForm mForm = LegendForm.LINE;
    private float mFormSize = 8f;
    private int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setForm(LegendForm form) {
        mForm = form;
    }

    public void setFormSize(float size) {
        mFormSize = size;
    }

    public float getFormSize() {
        return mFormSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
