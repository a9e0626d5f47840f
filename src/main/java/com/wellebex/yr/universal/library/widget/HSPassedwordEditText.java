/*
 * A horizontal LinearLayout that places an HSEditText beside an ImageView eye toggle for password
 * entry. init copies styled attributes (hint, colors, text size, icons, input type, max length)
 * into the inner edit text and uses the checked flag to choose the starting input type and eye
 * drawable. onClick flips inputType between masked and visible password, keeps isChecked in step
 * and swaps the eye drawable. onLayout computes an icon scale from the measured height while that
 * scale is still zero, and sizes the eye view from it. getText returns the content in a form
 * chosen by the edit text's HSInputType.
 */
package com.wellebex.yr.universal.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.common.DensityUtils;
import com.wellebex.yr.universal.library.utils.ViewUtils;

/**
 * 1.实现密码输入，及密码可视功能
 * 2.支持 眼睛闭合 和 密码可见 两种状态
 */
@SuppressLint("ClickableViewAccessibility")
public class HSPassedwordEditText extends LinearLayout implements View.OnClickListener {

    private ImageView mEyeImageView;        //眼睛图标

    private HSEditText mHsEditText;         //内部使用的EditText

    /**
     * True means the password is shown; setEyeEyeDrawable reads it to pick the open or closed eye,
     * and onClick updates it together with inputType.
     */
    private boolean isChecked = false;

    private CharSequence mQueryHint;

    protected Drawable mRightDrawable;

    /**
     * Scale applied to the eye icon's intrinsic size; zero means not yet computed, and onLayout
     * keeps recomputing until it becomes nonzero.
     */
    private float scal = 0;

    private Drawable mEyeDrawable;

    /**
     * Eye drawable used while the text is masked (isChecked false).
     */
    private Drawable mEyeDrawable_n;

    /**
     * Eye drawable used while the text is visible (isChecked true).
     */
    private Drawable mEyeDrawable_p;

    /**
     * Only forwarded to the edit text; the field is not read again here.
     */
    private Drawable mLeftDrawable;
    /**
     * 输入框的提示字体颜色
     */
    private int hintTextColor = Color.WHITE;

    private int textColor = Color.WHITE;

    private int textSize = 0;

    /**
     * onClick compares this with the exact masked combination, so any other value, including one
     * assigned from outside, makes the next click switch to masked.
     */
    public int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;


    public HSPassedwordEditText(Context context) {
        this(context, null);
    }

    public HSPassedwordEditText(Context context, AttributeSet attrs) {
        // Uses the platform editTextStyle as the default style attribute.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public HSPassedwordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //初始化
        init(context, attrs);
    }


    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        //设置该View为横向的LinearLayout
        setOrientation(HORIZONTAL);
        //让该View在y方向上为居中状态
        setGravity(Gravity.CENTER_VERTICAL);
        //父View的布局为宽充满，高充满
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f);
        //内部使用的编辑框初始化
        mHsEditText = new HSEditText(getContext());
        mHsEditText.setBackgroundColor(Color.TRANSPARENT);
        // The edit text starts masked, since inputType starts as the masked text-password
        // combination; the checked attribute below may make it visible.
        mHsEditText.setInputType(this.inputType);

        // Every attribute, drawables included, is read before the recycle call further down, so no
        // read may move below it.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.HSPasswordEditText);

        if(typeArray.hasValue(R.styleable.HSPasswordEditText_pwdHintColor)) {
            this.hintTextColor = typeArray.getColor(R.styleable.HSPasswordEditText_pwdHintColor, Color.WHITE);
            mHsEditText.setQueryHintColor(this.hintTextColor);
        }

        if (typeArray.hasValue(R.styleable.HSPasswordEditText_pwdHint)) {
            mQueryHint = typeArray.getString(R.styleable.HSPasswordEditText_pwdHint);
            mHsEditText.setQueryHint(mQueryHint);
        }

        if(typeArray.hasValue(R.styleable.HSPasswordEditText_pwdTextColor)) {
            this.textColor = typeArray.getColor(R.styleable.HSPasswordEditText_pwdTextColor, Color.WHITE);
            // A color that resolves to white is not applied, leaving the edit text's own color in
            // place.
            if(textColor != Color.WHITE) {
                mHsEditText.setTextColor(this.textColor);
            }
        }

        if(typeArray.hasValue(R.styleable.HSPasswordEditText_pwdTextSize)) {
            // applyDimension with COMPLEX_UNIT_PX returns its input unchanged, so this is the
            // dimension truncated to int, e.g. 15.7 px becomes 15.
            this.textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, typeArray.getDimension(R.styleable.HSPasswordEditText_pwdTextSize, 0),getResources().getDisplayMetrics());
            // A size that truncates to 0 is skipped, keeping the edit text's default size.
            if(textSize != 0) {
                mHsEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
        }

        if(typeArray.hasValue(R.styleable.HSPasswordEditText_pwdLeftIcon)) {
            mLeftDrawable = typeArray.getDrawable(R.styleable.HSPasswordEditText_pwdLeftIcon);
            mHsEditText.setLeftDrawable(mLeftDrawable);
        }

        if(typeArray.hasValue(R.styleable.HSPasswordEditText_pwdRightIcon)) {
            mRightDrawable = typeArray.getDrawable(R.styleable.HSPasswordEditText_pwdRightIcon);
            mHsEditText.setRightDrawable(mRightDrawable);
        }

        if(typeArray.hasValue(R.styleable.HSPasswordEditText_pwdChecked)) {
            // This picks which eye icon is shown first and makes the input visible when checked.
            this.isChecked = typeArray.getBoolean(R.styleable.HSPasswordEditText_pwdChecked,false);
            if(isChecked) {
                this.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                mHsEditText.setInputType(this.inputType);
            }
        }

        if(typeArray.hasValue(R.styleable.HSPasswordEditText_eyeOpenIcon)) {
            mEyeDrawable_p = typeArray.getDrawable(R.styleable.HSPasswordEditText_eyeOpenIcon);
        } else {
            // The field is still null during init, so the default open-eye drawable is loaded
            // whenever the attribute is absent.
            if(mEyeDrawable_p == null) {
                mEyeDrawable_p = getResources().getDrawable(R.drawable.i_ico_eye_p);
            }
        }

        if(typeArray.hasValue(R.styleable.HSPasswordEditText_eyeClosedIcon)) {
            mEyeDrawable_n = typeArray.getDrawable(R.styleable.HSPasswordEditText_eyeClosedIcon);
        } else {
            if(mEyeDrawable_n == null) {
                mEyeDrawable_n = getResources().getDrawable(R.drawable.i_ico_eye_n);
            }
        }

        if (typeArray.hasValue(R.styleable.HSPasswordEditText_pwdInputType)) {
            int inputTypeIndex = typeArray.getInt(R.styleable.HSPasswordEditText_pwdInputType, 0);
            // This index sets the HSInputType that getText later checks for PHONE or BANKCARD.
            mHsEditText.setHSInputType(inputTypeIndex);
        }

        if (typeArray.hasValue(R.styleable.HSPasswordEditText_pwdMaxLength)) {
            int maxLen = typeArray.getInt(R.styleable.HSPasswordEditText_pwdMaxLength, 100);
            mHsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
        }

        // Must run after isChecked and both eye drawables are settled, or the wrong starting icon
        // is chosen.
        setEyeEyeDrawable();
        typeArray.recycle();

        // Leaves an 8dp gap on the right of the text, before the eye icon.
        mHsEditText.setCustomPadding(0, 0, DensityUtils.dp2px(context,8f), 0);
        mHsEditText.setMaxLines(1);
        addView(mHsEditText, layoutParams);

        // Added after the edit text, so it sits at the right end. No drawable is set here;
        // onLayout or the first click assigns it.
        mEyeImageView = new ImageView(getContext());
        mEyeImageView.setOnClickListener(this);
        addView(mEyeImageView);

    }

    private void setEyeEyeDrawable() {
        if(isChecked) {
            mEyeDrawable = mEyeDrawable_p;
        } else {
            mEyeDrawable = mEyeDrawable_n;
        }
    }


    /**
     * 得到内部的HSEditText
     */
    public HSEditText getHSEditText() {
        if(mHsEditText == null) {
            throw new IllegalArgumentException("You must create a new HSEditText");
        }
        return mHsEditText;
    }

    /**
     * 得到内部HSEditText中的内容
     */
    public String getText() {
        // Empty text yields "". Otherwise PHONE content comes from getPhone, BANKCARD from
        // getBank, and any other type returns the raw text.
        return TextUtils.isEmpty(mHsEditText.getText()) ? "" :
                mHsEditText.getHSInputType() == HSEditText.HSInputType.PHONE ? mHsEditText.getPhone() :
                        mHsEditText.getHSInputType() == HSEditText.HSInputType.BANKCARD ? mHsEditText.getBank() :
                                mHsEditText.getText().toString();
    }

    /**
     * 点击事件监听，切换密码可见状态
     */
    @Override
    public void onClick(View v) {
        // Example: the initial masked combination becomes the visible one with isChecked true, and
        // the next click returns it to masked with isChecked false.
        if(inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
            isChecked = true;
        } else {
            inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            isChecked = false;
        }
        setEyeEyeDrawable();
        // The icon is swapped before the input type changes, then the cursor is handled through
        // ViewUtils once the new type is set.
        mEyeImageView.setImageDrawable(mEyeDrawable);
        mHsEditText.setInputType(inputType);
        ViewUtils.moveCursor(mHsEditText);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(mEyeImageView != null && mEyeDrawable != null) {
            if (scal == 0) {
                // Example: a measured height of 100 and an intrinsic width of 30 give 0.6*100/30 =
                // 2.0. The intrinsic width is the divisor for both the width and the height
                // results.
                scal = (float)(0.6 * getMeasuredHeight() / mEyeDrawable.getIntrinsicWidth());
                // A nonzero right width or height reported by the edit text overrides the scaled
                // size. Example: an intrinsic size of 30x30 with scale 2.0 gives 60x60.
                mEyeImageView.getLayoutParams().width = mHsEditText.getRightWidth() == 0 ? (int) (mEyeDrawable.getIntrinsicWidth() * scal) : mHsEditText.getRightWidth();
                mEyeImageView.getLayoutParams().height = mHsEditText.getRightHeight() == 0 ? (int) (mEyeDrawable.getIntrinsicHeight() * scal) : mHsEditText.getRightHeight();
                // The bounds repeat the size just given to the image view, so the drawable fills
                // it.
                mEyeDrawable.setBounds(0, 0, mHsEditText.getRightWidth() == 0 ? (int) (mEyeDrawable.getIntrinsicWidth() * scal) : mHsEditText.getRightWidth(), mHsEditText.getRightHeight() == 0 ? (int) (mEyeDrawable.getIntrinsicHeight() * scal) : mHsEditText.getRightHeight());
                mEyeImageView.setImageDrawable(mEyeDrawable);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * 按照分隔规则填充初始文本
     */
    public void setFirstText(String firstText) {
        mHsEditText.setFirstText(firstText);
    }

    public void setMaxLength(int maxLength) {
        // Replaces the whole filter array, including any length filter set from pwdMaxLength.
        mHsEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setText(int text) {
        mHsEditText.setText(text);
    }

    public void setText(String text) {
        mHsEditText.setText(text);
    }
}
