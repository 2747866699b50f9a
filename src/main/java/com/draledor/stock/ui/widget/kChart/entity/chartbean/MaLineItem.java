/*
 * Builds the moving-average lines for the chart from the configured MA parameter map that
 * IndicatorConfig returns. createMaItems reads the keys MA1 through MA7 in order and makes one
 * item for each key that is present, with no enabled flag. An absent key is skipped with no
 * placeholder. Key MAN always gets colour resource zbN, so a line keeps its colour when an earlier
 * key is missing.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;
import java.util.Map;

public class MaLineItem {


    /**
     * Comes from parseIntOrZero on the configured string, while the label keeps that string as it
     * is.
     */
    public int period;           // MA周期

    public String label;               // 显示标签

    public int color;                       // 颜色

    public MaLineItem(int period, String label, int color) {
        this.period = period;
        this.label = label;
        this.color = color;
    }


    /**
     * Builds a new list on each call; the list is empty when none of the seven keys is present.
     */
    public static ArrayList<MaLineItem> createMaItems() {

        ArrayList<MaLineItem> maItems = new ArrayList<>();

        Map<String, String> maParams = IndicatorConfig.getMaParams();

        if (maParams.get("MA1") != null) {
            // Example: if MA1 maps to "5", the item has period 5, label "MA5" and the zb1 colour.
            maItems.add(new MaLineItem(TextFormatUtils.parseIntOrZero(maParams.get("MA1")), "MA" + maParams.get("MA1"), ResourceUtils.getColor(R.color.zb1)));
        }

        if (maParams.get("MA2") != null) {
            maItems.add(new MaLineItem(TextFormatUtils.parseIntOrZero(maParams.get("MA2")), "MA" + maParams.get("MA2"), ResourceUtils.getColor(R.color.zb2)));
        }

        if (maParams.get("MA3") != null) {
            maItems.add(new MaLineItem(TextFormatUtils.parseIntOrZero(maParams.get("MA3")), "MA" + maParams.get("MA3"), ResourceUtils.getColor(R.color.zb3)));
        }

        if (maParams.get("MA4") != null) {
            maItems.add(new MaLineItem(TextFormatUtils.parseIntOrZero(maParams.get("MA4")), "MA" + maParams.get("MA4"), ResourceUtils.getColor(R.color.zb4)));
        }

        if (maParams.get("MA5") != null) {
            maItems.add(new MaLineItem(TextFormatUtils.parseIntOrZero(maParams.get("MA5")), "MA" + maParams.get("MA5"), ResourceUtils.getColor(R.color.zb5)));
        }

        if (maParams.get("MA6") != null) {
            maItems.add(new MaLineItem(TextFormatUtils.parseIntOrZero(maParams.get("MA6")), "MA" + maParams.get("MA6"), ResourceUtils.getColor(R.color.zb6)));
        }

        if (maParams.get("MA7") != null) {
            maItems.add(new MaLineItem(TextFormatUtils.parseIntOrZero(maParams.get("MA7")), "MA" + maParams.get("MA7"), ResourceUtils.getColor(R.color.zb7)));
        }
        return maItems;


    }
}
