/*
 * Models the three lines of the BOLL panel as mutable key, label, color and visibility records.
 * getDefaultItems fetches the BOLL settings once and sets each line visible only when its field
 * equals IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.BOLLBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class BOLLItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public BOLLItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<BOLLItem> getDefaultItems() {
        ArrayList<BOLLItem> items = new ArrayList<>(3);
        BOLLBean bean = IndicatorConfig.getBollBean();

        // Items are added as MID, UPPER, LOWER but keyed 2, 1, 3, so position 0 holds key 2. List
        // index and key cannot be used in place of each other.
        items.add(new BOLLItem(2, "MID", ResourceUtils.getColor(R.color.zb1), bean.MID == IndicatorConfig.defaultFlag));
        items.add(new BOLLItem(1, "UPPER", ResourceUtils.getColor(R.color.zb2), bean.UPPER == IndicatorConfig.defaultFlag));
        items.add(new BOLLItem(3, "LOWER", ResourceUtils.getColor(R.color.zb3), bean.LOWER == IndicatorConfig.defaultFlag));

        return items;
    }

}
