/*
 * Reads stored user preferences and copies them into static ChartSettings fields, the SetUtil
 * companion and the YAxis singleton, putting fixed defaults in place of blank stored values.
 * applyChartSettings is the main entry point. It ends by calling loadVerticalIndicators, which
 * rebuilds the two indicator lists of the IndicatorSelection singleton from stored JSON string
 * arrays. loadDisplayFlags sets two more flags and is called on its own. The loader keeps no state
 * of its own beyond the lazily created instance.
 */
package com.draledor.stock.ui.market.chart.util;

import android.text.TextUtils;

import com.hs.kchart.config.YAxis;
import com.dordevo.kchart.biz.util.KChartSpKeys;
import com.draledor.common.tools.CollectionUtils2;
import com.draledor.common.tools.StringUtils2;
import com.draledor.common.tools.UiUtil;
import com.draledor.stock.ui.widget.kChart.utils.ChartSettings;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorSelection;
import com.draledor.stock.ui.widget.kChart.utils.UserPrefs;

import common.json.JsonParser;
import user.settings.AppSettings;

import java.util.List;

/**
 * K线图设置加载器，负责从配置中读取并同步画图参数。
 */
public class KChartSettingsLoader {

    private static KChartSettingsLoader instance;

    /**
     * Creates the loader on the first call and returns that same instance on every later call.
     */
    public static KChartSettingsLoader getInstance() {
        if (instance == null) {
            instance = new KChartSettingsLoader();
        }
        return instance;
    }

    /**
     * 从本地配置加载画图相关设置
     */
    public void applyChartSettings() {
        ChartSettings.defaultMainIndicator = IndicatorConfig.getMainIndicator();
        ChartSettings.defaultKType = StringUtils2.parseIntOrZero(IndicatorConfig.getExRightSetting());
        // Each of these flags is true only when the stored string is exactly "1"; TextUtils.equals
        // against a non-null literal yields false for a null setting.
        ChartSettings.flagThree = TextUtils.equals(AppSettings.getInstance().getLastPrice(), "1");
        ChartSettings.flagFive = TextUtils.equals(AppSettings.getInstance().getTradePoint(), "1");
        ChartSettings.flagFour = TextUtils.equals(AppSettings.getInstance().getStringCache("k_entrust_point"), "1");
        ChartSettings.selectedIndex = StringUtils2.parseIntOrZero(AppSettings.getInstance().getGap());
        // The stored height key defaults to the medium key, which resolveChartHeight turns into
        // 220 dp in pixels.
        ChartSettings.maxBarCount = resolveChartHeight(AppSettings.getInstance().getString("qt_main_chart_height", "qt_main_chart_height_medium"));
        SetUtil.Companion companion = SetUtil.Companion;
        companion.setEnabled(AppSettings.getInstance().getFlag("QT_K_OPTION", true));
        KChartSpKeys kChartSpKeys = KChartSpKeys.INSTANCE;
        // The three chart keys below follow one pattern: read with an empty default, substitute a
        // fixed name when blank, then hand it to SetUtil; the two axis values also go to YAxis, so
        // both hold the same string.
        String currentKLineType = kChartSpKeys.getString("qt_k_line_type", "");
        if (StringUtils2.isBlank(currentKLineType)) {
            currentKLineType = "CANDLE_STROKE";
        }
        companion.setKLineType(currentKLineType);
        String stringOfK = kChartSpKeys.getString("qt_k_line_yaxis", "");
        if (StringUtils2.isBlank(stringOfK)) {
            stringOfK = "YAXIS_NORMAL";
        }
        companion.setKLineYAxis(stringOfK);
        YAxis.INSTANCE.setCANDLE_YAXIS_TYPE(stringOfK);
        String stringOfMin = kChartSpKeys.getString("qt_min_yaxis", "");
        if (StringUtils2.isBlank(stringOfMin)) {
            stringOfMin = "YAXIS_MIN_FULL";
        }
        companion.setMinYAxis(stringOfMin);
        YAxis.INSTANCE.setMIN_YAXIS_TYPE(stringOfMin);
        // Indicator lists are reloaded last, so a single applyChartSettings call refreshes both
        // the flags and the sub-chart selections.
        loadVerticalIndicators();
    }

    /**
     * Maps the stored height key to pixels: the high key gives 260 dp, the low key gives 180 dp,
     * and a blank, medium or unknown key gives 220 dp.
     */
    private int resolveChartHeight(String height) {
        if (StringUtils2.isBlank(height)) {
            return UiUtil.dipToPxInt(220);
        }
        String heightSignal = height;
        switch (heightSignal) {
            case "qt_main_chart_height_high":
                return UiUtil.dipToPxInt(260);
            case "qt_main_chart_height_low":
                return UiUtil.dipToPxInt(180);
        }
        return UiUtil.dipToPxInt(220);
    }

    /**
     * 加载竖屏副图指标
     */
    public void loadVerticalIndicators() {
        // Each list is cleared before it is refilled, so repeated calls replace the contents
        // rather than append; when the parsed list counts as empty, the list is reset to the
        // single entry VOL.
        UserPrefs userPrefs = UserPrefs.getInstance();
        List<String> shownList = JsonParser.parseArray(userPrefs.getString("qt_vertical_second"), String.class);
        IndicatorSelection.getInstance().getShownIndicators().clear();
        if (!CollectionUtils2.isEmptyCollection(shownList)) {
            IndicatorSelection.getInstance().getShownIndicators().addAll(shownList);
        } else {
            IndicatorSelection.getInstance().getShownIndicators().add("VOL");
        }
        // The second list comes from its own key and falls back to VOL independently of the first
        // list.
        List<String> selectedList = JsonParser.parseArray(userPrefs.getString("qt_vertical_second_min"), String.class);
        IndicatorSelection.getInstance().getSelectedIndicators().clear();
        if (!CollectionUtils2.isEmptyCollection(selectedList)) {
            IndicatorSelection.getInstance().getSelectedIndicators().addAll(selectedList);
            return;
        }
        IndicatorSelection.getInstance().getSelectedIndicators().add("VOL");
    }

    /**
     * 加载画图显示开关
     */
    public void loadDisplayFlags() {
        // The two flags use opposite values: flagOne is set when the tip setting is "1", but
        // flagTwo is set when the hold setting is "0".
        ChartSettings.flagOne = TextUtils.equals(AppSettings.getInstance().getLastPriceTip(), "1");
        ChartSettings.flagTwo = TextUtils.equals(AppSettings.getInstance().getHold(), "0");
    }
}
