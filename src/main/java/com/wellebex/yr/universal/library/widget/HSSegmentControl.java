package com.wellebex.yr.universal.library.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Segmented control: each child view (declared in the layout) is one segment. Tapping a segment
 * or calling setSelectedIndex selects it (selected state) and tells the listener.
 */
public class HSSegmentControl extends LinearLayout {

    private OnSegmentControlClickListener mListener;

    public interface OnSegmentControlClickListener {
        void onSegmentControlClick(int index);
    }

    public HSSegmentControl(Context context) {
        super(context);
    }

    public HSSegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(indexOfChild(v));
                }
            });
        }
    }

    public void setOnSegmentControlClickListener(OnSegmentControlClickListener listener) {
        mListener = listener;
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (mListener != null) {
            mListener.onSegmentControlClick(index);
        }
    }

    /**
     * One drawable per segment: an ImageView segment shows it as its image, others as background.
     */
    public void setDrawable(Drawable[] drawables) {
        for (int i = 0; i < getChildCount() && i < drawables.length; i++) {
            View child = getChildAt(i);
            if (child instanceof ImageView) {
                ((ImageView) child).setImageDrawable(drawables[i]);
            } else {
                child.setBackground(drawables[i]);
            }
        }
    }
}
