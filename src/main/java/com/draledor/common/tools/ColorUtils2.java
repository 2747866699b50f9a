package com.draledor.common.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.wq.controls.R;

/**
 * Colours of rises and falls: red for a rise, green for a fall, the neutral colour for no change.
 */
public final class ColorUtils2 {
    private ColorUtils2() {
    }

    /**
     * The change a text stands for: "+1.25%", "-0.30" or "1,024" give 1.25, -0.3 and 1024; text that
     * is no number gives 0.
     */
    public static float parseChange(String refer) {
        if (refer == null) {
            return 0f;
        }
        String cleaned = refer.replace(",", "").replace("%", "").replace("+", "").trim();
        try {
            return Float.parseFloat(cleaned);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static int getTextColor(Context context, String refer) {
        return getTextColorOr(context, refer, R.color.hs_unchanged);
    }

    /** The rise or fall colour, or the colour resource defaultId when refer shows no change. */
    public static int getTextColorOr(Context context, String refer, int defaultId) {
        float change = parseChange(refer);
        int res = change > 0 ? R.color.hs_red : change < 0 ? R.color.hs_green : defaultId;
        return ContextCompat.getColor(context, res);
    }

    /** No change gives the neutral colour; any change the rise or fall colour as isRise says. */
    public static int getChangeColor(Context context, String refer, boolean isRise) {
        if (parseChange(refer) == 0f) {
            return ContextCompat.getColor(context, R.color.hs_unchanged);
        }
        return ContextCompat.getColor(context, isRise ? R.color.hs_red : R.color.hs_green);
    }

    /** The colour of value against base (a price against the previous close): higher red, lower green. */
    public static int getCompareColor(Context context, String base, String value) {
        return getCompareColorOr(context, base, value, R.color.hs_unchanged);
    }

    /** As getCompareColor, with the colour resource defaultId when either is missing or they are equal. */
    public static int getCompareColorOr(Context context, String base, String value, int defaultId) {
        if (base == null || value == null || base.trim().isEmpty() || value.trim().isEmpty()) {
            return ContextCompat.getColor(context, defaultId);
        }
        return getTextColorOr(context, String.valueOf(parseChange(value) - parseChange(base)), defaultId);
    }

    /** The colour of the rate of change from base to value; no base (0 or missing) shows no change. */
    public static int getRateColor(Context context, String base, String value) {
        if (parseChange(base) == 0f) {
            return ContextCompat.getColor(context, R.color.hs_unchanged);
        }
        return getCompareColor(context, base, value);
    }

    /** A rise or fall background, or the drawable defaultRes when there is no change. */
    public static Drawable getTrendDrawableOr(Context context, float change, int defaultRes) {
        if (change == 0f) {
            return ContextCompat.getDrawable(context, defaultRes);
        }
        return new ColorDrawable(ContextCompat.getColor(context, change > 0 ? R.color.hs_red : R.color.hs_green));
    }

    /** A rise or fall background for the change refer shows; the neutral colour when it shows none. */
    public static Drawable getTrendDrawable(Context context, String refer) {
        float change = parseChange(refer);
        int res = change > 0 ? R.color.hs_red : change < 0 ? R.color.hs_green : R.color.hs_unchanged;
        return new ColorDrawable(ContextCompat.getColor(context, res));
    }

    /** A colour given as #RRGGBB or #AARRGGBB. */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** The fall colour of the current red/green setting (ColorUtil2's). */
    public static int getFallColor() {
        return ColorUtil2.getFallColor();
    }

    /** The colour of the resource colorId (ColorUtil2's). */
    public static int getColorRes(Context context, int colorId) {
        return ColorUtil2.getColorRes(context, colorId);
    }

    /** The rise colour of the current red/green setting (ColorUtil2's). */
    public static int getRiseColor() {
        return ColorUtil2.getRiseColor();
    }
}
