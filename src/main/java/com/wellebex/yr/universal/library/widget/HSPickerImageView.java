/*
 * An ImageView that draws a frame over its image: onMeasure forces the height to equal the
 * measured width, and onDraw paints four border strips borderSize pixels thick plus a fill over
 * the whole view. The colors come from the selected or the unselected pair. Resource defaults are
 * loaded first and styled attributes override them. Selection is held in a private field that
 * backs the overridden isSelected and setSelected.
 */
package com.wellebex.yr.universal.library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.wellebex.yr.universal.library.R;
import com.wellebex.yr.universal.library.common.DensityUtils;

public class HSPickerImageView extends ImageView {

    private int insideColor;

    private int borderColor;

    private int insideSeleteColor;

    private int borderSeleteColor;

    private Paint paintInside;

    private Paint paintBorder;

    /**
     * Backs the overridden isSelected/setSelected, so these methods use this field rather than
     * View's own selected flag.
     */
    private boolean isSelected;

    private int borderSize = 1;

    public HSPickerImageView(Context context) {
        this(context, null);
    }

    public HSPickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        //初始化
        init(context, attrs);
    }

    public HSPickerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //初始化
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Defaults are set before the attributes are read, so each attribute only overrides when
        // present.
        borderColor = getResources().getColor(R.color.transparent);
        borderSeleteColor = getResources().getColor(R.color.picker_color);
        insideColor = getResources().getColor(R.color.transparent);
        insideSeleteColor = getResources().getColor(R.color.alpha_15_black);
        paintBorder = new Paint();
        paintBorder.setAntiAlias(true);
        paintInside = new Paint();
        paintInside.setAntiAlias(true);
        // Default thickness from a dimension resource, in whole pixels.
        borderSize = getResources().getDimensionPixelSize(R.dimen.picker_border_size);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HSPickerImageView);

        if (typedArray.hasValue(R.styleable.HSPickerImageView_pickerBorderColor)) {
            borderColor = typedArray.getColor(R.styleable.HSPickerImageView_pickerBorderColor, getResources().getColor(R.color.transparent));
        }

        if (typedArray.hasValue(R.styleable.HSPickerImageView_pickerBorderSelectedColor)) {
            borderSeleteColor = typedArray.getColor(R.styleable.HSPickerImageView_pickerBorderSelectedColor, getResources().getColor(R.color.picker_color));
        }

        if (typedArray.hasValue(R.styleable.HSPickerImageView_insideColor)) {
            insideColor = typedArray.getColor(R.styleable.HSPickerImageView_insideColor, getResources().getColor(R.color.alpha_15_black));
        }

        if (typedArray.hasValue(R.styleable.HSPickerImageView_insideSelectedColor)) {
            insideSeleteColor = typedArray.getColor(R.styleable.HSPickerImageView_insideSelectedColor, getResources().getColor(R.color.transparent));
        }

        if(typedArray.hasValue(R.styleable.HSPickerImageView_pickerBorderSize)) {
            // getDimension is truncated to int, e.g. 2.5 px gives a 2 px border.
            borderSize = (int) typedArray.getDimension(R.styleable.HSPickerImageView_pickerBorderSize,DensityUtils.dp2px(context,1f));
        }
        typedArray.recycle();
    }

    /**
     * Sets the border color of the selected state, then redraws.
     */
    public void setBorderSeleteColor(int borderSeleteColor) {
        this.borderSeleteColor = borderSeleteColor;
        // Redraws even when the view is unselected, although this color is drawn only while
        // selected.
        invalidate();
    }


    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Repeating the current state causes no redraw.
        if(selected != isSelected) {
            isSelected = selected;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first, so the borders and fill paint over it. The fill covers the
        // full rect, border areas included, so it tints the borders too. Example: at 100x100 with
        // borderSize 3, the strips are x 0–3, x 97–100, y 0–3 and y 97–100.
        super.onDraw(canvas);
        if(isSelected) {
            paintBorder.setColor(borderSeleteColor);
            paintInside.setColor(insideSeleteColor);
            //左边框
            canvas.drawRect(0,0,borderSize,getHeight(),paintBorder);
            //右边框
            canvas.drawRect(getWidth() - borderSize,0,getWidth(),getHeight(),paintBorder);
            //上边框
            canvas.drawRect(0,0,getWidth(),borderSize,paintBorder);
            //下边框
            canvas.drawRect(0,getHeight() - borderSize,getWidth(),getHeight(),paintBorder);
            //里面颜色
            canvas.drawRect(0,0,getWidth(),getHeight(),paintInside);
        }else {
            // The unselected branch draws the same shapes as the selected one, using only the
            // unselected colors.
            paintBorder.setColor(borderColor);
            paintInside.setColor(insideColor);
            //左边框
            canvas.drawRect(0,0,borderSize,getHeight(),paintBorder);
            //右边框
            canvas.drawRect(getWidth() - borderSize,0,getWidth(),getHeight(),paintBorder);
            //上边框
            canvas.drawRect(0,0,getWidth(),borderSize,paintBorder);
            //下边框
            canvas.drawRect(0,getHeight() - borderSize,getWidth(),getHeight(),paintBorder);
            //里面颜色
            canvas.drawRect(0,0,getWidth(),getHeight(),paintInside);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The height spec is ignored: a measured width of 120 gives a 120x120 view.
        setMeasuredDimension(width,width);
    }
}
