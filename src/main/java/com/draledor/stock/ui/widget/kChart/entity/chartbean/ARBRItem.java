/*
 * Describes the two lines of the ARBR panel as key, label, color and visibility records.
 * getDefaultItems reads the ARBR settings bean once and marks each line visible only when its bean
 * field equals IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.ARBRBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class ARBRItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public ARBRItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<ARBRItem> getDefaultItems() {
        ArrayList<ARBRItem> items = new ArrayList<>(2);
        ARBRBean bean = IndicatorConfig.getArbrBean();

        // Each call builds new records, so setting visible on a returned item does not change the
        // bean or any list from an earlier call.
        items.add(new ARBRItem(1, "AR", ResourceUtils.getColor(R.color.zb1), bean.AR == IndicatorConfig.defaultFlag));
        items.add(new ARBRItem(2, "BR", ResourceUtils.getColor(R.color.zb2), bean.BR == IndicatorConfig.defaultFlag));

        return items;
    }
}
