/*
 * A single-line EditText with a right-hand icon that clears the text when tapped, and optional
 * input shaping for phone numbers, bank cards or money amounts. init reads the styled attributes
 * and registers the view as its own focus listener and TextWatcher. onLayout scales the left and
 * right drawables once from the measured height. onTextChanged shows or hides the right icon and,
 * for every type but MONEY, regroups digits through division(String, int). afterTextChanged trims
 * money input through division(Editable). The text field caches the last grouped string, and
 * getPhone and getBank read it.
 */
package com.wellebex.yr.universal.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.common.DensityUtils;

@SuppressLint("ClickableViewAccessibility")
public class HSEditText
		extends EditText
		implements View.OnFocusChangeListener, TextWatcher {

	/**
	 * Starts as the right compound drawable from XML and is replaced by the rightIcon attribute,
	 * or by the library delete icon if neither exists; kept here so setRightIconVisible can remove
	 * the icon and restore it later.
	 */
	protected Drawable mRightDrawable;
	private Drawable mLeftDrawable;

	private HSInputType mInputType = HSInputType.getDefaultType();
	/**
	 * Zero means not yet scaled; onLayout computes each factor once and then leaves the bounds
	 * alone.
	 */
	private float leftScal = 0.0f;
	private float rightScal = 0.0f;

	/**
	 * The value -1 skips all hint decoration in getDecoratedHint, but init always overwrites it
	 * with the attribute or R.color.line.
	 */
	private int hintTextColor = -1;
	/**
	 * Passed to AbsoluteSizeSpan as dip; 0 means no size span.
	 */
	private int hintTextSize = 0;
	/**
	 * Scaled pixel size of the right icon, set in onLayout and exposed through the getters.
	 */
	private int rightWidth = 0;
	private int rightHeight = 0;

	/**
	 * Group size for digit formatting; division leaves text shorter than this ungrouped.
	 */
	private Integer eachLength = 4;
	private String delimiter = " ";
	private String text = "";

	public HSEditText(Context context) {
		this(context, null);
	}

	public HSEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public HSEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * The size span is applied only inside the colour branch, so a size without a colour has no
	 * effect.
	 */
	private CharSequence getDecoratedHint(CharSequence hintText) {
		SpannableString spannableHint = new SpannableString(hintText);
		// Create a span that will apply a color
		if (hintTextColor != -1) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
					hintTextColor);

			spannableHint.setSpan(foregroundColorSpan, 0, hintText.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			if (hintTextSize > 0){
				AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(hintTextSize, true);
				spannableHint.setSpan(sizeSpan, 0, hintText.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableHint;
	}

	private void init(Context context, AttributeSet attrs) {
		// Index 2 of getCompoundDrawables is the right drawable (left, top, right, bottom order).
		mRightDrawable = getCompoundDrawables()[2];

		TypedArray t = context.obtainStyledAttributes(attrs,
				R.styleable.HSEditText);
		hintTextColor = t.getColor(R.styleable.HSEditText_hintTextColor,
				getResources().getColor(R.color.line));

		if (t.hasValue(R.styleable.HSEditText_hintTextSize)){
			hintTextSize = t.getInt(R.styleable.HSEditText_hintTextSize, 14);
		}

		if (t.hasValue(R.styleable.HSEditText_leftIcon)) {
			mLeftDrawable = t.getDrawable(R.styleable.HSEditText_leftIcon);
		}

		if (t.hasValue(R.styleable.HSEditText_rightIcon)) {
			mRightDrawable = t
					.getDrawable(R.styleable.HSEditText_rightIcon);
		} else if (mRightDrawable == null) {
			mRightDrawable = getResources().getDrawable(R.drawable.icon_delete);
		}

		if (t.hasValue(R.styleable.HSEditText_hsInputType)) {
			// The XML integer goes through setHSInputType(int): 0 NONE, 1 MONEY, 2 PHONE, 3
			// BANKCARD.
			setHSInputType(t.getInt(R.styleable.HSEditText_hsInputType, 0));
		}

		t.recycle();

		// Re-sets the XML hint through the decorator, so it must run after hintTextColor and
		// hintTextSize are read.
		setQueryHint(getHint());
		setOnFocusChangeListener(this);
		addTextChangedListener(this);

		this.setSingleLine();

		this.setInputType(this.getInputType());
	}

	/**
	 * CycleInterpolator swings the 10-pixel offset back and forth CycleTimes times over 1000 ms,
	 * so setShakeAnimation's 5 gives five shakes of 200 ms each.
	 */
	public static Animation shakeAnimation(int CycleTimes) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
		translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	private void updateQueryHint(CharSequence text) {
		if (text != null) {
			setHint(getDecoratedHint(text));
		} else {
			// A null hint becomes an empty decorated hint.
			setHint(getDecoratedHint(""));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		int height = getMeasuredHeight();

		if (mLeftDrawable != null && leftScal == 0f) {
			// The left icon is scaled to 60% of the view height; for example, a 100 px tall view
			// and a 50 px icon give a scale of 1.2 and a 60 px icon.
			leftScal = (float) (height * 0.6 / mLeftDrawable
					.getIntrinsicHeight());
			mLeftDrawable.setBounds(0, 0,
					(int) (mLeftDrawable.getIntrinsicWidth() * leftScal),
					(int) (mLeftDrawable.getIntrinsicHeight() * leftScal));

			setLeftIconVisible();
		}

		if (mRightDrawable != null && rightScal == 0f) {

			// The right icon is capped at 24dp when the view is taller than that and the icon is
			// larger; otherwise it takes 40% of the height. At density 2 (24dp = 48 px) with a 120
			// px view, a 96 px icon gets 0.5 and a 30 px icon gets 1.6, and both end up 48 px
			// tall.
			if (DensityUtils.dp2px(getContext(), 24) < height){

				if (DensityUtils.dp2px(getContext(), 24) < mRightDrawable.getIntrinsicHeight()){
					rightScal = (float) DensityUtils.dp2px(getContext(), 24) / mRightDrawable.getIntrinsicHeight();
				}else {
					rightScal = (float) (height * 0.4 / mRightDrawable
							.getIntrinsicHeight());
				}

			}else {
				rightScal = (float) (height * 0.4 / mRightDrawable
						.getIntrinsicHeight());
			}

			rightWidth = (int) (mRightDrawable.getIntrinsicWidth() * rightScal);
			rightHeight = (int) (mRightDrawable.getIntrinsicHeight() * rightScal);
			mRightDrawable.setBounds(0, 0,
					rightWidth,
					rightHeight);

			// The icon starts hidden after scaling; onTextChanged or onFocusChange shows it once
			// there is text.
			setRightIconVisible(false);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Gaining focus moves the cursor to the end and shows the icon only if text exists;
			// losing focus always hides it.
			setSelection(getText().toString().length());
			setRightIconVisible(getText().length() > 0 ? true : false);
		} else {
			setRightIconVisible(false);
		}
	}

	/**
	 * Only stores the drawable; it is placed by setLeftIconVisible or by onLayout while leftScal
	 * is still 0.
	 */
	public void setLeftDrawable(Drawable mLeftDrawable) {
		this.mLeftDrawable = mLeftDrawable;
		invalidate();
	}

	public void setRightDrawable(Drawable mRightDrawable) {
		this.mRightDrawable = mRightDrawable;
		invalidate();
	}

	public void setQueryHint(CharSequence hint) {
		updateQueryHint(hint);
	}

	public void setShakeAnimation() {
		this.setAnimation(shakeAnimation(5));
	}

	/**
	 * Values outside 0 to 3 leave the current type unchanged.
	 */
	public void setHSInputType(int type) {
		switch (type) {
			case 0:
				this.mInputType = HSInputType.NONE;
				break;
			case 1:
				this.mInputType = HSInputType.MONEY;
				break;
			case 2:
				this.mInputType = HSInputType.PHONE;
				break;
			case 3:
				this.mInputType = HSInputType.BANKCARD;
				break;
		}
	}

	public void setHSInputType(HSInputType type) {
		this.mInputType = type;
	}

	public void setEachLength(Integer length) {
		this.eachLength = length;
	}

	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	public void setLeftIconVisible() {
		setCompoundDrawables(mLeftDrawable,
				getCompoundDrawables()[1],
				getCompoundDrawables()[2],
				getCompoundDrawables()[3]);
		this.setCompoundDrawablePadding((int) getResources().getDimension(
				R.dimen.grid));
	}

	public void setRightIconVisible(boolean visible) {
		// Passing null hides the icon while mRightDrawable keeps it for the next call with true.
		Drawable x = visible ? mRightDrawable : null;
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1],
				x,
				getCompoundDrawables()[3]);
		this.setCompoundDrawablePadding((int) getResources().getDimension(
				R.dimen.grid));
	}

	public void setCustomPadding(int left, int top, int right, int bottom) {
		this.setPadding(left, top, right, bottom);
	}

	public int getRightWidth() {
		return rightWidth;
	}

	public int getRightHeight() {
		return rightHeight;
	}

	public void setQueryHintColor(int color) {
		this.hintTextColor = color;
		updateQueryHint(getHint());
	}

	/*************************************************** 金额 电话 银行卡 处理 **************************************************/

	/**
	 * 是控制设置的值位数进行处理
	 * 
	 * @param text
	 */
	public void setFirstText(String text) {
		// MONEY text is set as given, because its limits are applied later by afterTextChanged.
		if (mInputType == HSInputType.MONEY) {
			setText(text);
			return;
		}
		division(text, 0);
	}

	/**
	 * Regroups the digits. Text is stored raw and left as it is when the type is NONE, the text is
	 * empty or shorter than eachLength, or more than one character was replaced. The setText below
	 * fires onTextChanged again with before equal to the old length, so for text of two or more
	 * characters the before > 1 test ends that nested call.
	 */
	public void division(String text, int before) {
		if (mInputType == HSInputType.NONE || TextUtils.isEmpty(text)
				|| text.length() < eachLength || before > 1) {
			this.text = text != null ? text : "";
			return;
		}

		// Delimiters are stripped first so the grouping is rebuilt from the bare characters on
		// every pass.
		char[] ch = text.replace(delimiter, "").toCharArray();

		int length = ch.length;

		StringBuffer buf = new StringBuffer();

		// PHONE puts a delimiter before index 3 and then every eachLength characters counted from
		// there: "13812345678" with " " and 4 becomes "138 1234 5678".
		if (mInputType == HSInputType.PHONE) {
			for (int i = 0; i < length; i++) {

				if (i < 6) {

					if (i == 3) {
						buf.append(delimiter);
						buf.append(ch[i]);
					} else {
						buf.append(ch[i]);
					}

				} else {

					if ((i - 3) % eachLength == 0 && i != 0) {
						buf.append(delimiter);
						buf.append(ch[i]);
					} else {
						buf.append(ch[i]);
					}

				}

			}

		} else if (mInputType == HSInputType.BANKCARD) {
			// BANKCARD groups from the start: "1234567890123456" becomes "1234 5678 9012 3456".
			for (int i = 0; i < length; i++) {

				if (i % eachLength == 0 && i != 0) {
					buf.append(delimiter);
					buf.append(ch[i]);
				} else {
					buf.append(ch[i]);
				}

			}

		}

		this.text = buf.toString();
		setText(this.text);
		// Places the cursor after the last character, since setText resets the cursor.
		this.setSelection(this.text.length());
	}

	/**
	 * Returns the last text division produced or saw, not getText(). It stays empty until
	 * division has run.
	 */
	public String getPhone() {
		return text.replace(delimiter, "");
	}

	public String getBank() {
		// Same as getPhone: the cached text with delimiters removed.
		return text.replace(delimiter, "");
	}

	public String getDelimiter() {
		return delimiter;
	}

	public Integer getEachLength() {
		return eachLength;
	}

	public HSInputType getHSInputType() {
		return mInputType;
	}

	/**
	 * For MONEY, each call removes one character: the third decimal, as "12.345" becomes "12.34",
	 * or else a second point, as "1.2." becomes "1.2". Editing the Editable fires afterTextChanged
	 * again, which repeats the check.
	 */
	public void division(Editable s) {
		if (mInputType == HSInputType.NONE) {
			return;
		}
		if (TextUtils.isEmpty(s)) {
			return;
		}
		if (mInputType == HSInputType.MONEY) {

			String temp = s.toString();
			int index = temp.indexOf(".");
			if (index >= 0) {
				if (temp.length() - index - 1 > 2) {
					s.delete(index + 3, index + 4);
					return;
				}

				// 防止输入多个".",只保留第一个
				int lastIndex = temp.lastIndexOf(".");
				if (index != lastIndex) {
					s.delete(lastIndex, lastIndex + 1);
					return;
				}
			}
			return;
		}

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The icon follows text length here whether or not the view has focus.
		setRightIconVisible(s.length() > 0 ? true : false);
		if (mInputType != HSInputType.MONEY) {
			division(s.toString(), before);
		}
	}

	public void afterTextChanged(Editable s) {
		if (mInputType == HSInputType.MONEY) {
			division(s);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Clearing is only possible while the right icon is shown. The tap zone is the band of the
		// drawable's intrinsic width just inside the right padding.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				boolean touchable = event.getX() > (getWidth()
						- getPaddingRight() - mRightDrawable.getIntrinsicWidth())
						&& (event.getX() < ((getWidth() - getPaddingRight())));

				if (touchable) {
					// Clearing fires onTextChanged, which hides the icon again.
					setText("");
				}
			}

		}
		return super.onTouchEvent(event);
	}

	public enum HSInputType {
		NONE, MONEY, PHONE, BANKCARD;

		/**
		 * Default type read by getDefaultType when mInputType is initialised.
		 */
		public static HSInputType input_none = NONE;

		public static HSInputType getDefaultType() {
			return input_none;
		}

	}
}
