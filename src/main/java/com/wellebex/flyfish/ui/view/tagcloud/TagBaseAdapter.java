/*
 * Serves the tag strings as items and builds each chip in code: a TextView with 12sp dark gray
 * text, padding derived from a 4dp unit and a rounded gray outline, so no layout file is needed. A
 * null array counts as no tags.
 */
package com.wellebex.flyfish.ui.view.tagcloud;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * One small outlined text chip per tag, for TagCloudLayout.
 */
public class TagBaseAdapter extends BaseAdapter {
    private Context mContext;
    private String[] tags;

    public TagBaseAdapter(Context context, String[] tags) {
        this.mContext = context;
        this.tags = tags;
    }

    @Override
    public int getCount() {
        // A null array gives zero items, so no position is requested.
        return tags == null ? 0 : tags.length;
    }

    @Override
    public String getItem(int position) {
        return tags[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is a TextView; otherwise a new one is created.
        TextView tag = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        // pad is 4dp in pixels. At density 2.0 it is 8 px, which gives 16 px padding left and
        // right, 4 px top and bottom, and an 8 px corner radius.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics());
        tag.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tag.setTextColor(Color.DKGRAY);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(pad);
        // Stroke width 1 is in pixels, not dp, so the outline is one pixel thick on every screen.
        background.setStroke(1, Color.GRAY);
        // A new drawable is made on each call, so recycled chips do not share a background.
        tag.setBackgroundDrawable(background);
        tag.setText(tags[position]);
        return tag;
    }
}
