/*
 * Describes the OBV and MAOBV lines as key, label, color and visibility records. getDefaultItems
 * reads the OBV settings once and shows each line only when its bean field equals
 * IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.OBVBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class OBVItem {
    public int key;
    public String label;
    public int color;
    public boolean visible;

    public OBVItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<OBVItem> getDefaultItems() {
        ArrayList<OBVItem> items = new ArrayList<>(2);
        OBVBean bean = IndicatorConfig.getObvBean();

        // Keys 1 and 2 equal list position plus one; a new list is built on every call.
        items.add(new OBVItem(1, "OBV", ResourceUtils.getColor(R.color.zb1), bean.OBV == IndicatorConfig.defaultFlag));
        items.add(new OBVItem(2, "MAOBV", ResourceUtils.getColor(R.color.zb2), bean.MAOBV == IndicatorConfig.defaultFlag));

        return items;
    }

}
