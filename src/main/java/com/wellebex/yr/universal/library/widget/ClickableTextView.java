/*
 * Makes a text view always clickable and colors its text from the normalTextColor and
 * pressedTextColor attributes. initView reads these attributes, then calls setEnabled(true), which
 * reaches setTextCompat. Disabling switches to the enabled_color resource, and enabling rebuilds
 * the color from the attributes.
 */
package com.wellebex.yr.universal.library.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.yr.universal.library.R;

/**
 * 可点击的TextView
 * */
public class ClickableTextView extends TextView {

	private static final int DEFAULT_TEXT_COLOR = android.R.color.black;

	/**
	 * -1 is a real ARGB value (opaque white), so the boolean flags, not these fields, record
	 * whether each attribute was given.
	 */
	private int mTextColor_n = -1;
	private int mTextColor_p = -1;
	private boolean mHasTextColor_n = false;
	private boolean mHasTextColor_p = false;
	/**
	 * Captured after the superclass constructor has applied any XML text color, so setTextCompat
	 * can restore it when neither custom attribute is present.
	 */
	private ColorStateList mDefaultTextColors;

	public ClickableTextView(Context context) {
		super(context);
		initView(context, null);
	}

	public ClickableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	public ClickableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		this.setClickable(true);
		mDefaultTextColors = getTextColors();
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickableTextView);
			if (a.hasValue(R.styleable.ClickableTextView_normalTextColor)) {
				mTextColor_n = a.getColor(R.styleable.ClickableTextView_normalTextColor, DEFAULT_TEXT_COLOR);
				mHasTextColor_n = true;
			}
			if (a.hasValue(R.styleable.ClickableTextView_pressedTextColor)) {
				mTextColor_p = a.getColor(R.styleable.ClickableTextView_pressedTextColor, DEFAULT_TEXT_COLOR);
				mHasTextColor_p = true;
			}
			a.recycle();
			// Runs only when attributes exist, so a view built in code keeps its superclass color
			// until setEnabled is called.
			setEnabled(true);
			setTextCompat();
		}
	}

	/**
	 * Picks the text color from what the attributes set. Both colors give a pressed/unpressed
	 * state list, one gives a plain color, and neither restores the view's own text color.
	 */
	private void setTextCompat() {
		if (mHasTextColor_n && mHasTextColor_p) {
			// ColorStateList uses the first spec that matches, so a pressed view gets mTextColor_p
			// and any unpressed state matches the second entry and gets mTextColor_n.
			int[][] states = new int[][] { new int[] { android.R.attr.state_pressed }, new int[] { -android.R.attr.state_pressed }, new int[] { android.R.attr.state_focused }, new int[] { -android.R.attr.state_focused } };
			int[] colors = new int[] { mTextColor_p, mTextColor_n, mTextColor_p, mTextColor_n };
			ColorStateList csl = new ColorStateList(states, colors);
			this.setTextColor(csl);
		} else if (mHasTextColor_n && !mHasTextColor_p) {
			this.setTextColor(mTextColor_n);
		} else if (!mHasTextColor_n && mHasTextColor_p) {
			this.setTextColor(mTextColor_p);
		} else if (mDefaultTextColors != null) {
			// Null only while the TextView constructor applies android:enabled, before initView.
			this.setTextColor(mDefaultTextColors);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (!enabled) {// 不可用时使用禁用颜色
			this.setTextColor(getResources().getColor(R.color.enabled_color));
		} else {
			setTextCompat();
		}
	}
}
