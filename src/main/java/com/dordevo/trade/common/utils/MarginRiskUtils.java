/*
 * Maps a margin risk level, given as a string, to display text and colour resources. In both
 * methods, levels 1 to 4 map in turn to the safe, warning, danger and close resources.
 */
package com.dordevo.trade.common.utils;

import android.text.TextUtils;

import androidx.annotation.ColorInt;

import com.dordevo.trade.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;

public class MarginRiskUtils {
    public static String zeroIfEmpty(final String s) {
        // Null or empty input becomes "0"; any other string, including blanks, is returned
        // unchanged.
        return TextUtils.isEmpty(s) ? "0" : s;

    }

    public static String getMarginRiskText(String uranium, boolean miniature) {
        int mValue = TextFormatUtils.parseIntOrZero(uranium);
        // For example, "3" with miniature true selects ts_margin_risk_danger_s, and with miniature
        // false selects ts_margin_risk_danger.
        return ResourceUtils.getStringById(
                mValue == 1 ?
                        (miniature ? R.string.ts_margin_risk_safe_s : R.string.ts_margin_risk_safe) :
                        mValue == 2 ? (miniature ? R.string.ts_margin_risk_warning_s : R.string.ts_margin_risk_warning) :
                                mValue == 3 ? (miniature ? R.string.ts_margin_risk_danger_s : R.string.ts_margin_risk_danger) :
                                        mValue == 4 ? (miniature ? R.string.ts_margin_risk_close_s : R.string.ts_margin_risk_close) :
                                                0
        );
    }

    @ColorInt
    public static int getMarginRiskColor(String uranium) {
        int mValue = TextFormatUtils.parseIntOrZero(uranium);
        // Uses the same 1-to-4 mapping as getMarginRiskText, but with the *_new colour resources
        // and no short variant.
        return ResourceUtils.getColor(
                mValue == 1 ? R.color.margin_risk_safe_new :
                        mValue == 2 ? R.color.margin_risk_warning_new :
                                mValue == 3 ? R.color.margin_risk_danger_new :
                                        mValue == 4 ? R.color.margin_risk_close_new :
                                                0
        );
    }
}
