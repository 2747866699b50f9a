/*
 * Describes the VR and VRMA lines as key, label, color and visibility records. getDefaultItems
 * reads the VR settings once and shows each line only when its bean field equals
 * IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.VRBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class VRItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public VRItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<VRItem> getDefaultItems() {
        ArrayList<VRItem> items = new ArrayList<>(2);
        VRBean bean = IndicatorConfig.getVrBean();

        // Keys 1 and 2 equal list position plus one; a new list is built on every call.
        items.add(new VRItem(1, "VR", ResourceUtils.getColor(R.color.zb1), bean.VR == IndicatorConfig.defaultFlag));
        items.add(new VRItem(2, "VRMA", ResourceUtils.getColor(R.color.zb2), bean.VRMA == IndicatorConfig.defaultFlag));

        return items;
    }

}
