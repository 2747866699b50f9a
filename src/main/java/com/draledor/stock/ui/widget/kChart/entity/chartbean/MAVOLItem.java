/*
 * Describes the three moving-average lines of the volume panel. getDefaultItems reads the VOL
 * settings bean once and builds each record from one of the bean's three cycles, which serves as
 * both the key and the label suffix. A line is visible only when its MAVOL flag equals
 * IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.VOLBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class MAVOLItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public MAVOLItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<MAVOLItem> getDefaultItems() {
        ArrayList<MAVOLItem> items = new ArrayList<>(3);
        VOLBean bean = IndicatorConfig.getVolBean();

        // The key is the cycle length itself, so a cycle of 5 gives key 5 and label "MAVOL5". If
        // two cycles are equal, two records share a key.
        items.add(new MAVOLItem(bean.moveAverageCycle1, "MAVOL" + bean.moveAverageCycle1, ResourceUtils.getColor(R.color.zb1), bean.MAVOL1 == IndicatorConfig.defaultFlag));
        items.add(new MAVOLItem(bean.moveAverageCycle2, "MAVOL" + bean.moveAverageCycle2, ResourceUtils.getColor(R.color.zb2), bean.MAVOL2 == IndicatorConfig.defaultFlag));
        items.add(new MAVOLItem(bean.moveAverageCycle3, "MAVOL" + bean.moveAverageCycle3, ResourceUtils.getColor(R.color.zb3), bean.MAVOL3 == IndicatorConfig.defaultFlag));

        return items;
    }
}
