/*
 * Describes the single line of the CCI panel by key, label, color and visibility. getDefaultItems
 * reads the CCI settings bean and returns a one-item list whose line is visible only when the
 * bean's CCI field equals IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.CCIBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class CCIItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public CCIItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<CCIItem> getDefaultItems() {
        ArrayList<CCIItem> items = new ArrayList<>(1);
        // The bean is fetched on each call rather than cached here, so every call builds a new
        // list.
        CCIBean bean = IndicatorConfig.getCciBean();

        items.add(new CCIItem(1, "CCI", ResourceUtils.getColor(R.color.zb1), bean.CCI == IndicatorConfig.defaultFlag));

        return items;
    }

}
