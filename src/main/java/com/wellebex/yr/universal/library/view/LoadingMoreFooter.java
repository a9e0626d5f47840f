/*
 * Builds a full-width footer from the load_more_footer layout and lets the owning list show or
 * hide its spinner and its message separately.
 */
package com.wellebex.yr.universal.library.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.wellebex.yr.universal.library.R;

/**
 * Load-more footer for HSLoadMoreRecyclerView: the load_more_footer layout (spinner
 * common_load_more_footer_progress, "no more" label common_load_more_footer_msg) that
 * HSLoadMoreListView uses too.
 */
public class LoadingMoreFooter extends FrameLayout {

    private final View mProgressBar;
    private final View mLabLoad;

    public LoadingMoreFooter(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflating with this as root attaches the layout's views directly to the footer, so both
        // lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.load_more_footer, this);
        mProgressBar = findViewById(R.id.common_load_more_footer_progress);
        mLabLoad = findViewById(R.id.common_load_more_footer_msg);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setProgressBarState(int visibility) {
        mProgressBar.setVisibility(visibility);
    }

    public void setLabLoadState(int visibility) {
        mLabLoad.setVisibility(visibility);
    }
}
