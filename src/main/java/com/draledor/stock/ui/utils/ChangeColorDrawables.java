/*
 * Picks theme colours for price-change badges and text from the sign and size of a percentage, and
 * turns them into rectangular linear gradients. Theme attribute ids are chosen first.
 * createGradient then resolves them against the Context's theme and builds a top-to-bottom
 * gradient with 4 dp corners. optionChangeDrawable instead reads colour resources directly, runs
 * its gradient sideways, and swaps red and green according to the theme's rise colour.
 */
package com.draledor.stock.ui.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ColorUtils2;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;

import theme.ThemeUtils;

import app.etf.EtfFilterOptions;

public class ChangeColorDrawables {
    public static Drawable etfChangeDrawable(Context context, double percent) {
        int startColor;
        int endColor;

        // Only the sign matters here. Any positive value, however small, gets the red-2 pair; any
        // negative value gets the green-2 pair; exactly 0 gets gray.
        if (percent > 0) {
            startColor = R.attr.market_etf_red_2_start;
            endColor = R.attr.market_etf_red_2_end;
        } else if (percent < 0) {
            startColor = R.attr.market_etf_green_2_start;
            endColor = R.attr.market_etf_green_2_end;
        } else {
            startColor = R.attr.market_etf_gray_start;
            endColor = R.attr.market_etf_gray_end;
        }

        return createGradient(context, startColor, endColor);
    }

    public static Drawable indexChangeDrawable(Context context, double percent) {
        int startColor;
        int endColor;

        // Same three-way sign split as etfChangeDrawable, but using the index colour attributes.
        if (percent > 0) {
            startColor = R.attr.market_index_red_start;
            endColor = R.attr.market_index_red_end;
        } else if (percent < 0) {
            startColor = R.attr.market_index_green_start;
            endColor = R.attr.market_index_green_end;
        } else {
            startColor = R.attr.market_index_gray_start;
            endColor = R.attr.market_index_gray_end;
        }

        return createGradient(context, startColor, endColor);
    }

    public static Drawable etfCodeChangeDrawable(Context context, String code, String period, double percent) {
        int[] colors;
        // Market-code ETFs outside the high-low period use wider bands (10 and 5) than every other
        // case (5 and 2). For example, 7.5 lands in red-2 with bands 10/5 but in red-1 with bands
        // 5/2.
        if (EtfFilterOptions.isEtfMarketCode(code) && !EtfFilterOptions.isHighLowPeriod(period)) {
            colors = etfGradientColors(percent, 10, 5);
        } else {
            colors = etfGradientColors(percent, 5, 2);
        }

        return createGradient(context, colors[0], colors[1]);
    }

    /**
     * Splits the range into seven levels using strict comparisons, so each bound falls to the
     * weaker level. With bigValue 5 and smallValue 2: 5 gives red-2, 2 gives red-3, -2 gives
     * green-2 and -5 gives green-1. The result holds theme attribute ids, not resolved colours.
     */
    public static int[] etfGradientColors(double percent, int bigValue, int smallValue) {
        int startColor;
        int endColor;

        if (percent > bigValue) {
            startColor = R.attr.market_etf_red_1_start;
            endColor = R.attr.market_etf_red_1_end;
        }else if(percent > smallValue) {
            startColor = R.attr.market_etf_red_2_start;
            endColor = R.attr.market_etf_red_2_end;
        }else if (percent > 0) {
            startColor = R.attr.market_etf_red_3_start;
            endColor = R.attr.market_etf_red_3_end;
        } else if (percent == 0) {
            startColor = R.attr.market_etf_gray_start;
            endColor = R.attr.market_etf_gray_end;
        } else if (percent > -smallValue) {
            startColor = R.attr.market_etf_green_3_start;
            endColor = R.attr.market_etf_green_3_end;
        } else if (percent > -bigValue) {
            startColor = R.attr.market_etf_green_2_start;
            endColor = R.attr.market_etf_green_2_end;
        } else {
            startColor = R.attr.market_etf_green_1_start;
            endColor = R.attr.market_etf_green_1_end;
        }

        return new int[]{startColor, endColor};
    }

    public static int etfChangeTextColor(Context context, String percent) {
        int color;
        // The text is parsed through TextFormatUtils, and the sign of the parsed value picks red,
        // green or gray.
        float change = TextFormatUtils.parseFloatOrZero(percent);
        if (change > 0) {
            color = R.attr.market_etf_text_red;
        } else if (change < 0) {
            color = R.attr.market_etf_text_green;
        } else {
            color = R.attr.market_etf_text_gray;
        }
        // Resolves the chosen attribute against the context's theme into an actual colour int.
        return ThemeUtils.getAttrColor(context, color);
    }

    public static int etfTextBoldColor(Context context, String percent) {
        return ColorUtils2.getTextColorOr(context, percent, R.color.market_etf_text_bold_gray);
    }

    public static Drawable optionChangeDrawable(boolean up) {
        int startColor;
        int endColor;
        // ThemeUtils.isRedRise sets the convention. When it is true, a rise is red and a fall
        // green; otherwise the colours swap.
        if (up) {
            if(ThemeUtils.isRedRise()){
                startColor = R.color.option_change_red_start;
                endColor = R.color.option_change_red_end;
            }else {
                startColor = R.color.option_change_green_start;
                endColor = R.color.option_change_green_end;
            }
        } else {
            if(ThemeUtils.isRedRise()){
                startColor = R.color.option_change_green_start;
                endColor = R.color.option_change_green_end;
            }else {
                startColor = R.color.option_change_red_start;
                endColor = R.color.option_change_red_end;
            }
        }

        int startSolidColor = ResourceUtils.getColor(startColor);
        int endSolidColor = ResourceUtils.getColor(endColor);
        int[] colors = {startSolidColor, endSolidColor};
        // A rise runs the gradient left to right and a fall right to left. Unlike createGradient,
        // no corner radius is set here.
        GradientDrawable.Orientation orientation = up ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.RIGHT_LEFT;
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);

        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        return gradientDrawable;
    }

    private static GradientDrawable createGradient(Context context, int startColorAttr, int endColorAttr) {
        // The arguments are attribute ids, so they must be resolved through the context's theme
        // before they can be used as colours.
        int[] colors = {ThemeUtils.getAttrColor(context, startColorAttr), ThemeUtils.getAttrColor(context, endColorAttr)};
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gradientDrawable.setCornerRadius(UiUtil.dipToPxInt(4));
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        return gradientDrawable;
    }
}
