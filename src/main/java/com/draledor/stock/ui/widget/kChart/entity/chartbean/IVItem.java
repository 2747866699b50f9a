/*
 * Supplies the single IV line record of key, label, color and visibility. getDefaultItems reads no
 * settings bean and always marks the line visible.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;

import java.util.ArrayList;

public class IVItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public IVItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<IVItem> getDefaultItems() {
        ArrayList<IVItem> items = new ArrayList<>(1);

        // The color is resolved through ResourceUtils from zb1 on each call, the same resource the
        // other panels use for their first line.
        items.add(new IVItem(1, "IV", ResourceUtils.getColor(R.color.zb1), true));

        return items;
    }

}
