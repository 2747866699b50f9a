/*
 * Describes the PSY and PSYMA lines as key, label, color and visibility records. getDefaultItems
 * reads the PSY settings once and shows each line only when its bean field equals
 * IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.PSYBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class PSYItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public PSYItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.color = color;
        this.label = label;
        this.visible = visible;
    }

    public static ArrayList<PSYItem> getDefaultItems() {
        ArrayList<PSYItem> items = new ArrayList<>(2);
        PSYBean bean = IndicatorConfig.getPsyBean();

        // Keys 1 and 2 equal list position plus one; a new list is built on every call.
        items.add(new PSYItem(1, "PSY", ResourceUtils.getColor(R.color.zb1), bean.PSY == IndicatorConfig.defaultFlag));
        items.add(new PSYItem(2, "PSYMA", ResourceUtils.getColor(R.color.zb2), bean.PSYMA == IndicatorConfig.defaultFlag));

        return items;
    }
}
