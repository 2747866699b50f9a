/*
 * Small quote helpers: a fixed code check and blank-to-"0" substitution.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import com.draledor.common.tools.TextFormatUtils;

public class QuoteUtils2 {
    public static String DEFAULT_FLAG = "1";

    /**
     * Whether the code is 10001.
     */
    public static boolean isTargetCode(int code) {
        return code == 10001;
    }

    public static String emptyToZero(String value) {
        // Blank input becomes "0"; anything else returns unchanged.
        return TextFormatUtils.isBlank(value) ? "0" : value;
    }
}
