package com.wellebex.yr.universal.library.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.common.DensityUtils;
import com.wellebex.yr.universal.library.utils.ViewUtils;

/**
 * 类似于ios的运动勋章小圆环
 *
 */
public class HSCircularProgressBar extends View {

    // instance state keys
    private static final String INSTANCE_STATE_SAVEDSTATE = "saved_state";
    private static final String INSTANCE_STATE_PROGRESS = "progress";
    private static final String INSTANCE_STATE_MARKER_PROGRESS = "marker_progress";
    private static final String INSTANCE_STATE_PROGRESS_COLOR = "progress_color";
    private static final String INSTANCE_STATE_PROGRESS_BACKGROUND_COLOR = "progress_background_color";
    private static final String INSTANCE_STATE_MARKER_VISIBLE = "marker_visible";
    /**
     * indicates the current progress position
     */
    private float mProgress;
    /**
     * set to true if the current progress indicates more than one rotation
     */
    private boolean mOverrdraw;
    /**
     * used to draw the progress circle
     */
    private Paint mProgressColorPaint;
    /**
     * the color of the progress "ring"
     */
    private int mProgressColor;
    /**
     * the background color of the progress "ring"
     */
    private int mProgressBackgroundColor;
    /**
     * radius of the circle
     */
    private float mRadius;
    /**
     * paint for the background ring
     */
    private Paint mBackgroundColorPaint;
    /**
     * stroke width of the circle
     */
    private int mCircleStrokeWidth;
    /**
     * the rect bounds of the circle
     */
    private final RectF mCircleBounds = new RectF();

    /**
     * the position of the start angle marker on the circle
     */
    private float mMarkerPosX, mMarkerPosY;
    /**
     * marker text progressColorPaint
     */
    private Paint mMarkerTextPaint;
    /**
     * marker text color, default color: white
     */
    private int mMarkerTextColor;
    /**
     * marker text size
     */
    private int mMarkerTextSize;
    /**
     * whether the progress marker is drawn
     */
    private boolean mIsMarkerEnabled;
    /**
     * marker progress value
     */
    private float mMarkerProgress;
    /**
     * marker progressColorPaint
     */
    private Paint mMarkerColorPaint;
    /**
     * marker radius
     */
    private int mMarkerRadius;
    /**
     * left & right
     */
    private int mHorizontalInset;
    /**
     * top & bottom
     */
    private int mVerticalInset;
    /**
     * the gravity
     */
    private int mGravity;
    /**
     * needed to distinguish if this is the first layout call
     */
    private boolean mIsInitializing;

    /**
     * canvas translation to the center of the circle
     */
    private float mTranslationOffsetX;
    private float mTranslationOffsetY;

    /**
     * 进度值String
     */
    private String mProgressStr;
    /**
     * 采用顺时针动画?
     */
    private boolean mIsClockwise = true;

    /**
     * 是否绘制标记
     */
    private boolean mMarker_draw = true;

    public HSCircularProgressBar(Context ctx) {
        this(ctx, null);
    }

    public HSCircularProgressBar(Context ctx, AttributeSet attrs) {
        this(ctx, attrs, 0);
    }

    /**
     * initialize the view
     *
     * 属性和默认值设置请在此方法中设置。
     * 代码中设置属性可直接调用set*方式
     */
    public HSCircularProgressBar(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);

        mProgress = 0f;
        mOverrdraw = false;

        mHorizontalInset = 0;
        mVerticalInset = 0;

        mMarkerProgress = 0f;

        mCircleStrokeWidth = 10;

        mGravity = Gravity.CENTER;

        // While this is true, setProgress skips invalidate(); it is cleared at the end of the
        // constructor.
        mIsInitializing = true;

        mBackgroundColorPaint = new Paint();

        /** set default marker visibility */
        mIsMarkerEnabled = true;
        mMarkerTextSize = DensityUtils.sp2px(ctx, 12);
        mMarkerTextColor = Color.WHITE;
        mMarkerColorPaint = new Paint();
        mMarkerRadius = 20;

        mOverrdraw = false;
        // These defaults are overwritten by setProgress below. With no progress attribute it
        // receives 0f, which differs from 0.3f, so progress becomes 0 and the text "0%". Only an
        // attribute of exactly 0.3 hits the early return and keeps these values.
        mProgress = 0.3f;
        mProgressStr = "30" + "%";
        mVerticalInset = 0;

        TypedArray a = ctx.obtainStyledAttributes(attrs, R.styleable.HSCircularProgressBar, defStyle, 0);
        if (a != null) {
            try {
                setProgressColor(a.getColor(R.styleable.HSCircularProgressBar_progressColor, Color.CYAN));
                setProgressBackgroundColor(a.getColor(
                        R.styleable.HSCircularProgressBar_progressBackgroundColor, Color.GRAY));
                setProgress(a.getFloat(R.styleable.HSCircularProgressBar_progress, 0f));
                setMarkerProgress(a.getFloat(R.styleable.HSCircularProgressBar_markerProgress, 0f));
                // getDimension returns pixels, truncated to int; the 10f default is 10 px.
                setWheelSize((int) a.getDimension(R.styleable.HSCircularProgressBar_wheelSize, 10f));

                // Runs after setProgress and setMarkerProgress, so this attribute overrides the
                // marker state those two derived from the progress range.
                setMarkerEnabled(a.getBoolean(R.styleable.HSCircularProgressBar_markerEnabled, true));
                setMarkerDraw(a.getBoolean(R.styleable.HSCircularProgressBar_markerDraw, true));
                mGravity = a.getInt(R.styleable.HSCircularProgressBar_android_gravity, Gravity.CENTER);
            } finally {
                a.recycle();
            }
        }

        updateBackgroundColor();
        updateMarker();
        updateProgressColor();

        mIsInitializing = false;
    }

    /**
     * gets the marker progress
     *
     * @return float the marker markerProgress
     */
    public float getMarkerProgress() {
        return mMarkerProgress;
    }

    /**
     * sets the relative markerProgress marker marker markerProgress
     *
     * @param progress
     *            float value between 0 and 1
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setMarkerProgress(float progress) {
        // Values at or outside 0 and 1 hide the marker. The stored value is only saved and
        // restored; onDraw places the marker from mProgress.
        if (progress >= 1 || progress <= 0) {
            this.mIsMarkerEnabled = false;
        } else if (this.mMarkerVisiable) {
            this.mIsMarkerEnabled = true;
        } else {
            this.mIsMarkerEnabled = false;
        }
        this.mMarkerProgress = progress;
        updateMarker();
    }

    /**
     * sets the text size
     *
     * @param textSize
     *            int the text size
     */
    public void setMarkerTextSize(int textSize) {
        this.mMarkerTextSize = textSize;
        updateMarker();
    }

    /**
     * sets the marker progressColorPaint
     *
     * @param textColor
     *            int - resolved color for the marker
     */
    public void setMarkerColor(int textColor) {
        this.mMarkerTextColor = textColor;
        updateMarker();
    }

    /**
     * return the stroke width of the progress wheel
     *
     * @return int stroke width of the progress wheel
     */
    @SuppressWarnings("UnusedDeclaration")
    public int getCircleStrokeWidth() {
        return mCircleStrokeWidth;
    }

    /**
     * set the stroke width of the progress wheel
     *
     * @param circleStrokeWidth
     *            int the stroke width
     */
    public void setWheelSize(int circleStrokeWidth) {
        this.mCircleStrokeWidth = circleStrokeWidth;
        updateBackgroundColor();
        updateMarker();
        updateProgressColor();
    }

    /**
     * orientation of the circle
     *
     * @return boolean true if clockwise
     */
    @SuppressWarnings("UnusedDeclaration")
    public boolean isClockwise() {
        return mIsClockwise;
    }

    /**
     * set the orientation in which the circle is drawn
     *
     * @param isClockwise
     *            boolean (true) is for clockwise
     */
    public void setClockwise(boolean isClockwise) {
        this.mIsClockwise = isClockwise;
    }

    /**
     * check whether the progress marker is drawn
     *
     * @return boolean true if the marker is drawn
     */
    public boolean isMarkerEnabled() {
        return mIsMarkerEnabled;
    }

    /**
     * specify whether the progress marker should be drawn
     *
     * @param isOverlayMarker
     *            boolean - (true) if the marker should be drawn
     */
    @SuppressWarnings("UnusedDeclaration")
    public void setMarkerEnabled(boolean isOverlayMarker) {
        this.mIsMarkerEnabled = isOverlayMarker;
        this.mMarkerVisiable = isOverlayMarker;
    }

    /**
     * gets the current progress
     *
     * @return float current progress
     */
    public float getProgress() {
        return mProgress;
    }

    /**
     * sets the current progress. Each full circle will overdraw the previous
     * one.
     *
     * @param value
     *            float
     */
    public void setProgress(float value) {
        // An equal value returns before the marker state or the text is recomputed.
        if (value == mProgress && !mOverrdraw) {
            return;
        } else if (value >= 1 || value <= 0) {
            this.mIsMarkerEnabled = false;
        } else if (this.mMarkerVisiable) {
            this.mIsMarkerEnabled = true;
        } else {
            this.mIsMarkerEnabled = false;
        }

        // Exactly 1 is kept as a full ring, because 1 % 1 would give 0.
        if (value == 1) {
            mOverrdraw = false;
            this.mProgress = 1;
        } else if (value >= 1) {
            this.mOverrdraw = true;
            this.mProgress = value % 1.0f;
        } else {
            this.mOverrdraw = false;
            this.mProgress = value % 1.0f;
        }
        // The cast truncates, so 0.999 gives "99%".
        mProgressStr = String.valueOf((int) (mProgress * 100)) + "%";

        if (!this.mIsInitializing) {
            invalidate();
        }
    }

    /**
     * get the progressColorPaint color
     *
     * @return int the resolved color value
     */
    @SuppressWarnings("UnusedDeclaration")
    public int getProgressColor() {
        return mProgressColor;
    }

    /**
     * set the progressColorPaint color (default = cyan)
     *
     * @param progressColor
     *            the color to use
     */
    public void setProgressColor(int progressColor) {
        this.mProgressColor = progressColor;
        updateProgressColor();
    }

    /**
     * set the progress background color
     *
     * @param progressBackgroundColor int
     */
    public void setProgressBackgroundColor(int progressBackgroundColor) {
        this.mProgressBackgroundColor = progressBackgroundColor;
        updateMarker();
        updateBackgroundColor();
    }

    /**
     * render the wheel, called in onDraw()
     *
     * @param canvas
     *            the canvas to render on
     */
    @SuppressWarnings("SuspiciousNameCombination")
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(@SuppressWarnings("NullableProblems") Canvas canvas) {
        canvas.translate(mTranslationOffsetX, mTranslationOffsetY);

        float currentRotation = getCurrentRotation();

        if (mIsClockwise) {
            // draw the complete circle if the current progress is overlapping
            // itself
            // or draw the progress to the point which current progress requires
            if (!mOverrdraw) {
                // Canvas angles run clockwise from 3 o'clock, so 90 is the bottom. The background
                // sweeps backwards over what the progress arc leaves: at 0.25 the progress covers
                // 90 to 180 and the background sweeps -270 from 90.
                canvas.drawArc(mCircleBounds, 90, -(360 - currentRotation), false, mBackgroundColorPaint);
            }
            canvas.drawArc(mCircleBounds, 90, mOverrdraw ? 360 : currentRotation, false, mProgressColorPaint);

            // draw the marker at the end of the current progress
            if (mIsMarkerEnabled) {
                canvas.save();
                // 1. Rotate to target marker position
                canvas.rotate(currentRotation + 90);
                canvas.rotate(45.0f, mMarkerPosX, mMarkerPosY);
                canvas.drawCircle(mMarkerPosX, mMarkerPosY, ViewUtils.getFontWidth(mMarkerTextPaint, mProgressStr) / 2, mMarkerColorPaint);
                canvas.restore();

                canvas.save();
                // 2. Rotate to target marker position
                canvas.rotate(currentRotation + 90);
                // 3. Rotate BACK to original orientation
                canvas.rotate(-currentRotation - 90, mMarkerPosX, mMarkerPosY);
                // 4. Draw text with original orientation on rotated Canvas (which in turn has it's own rotation applied)
                canvas.drawText(mProgressStr, mMarkerPosX, mMarkerPosY + mMarkerTextPaint.getTextSize() / 2, mMarkerTextPaint);
                canvas.restore();
            }
        } else {
            // draw the complete circle if the current progress is overlapping
            // itself
            // or draw the progress to the point which current progress requires
            if (!mOverrdraw) {
                // Counterclockwise mode starts at 270, the top, and draws the whole background
                // ring under the progress arc.
                canvas.drawArc(mCircleBounds, 270, 360, false, mBackgroundColorPaint);
            }
            canvas.drawArc(mCircleBounds, 270, (mOverrdraw ? 360 : -currentRotation), false, mProgressColorPaint);

            if (mIsMarkerEnabled) {
                canvas.save();
                // 1. Rotate to target marker position
                canvas.rotate(-currentRotation - 90);
                canvas.rotate(45.0f, mMarkerPosX, mMarkerPosY);
                canvas.drawCircle(mMarkerPosX, mMarkerPosY, ViewUtils.getFontWidth(mMarkerTextPaint, mProgressStr) / 2, mMarkerColorPaint);
                canvas.restore();

                canvas.save();
                // 2. Rotate to target marker position
                canvas.rotate(-currentRotation - 90);
                // 3. Rotate BACK to original orientation
                canvas.rotate(currentRotation + 90, mMarkerPosX, mMarkerPosY);
                // 4. Draw text with original orientation on rotated Canvas (which in turn has it's own rotation applied)
                canvas.drawText(mProgressStr, mMarkerPosX, mMarkerPosY + mMarkerTextPaint.getTextSize() / 2, mMarkerTextPaint);
                canvas.restore();

            }
        }
    }

    /**
     * calculates the needed translation for the spinning wheel
     *
     * @param translationX
     *            x translation
     * @param translationY
     *            y translation
     */
    @SuppressLint("NewApi")
    private void computeInsets(int translationX, int translationY) {
        // Only horizontal gravity is resolved against layout direction, so START and END work
        // there; vertical gravity is used as given.
        int horizontalGravity = mGravity;
        int verticalGravity = mGravity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int layoutDirection = getLayoutDirection();
            horizontalGravity = Gravity.getAbsoluteGravity(mGravity, layoutDirection);
        }

        switch (horizontalGravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
        case Gravity.LEFT:
            mHorizontalInset = 0;
            break;
        case Gravity.RIGHT:
            mHorizontalInset = translationX;
            break;
        case Gravity.CENTER_HORIZONTAL:
        default:
            // The inset is the spare space on that axis. Example: measured 300 x 200 px leaves 100
            // px horizontally, so centered gravity uses 50 and RIGHT uses 100.
            mHorizontalInset = translationX / 2;
            break;
        }
        switch (verticalGravity & Gravity.VERTICAL_GRAVITY_MASK) {
        case Gravity.TOP:
            mVerticalInset = 0;
            break;
        case Gravity.BOTTOM:
            mVerticalInset = translationY;
            break;
        case Gravity.CENTER_VERTICAL:
        default:
            mVerticalInset = translationY / 2;
            break;
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        /*
         * getDefaultSize可以根据一定的规则得出一个合适的值 之后会采用这个值
         */
        int minMeasureSpecWidth = getSuggestedMinimumWidth() + getPaddingLeft() + getPaddingRight();
        int minMeasureSpecHeight = getSuggestedMinimumHeight() + getPaddingTop() + getPaddingBottom();
        int measureWidth = getDefaultSize(minMeasureSpecWidth, widthMeasureSpec);
        int measureHeight = getDefaultSize(minMeasureSpecHeight, heightMeasureSpec);
        int minSize;

        // A spec of 0 means size 0 with mode UNSPECIFIED, so the other axis sets the size. The
        // view is always measured square.
        if (heightMeasureSpec == 0) {
            minSize = measureWidth;
            computeInsets(0, 0);
        } else if (widthMeasureSpec == 0) {
            minSize = measureHeight;
            computeInsets(0, 0);
        } else {
            minSize = Math.min(measureWidth, measureHeight);
            computeInsets(measureWidth - minSize, measureHeight - minSize);
        }
        setMeasuredDimension(minSize, minSize);
        // Reserves room for the marker: the width of "99%" plus half the stroke, so a marker on
        // the ring stays inside the view. This needs mMarkerTextPaint, which the constructor
        // builds.
        mMarkerRadius = (int) (ViewUtils.getFontWidth(mMarkerTextPaint, "99%") + mCircleStrokeWidth / 2.0f);

        // Example: 200 px square, stroke 10, marker drawing off: 100 - 5 - 0.5 = 94.5 px. Strokes
        // are centered on the path, so half the stroke is subtracted to keep the ring inside the
        // view.
        mRadius = minSize * 0.5f - (isMarker_draw() ? mMarkerRadius : mCircleStrokeWidth / 2.0f)
                - 0.5f;
        mCircleBounds.set(-mRadius, -mRadius, mRadius, mRadius);


        float markerRotationAngle = 0;
        // Angle 0 puts the marker at (mRadius, 0), 3 o'clock; onDraw rotates the canvas to move
        // it.
        mMarkerPosX = (float) (mRadius * Math.cos(markerRotationAngle));
        mMarkerPosY = (float) (mRadius * Math.sin(markerRotationAngle));


        // 圆弧、背景、progressstr
        mTranslationOffsetX = mHorizontalInset + minSize * 0.5f;
        mTranslationOffsetY = mVerticalInset + minSize * 0.5f;

    }

    /**
     * update the text and text position
     */
    private void updateMarker() {
        // Paints are rebuilt whole from the fields, so each setter must store its field before
        // calling the matching update method.
        mMarkerTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mMarkerTextPaint.setColor(mMarkerTextColor);
        mMarkerTextPaint.setTextAlign(Paint.Align.CENTER);
        mMarkerTextPaint.setTextSize(mMarkerTextSize);
        mMarkerTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        invalidate();
    }

    /**
     * set the progressColorPaint properties
     */
    private void updateProgressColor() {
        mProgressColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgressColorPaint.setColor(mProgressColor);
        mProgressColorPaint.setStyle(Style.STROKE);
        mProgressColorPaint.setStrokeWidth(mCircleStrokeWidth);
        // The marker circle is drawn in the progress color.
        mMarkerColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMarkerColorPaint.setColor(mProgressColor);
        mMarkerColorPaint.setStyle(Style.FILL_AND_STROKE);
        mMarkerColorPaint.setStrokeWidth(mCircleStrokeWidth);
        invalidate();
    }

    /**
     * set the background color and stroke for the complete wheel
     */
    private void updateBackgroundColor() {
        mBackgroundColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackgroundColorPaint.setColor(mProgressBackgroundColor);
        mBackgroundColorPaint.setStyle(Style.STROKE);
        mBackgroundColorPaint.setStrokeWidth(mCircleStrokeWidth);
        invalidate();
    }

    /**
     * translate the progress to degrees
     *
     * @return float the progress in degrees
     */
    private float getCurrentRotation() {
        // Example: progress 0.3 gives 108 degrees.
        return (360 * mProgress);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable(INSTANCE_STATE_SAVEDSTATE, super.onSaveInstanceState());
        bundle.putFloat(INSTANCE_STATE_PROGRESS, mProgress);
        bundle.putFloat(INSTANCE_STATE_MARKER_PROGRESS, mMarkerProgress);
        bundle.putInt(INSTANCE_STATE_PROGRESS_COLOR, mProgressColor);
        bundle.putInt(INSTANCE_STATE_PROGRESS_BACKGROUND_COLOR, mProgressBackgroundColor);
        // Only progress, marker progress, both colors and the effective marker flag are saved;
        // direction, wheel size and marker drawing come back from attributes or setters.
        bundle.putBoolean(INSTANCE_STATE_MARKER_VISIBLE, mIsMarkerEnabled);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Anything other than the Bundle built in onSaveInstanceState goes straight to the
        // superclass.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Order matters: setProgress and setMarkerProgress recompute mIsMarkerEnabled, and the
            // saved flag read below replaces their result.
            setProgress(bundle.getFloat(INSTANCE_STATE_PROGRESS));
            setMarkerProgress(bundle.getFloat(INSTANCE_STATE_MARKER_PROGRESS));
            int progressColor = bundle.getInt(INSTANCE_STATE_PROGRESS_COLOR);
            if (progressColor != mProgressColor) {
                mProgressColor = progressColor;
                updateProgressColor();
            }

            int progressBackgroundColor = bundle.getInt(INSTANCE_STATE_PROGRESS_BACKGROUND_COLOR);
            if (progressBackgroundColor != mProgressBackgroundColor) {
                mProgressBackgroundColor = progressBackgroundColor;
                updateBackgroundColor();
            }

            mIsMarkerEnabled = bundle.getBoolean(INSTANCE_STATE_MARKER_VISIBLE);
            super.onRestoreInstanceState(bundle.getParcelable(INSTANCE_STATE_SAVEDSTATE));
            return;
        }
        super.onRestoreInstanceState(state);
    }


    public boolean isMarker_draw() {
        return mMarker_draw;
    }

    public void setMarkerDraw(boolean marker_draw) {
        mMarker_draw = marker_draw;
    }

    /**
     * 标记可见性
     */
    private boolean mMarkerVisiable = true;

}
