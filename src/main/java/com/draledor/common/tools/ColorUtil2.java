/*
 * Picks display colours and background drawables for market figures by their sign, or by comparing
 * two numbers. Strings are parsed to floats: positive or rising values map to
 * getRiseColor/getRiseDrawable, and negative or falling ones map to the fall variants.
 * ThemeUtils.isRedRise decides whether rise is red and fall green or the reverse. Zero and
 * unparsable input fall back to a neutral colour or drawable chosen per method, all resolved
 * through ResourceUtils.
 */
package com.draledor.common.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.wq.controls.R;

import theme.ThemeUtils;

public class ColorUtil2 {


    public static int parseColor(String color) {
        return parseColorWithFallback(color, "");
    }

    /**
     * Any exception from parsing color falls through to parsing fallbackColor, whose own exception
     * is not caught.
     */
    public static int parseColorWithFallback(String color, String fallbackColor) {
        try {
            return Color.parseColor(color);
        } catch (Exception ex) {

        }
        return Color.parseColor(fallbackColor);
    }


    public static int getFallColor() {
        // With red-rise on, falling is green and rising red; otherwise the two swap. The drawable
        // pair below follows the same rule.
        if (ThemeUtils.isRedRise()) {
            return ResourceUtils.getColor(R.color.hs_green);
        } else {
            return ResourceUtils.getColor(R.color.hs_red);
        }
    }

    public static int getRiseColor() {
        if (ThemeUtils.isRedRise()) {
            return ResourceUtils.getColor(R.color.hs_red);
        } else {
            return ResourceUtils.getColor(R.color.hs_green);
        }
    }


    public static Drawable getFallDrawable(Context context) {
        if (ThemeUtils.isRedRise()) {
            return ResourceUtils.getDrawable(context, R.drawable.select_shape_green);
        } else {
            return ResourceUtils.getDrawable(context, R.drawable.select_shape_red);
        }
    }

    public static Drawable getRiseDrawable(Context context) {
        if (ThemeUtils.isRedRise()) {
            return ResourceUtils.getDrawable(context, R.drawable.select_shape_red);
        } else {
            return ResourceUtils.getDrawable(context, R.drawable.select_shape_green);
        }
    }


    public static float parseChange(String change) {
        // Blank input and text that Float.parseFloat rejects both yield 0, which callers then
        // treat as the neutral case.
        if (StringUtils2.isNotBlank(change)) {
            try {
                if (change.lastIndexOf("") != -1) {
                    change = change.substring(0, change.lastIndexOf(""));
                }
                return Float.parseFloat(change);
            } catch (NumberFormatException ex) {
                return 0F;
            }
        }
        return 0F;
    }

    public static int getColorRes(Context context, int colorId) {
        return ResourceUtils.getColor(colorId);
    }

    public static Drawable getTrendDrawable(Context context, String change) {
        // "1.5" gives the rise drawable, "-2" the fall drawable, and "0" or unparsable text the
        // gray one.
        float change1 = parseChange(change);
        return getGrayDrawable(context, change1);

    }

    public static Drawable getGrayDrawable(Context context, float floatChange) {
        return getTrendDrawableOr(context, floatChange, R.drawable.select_shape_gray);
    }

    public static Drawable getTrendDrawableOr(Context context, float floatChange, int defColor) {
        //背景色设置
        Drawable ret;
        //涨
        if (floatChange > 0) {
            ret = getRiseDrawable(context);
        } else if (floatChange < 0) {
            ret = getFallDrawable(context);
        } else {
            // defColor is passed to ResourceUtils.getDrawable, so it must be a drawable resource
            // id.
            ret = ResourceUtils.getDrawable(context, defColor);
        }
        return ret;
    }

    public static int getTextColor(Context context, String change) {
        return getTextColorOr(context, change, R.color.hs_text_primary);
    }

    public static int getTextColorOr(Context context, String change, int defColor) {
        // Positive returns the rise colour and negative the fall colour; zero, including
        // unparsable text, falls through to defColor.
        float floatChange = parseChange(change);
        int color;
        try {
            //涨
            if (floatChange > 0) {
                return getRiseColor();
            } else if (floatChange < 0) {
                return getFallColor();
            }
        } catch (Exception ex) {
            // Reached only if resolving the rise or fall colour throws; the colour is then picked
            // directly from theme and sign.
            if (ThemeUtils.isRedRise()) {
                if (floatChange > 0) {
                    color = ResourceUtils.getColor(R.color.hs_red);
                } else {
                    color = ResourceUtils.getColor(R.color.hs_green);
                }
            } else {
                if (floatChange > 0) {
                    color = ResourceUtils.getColor(R.color.hszq_text_green);
                } else {
                    color = ResourceUtils.getColor(R.color.hszq_text_red);
                }
            }
            return color;
        }
        return getColorRes(context, defColor);
    }


    /**
     * 比较两个数值，按涨跌返回颜色
     */
    public static int getCompareColor(Context context, String value1, String value2) {
        return getCompareColorOr(context, value1, value2, R.color.hszq_text_normal_dark);
    }

    public static int getCompareColorOr(Context context, String value1, String value2, int defColor) {
        final int color;
        float number2;
        float number1;
        try {
            // Both values must parse, otherwise defColor is used. A rise means value2 above
            // value1: "10" and "12" give the rise colour. NaN compares neither above nor below, so
            // it also gets defColor.
            number2 = Float.parseFloat(value2);
            number1 = Float.parseFloat(value1);
        } catch (Exception ex) {
            return getColorRes(context, defColor);
        }
        if (number2 > number1) {
            color = getRiseColor();
        } else if (number2 < number1) {
            color = getFallColor();
        } else {
            color = getColorRes(context, defColor);
        }
        return color;
    }


    public static int getChangeColor(Context context, String num, boolean withRedPrefix) {
        // Empty or null text gets the primary text colour; without withRedPrefix the sign rule of
        // getTextColor applies.
        if (TextUtils.isEmpty(num)) {
            return getColorRes(context, R.color.hs_text_primary);
        } else {
            if (withRedPrefix) {
                if (num.startsWith("")) {
                    return getFallColor();
                } else {
                    try {
                        float floatNum = Float.parseFloat(num);
                        if (floatNum > 0) {
                            return getRiseColor();
                        } else if (floatNum < 0) {
                            return getFallColor();
                        } else {
                            return getColorRes(context, R.color.hs_text_primary);
                        }
                    } catch (NumberFormatException e) {
                        return getRiseColor();
                    }
                }
            } else {
                return getTextColor(context, num);
            }

        }
    }

    public static int getDiffColor(Context context, String min, String max) {
        // max above min is a rise and below is a fall. Equal values get hs_text_second, but
        // unparsable or null input gets hs_text_primary, so the two cases look different.
        try {
            float fmax = Float.parseFloat(max);
            float fmin = Float.parseFloat(min);
            if (fmax > fmin) {
                return getRiseColor();
            } else if (fmax < fmin) {
                return getFallColor();
            }
        } catch (Exception ex) {
            return getColorRes(context, R.color.hs_text_primary);
        }
        return getColorRes(context, R.color.hs_text_second);
    }

    public static int getRateColor(Context context, String ratio, String factor) {
        // A ratio that parseFloatOrZero reads as 0 gets the neutral colour; otherwise factor is
        // compared against ratio, and factor above ratio is a rise.
        if (StringUtils2.parseFloatOrZero(ratio) != 0F) {
            return getCompareColor(context, ratio, factor);
        } else {
            return getColorRes(context, R.color.hszq_text_normal_dark);
        }
    }
}
