/*
 * Mutable static chart defaults; the main indicator and ex-right type are copied from
 * IndicatorConfig once at class load, so the default "1" becomes 1.
 */
package com.draledor.stock.ui.widget.kChart.utils;

import com.draledor.common.tools.TextFormatUtils;
import com.draledor.common.tools.UiUtil;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 图表设置
 */
public class ChartSettings {

    /**
     * Offers BBI and VWAP beyond the four names in IndicatorConfig.mainIndicators.
     */
    public static ArrayList<String> allMainIndicators = new ArrayList(Arrays.asList("MA", "BOLL", "EMA", "SAR", "BBI", "VWAP"));
    public static String defaultMainIndicator = IndicatorConfig.defaultMainIndicator;
    public static int defaultKType = TextFormatUtils.parseIntOrZero(IndicatorConfig.defaultExRight);

    public static boolean flagOne = false;
    public static boolean flagTwo = false;
    /**
     * 200 dp converted to pixels once, at class load.
     */
    public static int maxBarCount = UiUtil.dipToPxInt(200);
    public static int selectedIndex = 0;
    public static boolean flagThree = false;
    public static boolean flagFour = false;
    public static boolean flagFive = false;

}
