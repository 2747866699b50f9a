/*
 * Describes the K, D and J lines of the KDJ panel as mutable key, label, color and visibility
 * records. getDefaultItems reads the KDJ settings once and makes each line visible only when its
 * bean field equals IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.KDJBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class KDJItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public KDJItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<KDJItem> getDefaultItems() {
        ArrayList<KDJItem> items = new ArrayList<>(3);
        KDJBean bean = IndicatorConfig.getKdjBean();

        // The three lines take colors zb1 to zb3 with keys 1 to 3, so key minus one equals list
        // position.
        items.add(new KDJItem(1, "K", ResourceUtils.getColor(R.color.zb1), bean.K == IndicatorConfig.defaultFlag));
        items.add(new KDJItem(2, "D", ResourceUtils.getColor(R.color.zb2), bean.D == IndicatorConfig.defaultFlag));
        items.add(new KDJItem(3, "J", ResourceUtils.getColor(R.color.zb3), bean.J == IndicatorConfig.defaultFlag));

        return items;
    }
}
