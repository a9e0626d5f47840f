/*
 * A TextView whose background is a transparent rounded rectangle with a coloured outline. init
 * reads the border colour, width and corner radius from styled attributes and falls back to the
 * text colour and fixed pixel defaults. createDrawable builds the shape by wrapping a
 * GradientDrawable in StrokeGradientDrawable, and setBackgroundCompat installs it with the call
 * that suits the API level.
 */
package com.wellebex.yr.universal.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.common.DensityUtils;

public class HSLabelTextView extends TextView {
	/**
	 * Raw pixel values, not dp, used when the matching attribute is absent.
	 */
	private static final int DEFAULT_BORDEWIDTH = 2;
	private static final int DEFAULT_CONNERS = 8;

	private int borderColor;
	private Paint paintBorder;
	private int conners; //圆角
	private int borderWidth;


	public HSLabelTextView(Context context) {
		this(context, null);
	}

	public HSLabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		init(context, attrs);
	}

	public HSLabelTextView(Context context, AttributeSet attrs,
						 int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Sets a rectangle shape, stroke colour and width, corner radius and transparent fill, so only
	 * the outline is visible.
	 */
	private StrokeGradientDrawable createDrawable(int conners, int color, int stroke) {

		StrokeGradientDrawable strokeGradientDrawable = new StrokeGradientDrawable(
				new GradientDrawable());
		strokeGradientDrawable.getGradientDrawable()
				.setShape(GradientDrawable.RECTANGLE);
		strokeGradientDrawable.setStrokeColor(color);
		strokeGradientDrawable.setStrokeWidth(stroke);
		strokeGradientDrawable.setCornerRadius(conners);
		strokeGradientDrawable.setColor(Color.TRANSPARENT);
		return strokeGradientDrawable;
	}

	private void init(Context context, AttributeSet attrs) {
		paintBorder = new Paint();
		paintBorder.setFlags(Paint.ANTI_ALIAS_FLAG);
		paintBorder.setAntiAlias(true);
		paintBorder.setStyle(Paint.Style.STROKE);
		TypedArray t = context.obtainStyledAttributes(attrs,
				R.styleable.HSLabelTextView);
		if (t.hasValue(R.styleable.HSLabelTextView_labelBorderColor)) {
			borderColor = t.getColor(
					R.styleable.HSLabelTextView_labelBorderColor, getResources().getColor(R.color.transparent));
		} else {
			// With no labelBorderColor, the outline takes the current default text colour.
			borderColor = getTextColors().getDefaultColor();
		}

		paintBorder.setColor(borderColor);

		if (t.hasValue(R.styleable.HSLabelTextView_labelBorderWidth)) {
			borderWidth = (int) t.getDimension(R.styleable.HSLabelTextView_labelBorderWidth, DensityUtils.dp2px(context, 1));
		} else {
			borderWidth = DEFAULT_BORDEWIDTH;
		}

		paintBorder.setStrokeWidth(borderWidth);

		if (t.hasValue(R.styleable.HSLabelTextView_labelCornerRadius)) {
			conners = (int) t.getDimension(R.styleable.HSLabelTextView_labelCornerRadius, DensityUtils.dp2px(context, 4));
		} else {
			conners = DEFAULT_CONNERS;
		}

		t.recycle();

		// Only the wrapped GradientDrawable becomes the background.
		setBackgroundCompat(createDrawable(conners, borderColor, borderWidth).getGradientDrawable());
	}
	
	@SuppressLint("NewApi")
	private void setBackgroundCompat(@Nullable Drawable drawable){
		// setBackground needs API 16, so the older setBackgroundDrawable is used up to JELLY_BEAN.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
			setBackgroundDrawable(drawable);
	        } else {
			setBackground(drawable);
	        }
	}
}
