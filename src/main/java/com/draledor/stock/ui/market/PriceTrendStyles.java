/*
 * Maps a trend style code to display resources: "A" and "V" get colored variants, and a blank or
 * any other code gets a neutral one. The background tints are fixed ARGB values that all share the
 * alpha 26 and ignore the theme. The arrows and the text color consult ThemeUtils.isRedUp to
 * choose between red and green.
 */
package com.draledor.stock.ui.market;

import android.graphics.Color;

import com.dordevo.quotes.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.StringUtils2;
import theme.ThemeUtils;

public class PriceTrendStyles {
    public static int getBackgroundColor(String style) {
        if (StringUtils2.isBlank(style)) {
            // Blank input returns before the switch and gets the same neutral tint as an unknown
            // code.
            return Color.parseColor("#26999999");
        }
        switch (style) {
            case "A":
                return Color.parseColor("#26F34E46");
            case "V":
                return Color.parseColor("#2637BA7D");
            default:
                return Color.parseColor("#26999999");
        }
    }

    public static int getSmallArrowIcon(String style) {
        if (StringUtils2.isBlank(style)) {
            return R.drawable.mx_small_o;
        }
        switch (style) {
            case "A":
                // When isRedUp is true, "A" gets the red up arrow and "V" the green down arrow;
                // when it is false the colors swap, so the two codes always take opposite colors.
                if (ThemeUtils.isRedUp()) {
                    return R.drawable.mx_small_up_red;
                }
                return R.drawable.mx_small_up_green;
            case "V":
                if (ThemeUtils.isRedUp()) {
                    return R.drawable.mx_small_down_green;
                }
                return R.drawable.mx_small_down_red;
            default:
                return R.drawable.mx_small_o;
        }
    }

    public static int getBigArrowIcon(String style) {
        if (StringUtils2.isBlank(style)) {
            return R.drawable.mx_big_o;
        }
        switch (style) {
            case "A":
                if (ThemeUtils.isRedUp()) {
                    return R.drawable.mx_big_up_red;
                }
                return R.drawable.mx_big_up_green;
            case "V":
                if (ThemeUtils.isRedUp()) {
                    return R.drawable.mx_big_down_green;
                }
                return R.drawable.mx_big_down_red;
            default:
                return R.drawable.mx_big_o;
        }
    }

    public static int getTextColor(String style) {
        if (StringUtils2.isBlank(style)) {
            return ResourceUtils.getColor(R.color.hs_text_left);
        }
        switch (style) {
            case "A":
                // Follows the same red/green choice as the arrow icons, so text and arrow agree;
                // blank and unknown codes get hs_text_left.
                if (ThemeUtils.isRedUp()) {
                    return ResourceUtils.getColor(R.color.hs_red);
                }
                return ResourceUtils.getColor(R.color.hs_green);
            case "V":
                if (ThemeUtils.isRedUp()) {
                    return ResourceUtils.getColor(R.color.hs_green);
                }
                return ResourceUtils.getColor(R.color.hs_red);
            default:
                return ResourceUtils.getColor(R.color.hs_text_left);
        }
    }
}
