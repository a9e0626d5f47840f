/*
 * Builds SpannableStringBuilder instances for Android text, styling one range of a string with
 * colour, absolute size, bold or superscript spans. Overloads that take a substring find the range
 * with indexOf, so only the first occurrence is styled and the substring must occur in the string.
 * Other overloads take explicit start and end offsets, with end exclusive. Every span uses
 * SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a range's edges stays unstyled. Every size is in
 * dip.
 */
package com.wellebex.yr.universal.library.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

public class SpannableStringBuilderUtils {


    /**
     * 对应字符间的局部颜色处理
     *
     * @param setstr 初始化带有相应字符的字符串
     * @param color  需要设置的颜色
     * @param start  截取开始位置，取根据setstr.indexOf(str) 根据颜色需求修改
     * @param end    终点位置，根据颜色需求修改
     * @return
     */
    public static SpannableStringBuilder colorSpan(String setstr, int color, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Offsets must satisfy 0 <= start <= end <= setstr.length(), or setSpan throws. For
        // example, colouring abc inside xxabc takes start 2 and end 5.
        style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 对应字符间的局部颜色处理
     *
     * @param setstr      初始化字符串
     * @param colorstring 需要处理的格式字符串
     * @param color       需要设置的颜色
     * @return
     */
    public static SpannableStringBuilder colorSpan(String setstr, String colorstring, int color) {
        // 获取颜色起始位置 根据colorstring
        int start = setstr.indexOf(colorstring);
        // If colorstring is absent, start is -1 and setSpan throws rather than returning an
        // unstyled string. For example, Total 100 with 100 gives start 6 and end 9.
        int end = start + colorstring.length();
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 设置局部字符样式
     *
     * @param style      originSpanStyle
     * @param whatSpan   设置的样式
     * @param spanstart  所要处理的开始位置，根据样式需求修改
     * @param spanendend 所要处理的结束位置，根据样式需求修改
     * @return
     */
    public static SpannableStringBuilder setSpan(SpannableStringBuilder style, Object whatSpan, int spanstart, int spanendend) {
        // Adds the span to the builder passed in and returns that same instance. It can therefore
        // wrap the result of another method here to stack several spans on one text.
        style.setSpan(whatSpan, spanstart, spanendend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 设置局部字符样式
     *
     * @param setstr     初始化字符串
     * @param whatSpan   设置的样式
     * @param spanstart  所要处理的开始位置，根据样式需求修改
     * @param spanendend 所要处理的结束位置，根据样式需求修改
     * @return
     */
    public static SpannableStringBuilder setSpan(String setstr, Object whatSpan, int spanstart, int spanendend) {
        // Accepts any span object, so the caller chooses the style; the span goes on a fresh
        // builder made from setstr.
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        style.setSpan(whatSpan, spanstart, spanendend, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 局部字体尺寸和颜色的大小
     *
     * @param setstr      初始化字符串
     * @param changestr   设置颜色和字体尺寸的改变字符
     * @param textsize    设置字体的尺寸
     * @param splitcolors 设置的颜色
     * @return
     */
    public static SpannableStringBuilder sizeAndColorSpan(String setstr, String changestr, int textsize, int splitcolors) {
        int start = setstr.indexOf(changestr);
        int end = start + changestr.length();
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        // The true argument makes textsize a dip value, scaled by screen density.
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(splitcolors);
        // Size and colour share one range, so both apply to exactly the same characters.
        style.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder sizeAndColorSpan(String setstr, String changestr, int textsize, int splitcolors, boolean bold) {
        int start = setstr.indexOf(changestr);
        int end = start + changestr.length();
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize, true);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(splitcolors);
        style.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold is a third span on the same range, added only when requested; otherwise the result
        // matches the four-argument overload.
        if (bold) {
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            style.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return style;
    }

    /**
     * 设置局部字体上标，整体尺寸
     *
     * @param setstr    初始化字符串
     * @param bigstr    要处理的大字体字符
     * @param smallstr  要处理的上标字符
     * @param textsize1 设置字体的尺寸
     * @return
     */
    public static SpannableStringBuilder sizeAndScriptSpan(String setstr, String bigstr, String smallstr, int textsize1) {
        // The big and small substrings are located independently and may come in either order, and
        // each must occur in setstr. For example, 12.50 with 12 and .50 gives a size span over 0
        // to 2 and a superscript over 2 to 5.
        int start = setstr.indexOf(bigstr);
        int end = start + bigstr.length();
        int start_2 = setstr.indexOf(smallstr);
        int end_2 = start_2 + smallstr.length();
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize1, true);
        // SuperscriptSpan only raises the baseline; the raised text keeps its current size.
        SuperscriptSpan superSpan = new SuperscriptSpan();
        style.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(superSpan, start_2, end_2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    /**
     * 设置局部字体尺寸大小
     *
     * @param setstr    初始化字符串
     * @param bigstr    要处理的大字体字符
     * @param textsize1 设置字体的尺寸
     * @return
     */
    public static SpannableStringBuilder sizeSpan(String setstr, String bigstr, int textsize1) {
        // Only the first match of bigstr is resized.
        int start = setstr.indexOf(bigstr);
        int end = start + bigstr.length();
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize1, true);
        style.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder sizeSpan(String setstr, String bigstr, int textsize1, boolean bold) {
        int start = setstr.indexOf(bigstr);
        int end = start + bigstr.length();
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize1, true);
        style.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold covers the same range as the size and is added only when requested.
        if (bold) {
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            style.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }

    /**
     * Offset form for text that repeats or is hard to find by substring; it has the same range
     * limits as the offset form of colorSpan.
     */
    public static SpannableStringBuilder sizeSpan(String setstr, int textsize1, int start, int end) {
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize1, true);
        style.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return style;
    }

    public static SpannableStringBuilder sizeSpan(String setstr, int textsize1, int start, int end, boolean bold) {
        SpannableStringBuilder style = new SpannableStringBuilder(setstr);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(textsize1, true);
        style.setSpan(sizeSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Bold spans the same start to end range as the size.
        if (bold) {
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            style.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return style;
    }
}
