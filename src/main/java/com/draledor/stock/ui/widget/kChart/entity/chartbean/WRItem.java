/*
 * Describes the two WR lines as key, label, color and visibility records, keyed by the compute
 * cycles in the WR settings bean. Each line is visible only when its WR flag equals
 * IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.WRBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class WRItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public WRItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<WRItem> getDefaultItems() {
        ArrayList<WRItem> items = new ArrayList<>(2);
        WRBean bean = IndicatorConfig.getWrBean();

        // Labels stay WR1 and WR2 whatever the cycle: a computeCycle1 of 10 gives key 10 and label
        // "WR1", and equal cycles give equal keys.
        items.add(new WRItem(bean.computeCycle1, "WR" + 1, ResourceUtils.getColor(R.color.zb1), bean.WR1 == IndicatorConfig.defaultFlag));
        items.add(new WRItem(bean.computeCycle2, "WR" + 2, ResourceUtils.getColor(R.color.zb2), bean.WR2 == IndicatorConfig.defaultFlag));

        return items;
    }

}
