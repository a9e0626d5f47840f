/*
 * Fills the inherited tag layout from plain strings through TagBaseAdapter. It then puts a click
 * listener on each child created, which reports that child's text.
 */
package com.wellebex.flyfish.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.wellebex.flyfish.ui.view.tagcloud.TagBaseAdapter;
import com.wellebex.flyfish.ui.view.tagcloud.TagCloudLayout;

/**
 * A TagCloudLayout filled from plain strings, reporting taps on a tag.
 */
public class TagGroup extends TagCloudLayout {
    public interface OnTagClickListener {
        void onTagClick(String tag);
    }

    private OnTagClickListener onTagClickListener;

    public TagGroup(Context context) {
        super(context);
    }

    public TagGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTags(String... tags) {
        setAdapter(new TagBaseAdapter(getContext(), tags));
        // Listeners are set after setAdapter because it rebuilds every child; each setTags call
        // needs them set again.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setOnTagClickListener works whether
                    // called before or after setTags.
                    if (onTagClickListener != null) {
                        // The cast expects each adapter view to be a TextView; the tag reported is
                        // its shown text.
                        onTagClickListener.onTagClick(((TextView) v).getText().toString());
                    }
                }
            });
        }
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }
}
