/*
 * Describes the DIF and DIFMA lines of the DMA panel as key, label, color and visibility records.
 * getDefaultItems reads the DMA settings once and shows each line only when its bean field equals
 * IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.DMABean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class DMAItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public DMAItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<DMAItem> getDefaultItems() {
        ArrayList<DMAItem> items = new ArrayList<>(2);
        DMABean bean = IndicatorConfig.getDmaBean();

        // Keys 1 and 2 equal list position plus one, with DIF first and colored zb1.
        items.add(new DMAItem(1, "DIF", ResourceUtils.getColor(R.color.zb1), bean.DIF == IndicatorConfig.defaultFlag));
        items.add(new DMAItem(2, "DIFMA", ResourceUtils.getColor(R.color.zb2), bean.DIFMA == IndicatorConfig.defaultFlag));

        return items;
    }

}
