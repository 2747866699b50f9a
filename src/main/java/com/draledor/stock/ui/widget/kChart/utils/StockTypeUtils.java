/*
 * Static helpers that test instrument type strings and codes against fixed values, and pick a
 * localized unit label for a code.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;

import app.chart5.ChartState;

public class StockTypeUtils {
    /**
     * A null type throws NullPointerException, because equals is called on it.
     */
    public static boolean isSpecialType(String type) {
        return type.equals("3") || type.equals("7");
    }

    public static boolean isSpecialCode(int code) {
        return code == 20003;
    }

    /**
     * Gets the type string for the code from ChartState.chart.cjType and maps it to a label. Types
     * "3" and "5" give an empty string, and any type not listed falls to the common stock label.
     */
    public static String getTypeName(int code) {
        String type = ChartState.chart.cjType(code);
        switch (type) {
            case "4":
                return ResourceUtils.getStringById(R.string.k_unit_piece);
            case "2":
                return ResourceUtils.getStringById(R.string.stock_a);
            case "3":
            case "5":
                return "";
            default:
                return ResourceUtils.getStringById(R.string.common_stock);
        }
    }
}
