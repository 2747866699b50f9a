/*
 * Holds the single line record of the BB panel: key, label, color and visibility. getDefaultItems
 * builds a one-entry list whose visibility comes from the B field of the SAR settings bean,
 * compared against IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.SARBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class BBItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public BBItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<BBItem> getDefaultItems() {
        ArrayList<BBItem> items = new ArrayList<>(1);
        SARBean bean = IndicatorConfig.getSarBean();

        // Any value of bean.B other than IndicatorConfig.defaultFlag leaves the line hidden.
        items.add(new BBItem(1, "BB", ResourceUtils.getColor(R.color.zb1), bean.B == IndicatorConfig.defaultFlag));

        return items;
    }

}
