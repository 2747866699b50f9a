/*
 * Describes the EMV and EMVA lines of the EMV panel as key, label, color and visibility records.
 * getDefaultItems reads the EMV settings once and shows each line only when its bean field equals
 * IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.EMVBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class EMVItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public EMVItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<EMVItem> getDefaultItems() {
        ArrayList<EMVItem> items = new ArrayList<>(2);
        EMVBean bean = IndicatorConfig.getEmvBean();

        // Each call creates new records, so changing visible on one list leaves the bean and other
        // lists unchanged.
        items.add(new EMVItem(1, "EMV", ResourceUtils.getColor(R.color.zb1), bean.EMV == IndicatorConfig.defaultFlag));
        items.add(new EMVItem(2, "EMVA", ResourceUtils.getColor(R.color.zb2), bean.EMVA == IndicatorConfig.defaultFlag));

        return items;
    }

}
