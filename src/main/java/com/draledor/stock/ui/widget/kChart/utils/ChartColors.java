/*
 * Holds chart colours as mutable statics shared by every caller: the rise and fall colours start
 * from literals and are replaced by loadThemeColors from ColorUtil2, while the text and line
 * colours are read from resources at class load and re-read by reloadColors. The two loaders touch
 * separate fields, so a full refresh needs both. The comparison helpers map one value against
 * another, or a percent string against zero, to the rise colour, the fall colour or a neutral
 * colour.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import android.graphics.Color;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ColorUtil2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

import theme.ThemeUtils;

/**
 * 图表颜色管理工具类
 */
public class ChartColors {

    // 涨色（默认值，可由loadThemeColors更新）
    public static int upColor = 0xFFED4E61;
    // 跌色（默认值，可由loadThemeColors更新）
    public static int downColor = 0xFF5BBE90;
    // 文字颜色
    public static int textColor = ResourceUtils.getColor(R.color.hs_text_left);
    // 次要文字颜色
    public static int secondaryTextColor = ResourceUtils.getColor(R.color.hs_text_second);
    // 与#F34E46相对的颜色
    public static int neutralColor = 0xFF5BBE90;

    /**
     * These line and text colours keep their class-initialisation values until reloadColors
     * re-reads them.
     */
    public static int minsLineColor = ResourceUtils.getColor(R.color.minsline);

    public static int averagePriceLineColor = ResourceUtils.getColor(R.color.averagePriceline);

    public static int yCloseColor = ResourceUtils.getColor(R.color.yClose);

    public static int klineMinsUpColor = ResourceUtils.getColor(R.color.klineminsup);

    public static int klineMinsDownColor = ResourceUtils.getColor(R.color.klineminsdown);

    /**
     * Strictly greater gives upColor and strictly smaller gives downColor; equal values give
     * textColor, and so does any NaN, because both comparisons are then false.
     */
    public static int getCompareColor(float own, float target) {
        if (own > target) {
            return upColor;
        } else {
            return own < target ? downColor : textColor;
        }
    }

    /** The colour of a value against zero (up, down, or the text colour); the context is the caller's screen. */
    public static int colorFor(android.content.Context context, double value) {
        return getCompareColor((float) value, 0f);
    }

    /**
     * Strips one trailing % before parsing, so "-1.25%" gives -1.25 and downColor; a value that
     * parses to zero gives textColor.
     */
    public static int getPercentColor(String percent) {
        if (percent == null) return textColor;

        float value;
        if (percent.endsWith("%")) {
            value = TextFormatUtils.parseFloatOrZero(percent.substring(0, percent.length() - 1));
        } else {
            value = TextFormatUtils.parseFloatOrZero(percent);
        }

        if (value > 0) return upColor;
        if (value < 0) return downColor;
        return textColor;
    }

    /**
     * Parses the same way as getPercentColor, but null and zero map to the caller's defaultColor
     * instead of textColor.
     */
    public static int getPercentColorOr(String percent, int defaultColor) {
        if (percent == null) return defaultColor;

        float value;
        if (percent.endsWith("%")) {
            value = TextFormatUtils.parseFloatOrZero(percent.substring(0, percent.length() - 1));
        } else {
            value = TextFormatUtils.parseFloatOrZero(percent);
        }

        if (value > 0) return upColor;
        if (value < 0) return downColor;
        return defaultColor;
    }

    /**
     * The comparison runs the other way from getCompareColor: upColor when target exceeds own,
     * e.g. own 1 and target 2; equal values give secondaryTextColor.
     */
    public static int getCompareColorOrSecondary(float own, float target) {
        if (target > own) {
            return upColor;
        } else {
            return target < own ? downColor : secondaryTextColor;
        }
    }

    /**
     * Equal values fall in the first branch; isRedUp swaps which of the parsed literal and
     * neutralColor is returned, and the literal is parsed again on every call.
     */
    public static int getThemeAwareColor(float own, float target) {
        if (target >= own) {
            return ThemeUtils.isRedUp() ? Color.parseColor("#F34E46") : neutralColor;
        } else {
            return ThemeUtils.isRedUp() ? neutralColor : Color.parseColor("#F34E46");
        }
    }
    public static void loadThemeColors() {
        upColor = ColorUtil2.getRiseColor();
        downColor = ColorUtil2.getFallColor();
    }

    /**
     * Leaves upColor and downColor untouched, and replaces neutralColor's literal default with a
     * resource colour.
     */
    public static void reloadColors() {
        minsLineColor = ResourceUtils.getColor(R.color.minsline);
        averagePriceLineColor = ResourceUtils.getColor(R.color.averagePriceline);
        klineMinsUpColor = ResourceUtils.getColor(R.color.klineminsup);
        yCloseColor = ResourceUtils.getColor(R.color.yClose);
        klineMinsDownColor = ResourceUtils.getColor(R.color.klineminsdown);
        textColor = ResourceUtils.getColor(R.color.hs_text_left);
        secondaryTextColor = ResourceUtils.getColor(R.color.hs_text_second);
        neutralColor = ResourceUtils.getColor(R.color.qt_min_green);
    }

    /** The placeholder slice of an empty pie. */
    public static int defaultColor() {
        return secondaryTextColor;
    }

    /** Buy side of a deal split: the rise colour of the user's red/green setting. */
    public static int getBuyColor() {
        // Reads ColorUtil2 on each call rather than the cached upColor, so the two can differ
        // until loadThemeColors runs.
        return ColorUtil2.getRiseColor();
    }

    /** Neutral (neither buy nor sell) part of a deal split. */
    public static int getMidColor() {
        return secondaryTextColor;
    }

    /** Sell side of a deal split: the fall colour of the user's red/green setting. */
    public static int getSellColor() {
        return ColorUtil2.getFallColor();
    }

    /** A round legend dot in the buy colour. */
    public static android.graphics.drawable.Drawable getBuyPointDrawable(android.content.Context context) {
        return pointDrawable(getBuyColor());
    }

    /** A round legend dot in the sell colour. */
    public static android.graphics.drawable.Drawable getSellPointDrawable(android.content.Context context) {
        return pointDrawable(getSellColor());
    }

    /**
     * Builds a fresh oval GradientDrawable on each call with no size set, so it takes whatever
     * bounds its host assigns.
     */
    private static android.graphics.drawable.Drawable pointDrawable(int color) {
        android.graphics.drawable.GradientDrawable dot = new android.graphics.drawable.GradientDrawable();
        dot.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        dot.setColor(color);
        return dot;
    }

}
