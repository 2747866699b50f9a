/*
 * Builds the EMA lines for the chart from the configured EMA parameter map that IndicatorConfig
 * returns. createEmaItems reads the keys EMA1 through EMA7 in order and makes one enabled item for
 * each key that is present. An absent key is skipped with no placeholder. Key EMAN always gets
 * colour resource zbN, even when earlier keys are missing, so an item's colour follows its key and
 * not its list position.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;
import java.util.Map;

public class EmaLineItem {

    /**
     * Comes from parseIntOrZero on the configured string, while the label uses that string
     * unchanged, so the two agree only when the string is a plain integer.
     */
    public int period;    // EMA周期

    public String label;           // 显示标签

    public int color;                   // 颜色

    /**
     * createEmaItems always passes true.
     */
    public boolean enabled;                // 是否启用

    public EmaLineItem(int period, String label, int color, boolean enabled) {
        this.period = period;
        this.label = label;
        this.color = color;
        this.enabled = enabled;
    }




    /**
     * Builds a new list on each call, so editing the result does not affect later calls; the list
     * is empty when the map has none of the seven keys.
     */
    public static ArrayList<EmaLineItem> createEmaItems() {
        ArrayList<EmaLineItem> emaItems = new ArrayList<>();

        Map<String, String> emaParams = IndicatorConfig.getEmaParams();

        if (emaParams.get("EMA1") != null) {
            // Example: if EMA1 maps to "12", the item has period 12, label "EMA12" and the zb1
            // colour.
            emaItems.add(new EmaLineItem(TextFormatUtils.parseIntOrZero(emaParams.get("EMA1")), "EMA" + emaParams.get("EMA1"), ResourceUtils.getColor(R.color.zb1), true));
        }

        if (emaParams.get("EMA2") != null) {
            emaItems.add(new EmaLineItem(TextFormatUtils.parseIntOrZero(emaParams.get("EMA2")), "EMA" + emaParams.get("EMA2"), ResourceUtils.getColor(R.color.zb2), true));
        }

        if (emaParams.get("EMA3") != null) {
            emaItems.add(new EmaLineItem(TextFormatUtils.parseIntOrZero(emaParams.get("EMA3")), "EMA" + emaParams.get("EMA3"), ResourceUtils.getColor(R.color.zb3), true));
        }

        if (emaParams.get("EMA4") != null) {
            emaItems.add(new EmaLineItem(TextFormatUtils.parseIntOrZero(emaParams.get("EMA4")), "EMA" + emaParams.get("EMA4"), ResourceUtils.getColor(R.color.zb4), true));
        }

        if (emaParams.get("EMA5") != null) {
            emaItems.add(new EmaLineItem(TextFormatUtils.parseIntOrZero(emaParams.get("EMA5")), "EMA" + emaParams.get("EMA5"), ResourceUtils.getColor(R.color.zb5), true));
        }

        if (emaParams.get("EMA6") != null) {
            emaItems.add(new EmaLineItem(TextFormatUtils.parseIntOrZero(emaParams.get("EMA6")), "EMA" + emaParams.get("EMA6"), ResourceUtils.getColor(R.color.zb6), true));
        }

        if (emaParams.get("EMA7") != null) {
            emaItems.add(new EmaLineItem(TextFormatUtils.parseIntOrZero(emaParams.get("EMA7")), "EMA" + emaParams.get("EMA7"), ResourceUtils.getColor(R.color.zb7), true));
        }
        return emaItems;
    }

}
