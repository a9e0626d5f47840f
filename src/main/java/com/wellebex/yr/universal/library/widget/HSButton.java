/*
 * A clickable TextView whose background and text colors come from XML attributes and react to
 * press, selection and disabled states. All constructors reach initView, which sets default
 * padding and reads the attributes into the color fields and their has-flags. It then calls
 * setTextCompat and, when a solid or border color was given, setSolidBackground.
 * setSolidBackground fills a missing normal or pressed color from its partner, builds rounded
 * rectangle drawables through createDrawable and installs them as a state list. setEnabled and
 * setSelected swap in single-drawable backgrounds or rebuild the normal one, so they depend on
 * those drawables having been built.
 */
package com.wellebex.yr.universal.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.StateSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.common.DensityUtils;

/**
 * 通用Button类控件
 *
 */

@SuppressLint("AppCompatCustomView")
public class HSButton extends TextView {

    //边框圆角
    private int mCornerRadius = 0;

    //圆环宽度
    private int mStrokeWidth = 0;

    //背景实心色
    private int mSolidColor_n = -1;
    private int mSolidColor_p = -1;
    /**
     * Record which of the two solid colors were present in XML, so setSolidBackground can tell a
     * given color from the -1 placeholder and copy one into the other.
     */
    private boolean mHasSolidColor_n = false;
    private boolean mHasSolidColor_p = false;

    //圆环颜色
    private int mStrokeColor_n = -1;
    private int mStrokeColor_p = -1;
    private boolean mHasStrokeColor_n = false;
    private boolean mHasStrokeColor_p = false;

    //文字颜色
    private int mTextColor_n = -1;
    private int mTextColor_p = -1;
    private boolean mHasTextColor_n = false;
    private boolean mHasTextColor_p = false;

    //GradientDrawable对象
    private StrokeGradientDrawable mDrawableNormal;
    /**
     * Together with mDrawableNormal and mDrawableEnabled, created anew on each setSolidBackground
     * call; they stay null while no solid or border color attribute was read, and setEnabled and
     * setSelected check for that null.
     */
    private StrokeGradientDrawable mDrawablePressed;
    private StrokeGradientDrawable mDrawableSelected;
    private StrokeGradientDrawable mDrawableEnabled;

    /**
     * In pixels, not dp: it is assigned to mStrokeWidth unscaled whenever a border color is given.
     */
    private static final int DEFAULT_STROKE_WIDTH = 2;//圆环宽度

    private static final int DEFAULT_CORNERRADIUS = 4;//边框圆角

    private static final int DEFAULT_TEXT_COLOR = android.R.color.black;//文字颜色

    private static final int DEFAULT_SOLID_COLOR = -1;//背景实心色

    private static final int DEFAULT_STROKE_COLOR = 0;//边框颜色

    /**
     * Set only by the four solid and border color attributes; radius, width and text colors alone
     * leave it false, and then no background is built.
     */
    private boolean hasAttrs = false;

    /**
     * Default paddings in dp, converted with DensityUtils in initView.
     */
    private int DEFAULT_TOP_BOTTON = 5;

    private int DEFAULT_LEFT_RIGHT = 16;

    /**
     * Read in initView before setSolidBackground runs, so createDrawable already sees it when the
     * first drawables are built.
     */
    private boolean isCircle = false;

    public HSButton(Context context) {
        this(context, null);
    }

    public HSButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HSButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private StrokeGradientDrawable createDrawable(int color, int cornerRadius, int strokeColor, int strokeWidth) {
        final StrokeGradientDrawable drawable = new StrokeGradientDrawable(new GradientDrawable());
        GradientDrawable gd = drawable.getGradientDrawable();
        gd.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setStrokeColor(strokeColor);
        drawable.setStrokeWidth(strokeWidth);
        // A circle-style button takes half its laid-out height as corner radius, e.g. a 40 px tall
        // button gets radius 20, giving fully round ends. Each call posts its own task, so every
        // rebuild of the background repeats this.
        if (isCircle) {
            // the height is only known after layout
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    drawable.setCornerRadius(getHeight() / 2);
                }
            });
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        return drawable;
    }

    private void initView(Context context, AttributeSet attrs) {
        setClickable(true);

        // A side whose padding is 0 counts as unset and gets the default, so an explicit zero
        // padding from XML is replaced too; with no padding at all this gives 5 dp top and bottom,
        // 16 dp left and right.
        int Top = getPaddingTop() > 0 ? getPaddingTop() : DensityUtils.dp2px(context, DEFAULT_TOP_BOTTON);
        int Left = getPaddingLeft() > 0 ? getPaddingLeft() : DensityUtils.dp2px(context, DEFAULT_LEFT_RIGHT);
        int Right = getPaddingRight() > 0 ? getPaddingRight() : DensityUtils.dp2px(context, DEFAULT_LEFT_RIGHT);
        int Bottom = getPaddingBottom() > 0 ? getPaddingBottom() : DensityUtils.dp2px(context, DEFAULT_TOP_BOTTON);
        setPadding(Left, Top, Right, Bottom);//设置padding
        // Without attributes, as with the one-argument constructor, only padding and clickability
        // are applied and the view keeps TextView's own background and text colors.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HSButton);
            if (typedArray.hasValue(R.styleable.HSButton_NormalColor)) {
                mSolidColor_n = typedArray.getColor(R.styleable.HSButton_NormalColor, DEFAULT_SOLID_COLOR);
                mHasSolidColor_n = true;
                hasAttrs = true;
            }
            if (typedArray.hasValue(R.styleable.HSButton_PressedColor)) {
                mSolidColor_p = typedArray.getColor(R.styleable.HSButton_PressedColor, DEFAULT_SOLID_COLOR);
                mHasSolidColor_p = true;
                hasAttrs = true;
            }
            if (typedArray.hasValue(R.styleable.HSButton_BorderNormalColor)) {
                mStrokeColor_n = typedArray.getColor(R.styleable.HSButton_BorderNormalColor, DEFAULT_STROKE_COLOR);
                mHasStrokeColor_n = true;
                hasAttrs = true;
                // A border color alone gives a 2 px border; BorderWidth is read after these
                // branches, so an explicit width wins.
                mStrokeWidth = DEFAULT_STROKE_WIDTH;
            }
            if (typedArray.hasValue(R.styleable.HSButton_BorderPressedColor)) {
                mStrokeColor_p = typedArray.getColor(R.styleable.HSButton_BorderPressedColor, DEFAULT_STROKE_COLOR);
                mHasStrokeColor_p = true;
                hasAttrs = true;
                mStrokeWidth = DEFAULT_STROKE_WIDTH;
            }
            if (typedArray.hasValue(R.styleable.HSButton_BorderRadius)) {
                // getDimension already returns pixels and a COMPLEX_UNIT_PX conversion returns its
                // input unchanged, so this line only truncates to int.
                mCornerRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.HSButton_BorderRadius, DEFAULT_CORNERRADIUS), getResources().getDisplayMetrics());
            }
            if (typedArray.hasValue(R.styleable.HSButton_BorderWidth)) {
                mStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimension(R.styleable.HSButton_BorderWidth, DEFAULT_STROKE_WIDTH), getResources().getDisplayMetrics());
            }
            if (typedArray.hasValue(R.styleable.HSButton_TextNormalColor)) {
                mTextColor_n = typedArray.getColor(R.styleable.HSButton_TextNormalColor, DEFAULT_TEXT_COLOR);
                mHasTextColor_n = true;
            }
            if (typedArray.hasValue(R.styleable.HSButton_TextPressColor)) {
                mTextColor_p = typedArray.getColor(R.styleable.HSButton_TextPressColor, DEFAULT_TEXT_COLOR);
                mHasTextColor_p = true;
            }
            if (typedArray.hasValue(R.styleable.HSButton_IsCircle)) {
                isCircle = typedArray.getBoolean(R.styleable.HSButton_IsCircle, false);
                if (isCircle) {
                    // A circle drops the horizontal padding chosen above but keeps the vertical
                    // one.
                    setPadding(0, Top, 0, Bottom);
                }
            }
            // Every value is copied into fields before recycling, so the calls below read only
            // fields.
            typedArray.recycle();
            setTextCompat();
            if (hasAttrs) {
                setSolidBackground();
            }
        }
    }

    @SuppressLint("NewApi")
    private void setBackgroundCompat(@Nullable Drawable drawable) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }


    private void setSolidBackground() {
        // Runs only if at least one solid or border color was set. A
        // missing normal or pressed color is copied from the other one, and if both are missing
        // the default is used.
        if (hasAttrs) {
            if (mHasSolidColor_n && !mHasSolidColor_p) {
                mSolidColor_p = mSolidColor_n;
            } else if (!mHasSolidColor_n && mHasSolidColor_p) {
                mSolidColor_n = mSolidColor_p;
            } else if (!mHasSolidColor_n && !mHasSolidColor_p) {
                mSolidColor_n = DEFAULT_SOLID_COLOR;
                mSolidColor_p = DEFAULT_SOLID_COLOR;
            }

            if (mHasStrokeColor_n && !mHasStrokeColor_p) {
                mStrokeColor_p = mStrokeColor_n;
            } else if (!mHasStrokeColor_n && mHasStrokeColor_p) {
                mStrokeColor_n = mStrokeColor_p;
            } else if (!mHasStrokeColor_n && !mHasStrokeColor_p) {
                mStrokeColor_n = DEFAULT_STROKE_COLOR;
                mStrokeColor_p = DEFAULT_STROKE_COLOR;
            }
            // StateListDrawable uses the first spec that matches, so the pressed entry must come
            // before the wildcard, which matches every state; in the other order the button would
            // never show its pressed look.
            final StateListDrawable sld = new StateListDrawable();
            mDrawableNormal = createDrawable(mSolidColor_n, mCornerRadius, mStrokeColor_n, mStrokeWidth);
            mDrawablePressed = createDrawable(mSolidColor_p, mCornerRadius, mStrokeColor_p, mStrokeWidth);
            // The disabled look uses the enabled_color resource with no border; it is only
            // installed by setEnabled(false).
            mDrawableEnabled = createDrawable(getResources().getColor(R.color.enabled_color), mCornerRadius, android.R.color.transparent, 0x0);

            sld.addState(new int[]{android.R.attr.state_pressed}, mDrawablePressed.getGradientDrawable());
            sld.addState(StateSet.WILD_CARD, mDrawableNormal.getGradientDrawable());

            setBackgroundCompat(sld);
        }
    }

    private void setTextCompat() {

        // ColorStateList takes the first matching spec, and the pressed and not-pressed specs
        // between them match every state, so the text shows the pressed color while pressed and
        // the normal color otherwise.
        if (mHasTextColor_n && mHasTextColor_p) {

            int[][] states = new int[4][1];
            states[0] = new int[]{android.R.attr.state_pressed};
            states[1] = new int[]{-android.R.attr.state_pressed};
            states[2] = new int[]{android.R.attr.state_focused};
            states[3] = new int[]{-android.R.attr.state_focused};
            int tPressedColor = mTextColor_p;
            int tNormalColor = mTextColor_n;
            int[] colors = new int[]{tPressedColor, tNormalColor, tPressedColor, tNormalColor};

            ColorStateList colorList = new ColorStateList(states, colors);

            setTextColor(colorList);
        } else if (mHasTextColor_n && !mHasTextColor_p) {
            setTextColor(mTextColor_n);
        } else if (!mHasTextColor_n && mHasTextColor_p) {
            setTextColor(mTextColor_p);
        }
    }

    /**
     * Null until setSolidBackground has built drawables, and replaced by a new object each time
     * the background is rebuilt.
     */
    public StrokeGradientDrawable getDrawableNormal() {
        return mDrawableNormal;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The disabled drawable is built in setSolidBackground, which needs at least one color
        // attribute; without it the background is left as it is. StateSet.NOTHING is an
        // empty spec and matches every state.
        if (!enabled && mDrawableEnabled != null) {
            StateListDrawable sld = new StateListDrawable();
            sld.addState(StateSet.NOTHING, mDrawableEnabled.getGradientDrawable());
            setBackgroundCompat(sld);
        } else {
            setSolidBackground();
        }
    }

    /**
     * Posted so the width is known after layout; the left padding centers the icon, e.g. a width
     * of 200 and a 48 px icon give 100 - 24 = 76. The other three paddings become 0, replacing
     * those from initView.
     */
    public void setIcon(@DrawableRes final int icon) {
        post(new Runnable() {
            @Override
            public void run() {
                Drawable drawable = getResources().getDrawable(icon);
                int padding = getWidth() / 2 - drawable.getIntrinsicWidth() / 2;
                setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                setPadding(padding, 0, 0, 0);
            }
        });
    }

    /**
     * Unlike setIcon, applies at once and keeps the current padding.
     */
    public void setIconLeft(@DrawableRes int icon) {
        setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    @Override
    public void setSelected(boolean selected) {
        // Selection shows the pressed drawable for every state, since StateSet.NOTHING matches
        // all; deselecting rebuilds the normal state list, which does nothing when no solid or
        // border color attribute was read.
        if (selected && mDrawablePressed != null) {
            StateListDrawable sld = new StateListDrawable();
            sld.addState(StateSet.NOTHING, mDrawablePressed.getGradientDrawable());
            setBackgroundCompat(sld);
        } else {
            setSolidBackground();
        }
    }

}
