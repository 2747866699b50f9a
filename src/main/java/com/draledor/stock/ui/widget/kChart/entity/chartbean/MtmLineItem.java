/*
 * Builds the two MTM chart lines, MTM and MTMA. Each line's selected state comes from the matching
 * int field of the MTMBean that IndicatorConfig returns.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.MTMBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class MtmLineItem {

    public int index;

    public String label;             // 显示标签

    public int color;                  // 颜色

    /**
     * True only when the bean's field for this line equals IndicatorConfig.defaultFlag.
     */
    public boolean selected;                // 是否启用

    public MtmLineItem(int index, String label, int color, boolean selected) {
        this.index = index;
        this.label = label;
        this.color = color;
        this.selected = selected;
    }


    /**
     * 创建MTM指标项
     */
    public static ArrayList<MtmLineItem> createMtmItems() {
        // The capacity is 2 because the list always holds exactly the MTM and MTMA items, in that
        // order.
        ArrayList<MtmLineItem> mtmItems = new ArrayList<>(2);

        MTMBean mtmBean = IndicatorConfig.getMtmBean();

        // Index 1 with colour zb1 is MTM, and index 2 with colour zb2 is MTMA; any bean value
        // other than defaultFlag leaves the line unselected.
        mtmItems.add(new MtmLineItem(1, "MTM", ResourceUtils.getColor(R.color.zb1), mtmBean.MTM == IndicatorConfig.defaultFlag));
        mtmItems.add(new MtmLineItem(2, "MTMA", ResourceUtils.getColor(R.color.zb2), mtmBean.MTMA == IndicatorConfig.defaultFlag));
        return mtmItems;
    }
}
