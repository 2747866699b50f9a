/*
 * Describes the DIF, DEA and MACD lines of the MACD panel as mutable key, label, color and
 * visibility records. getDefaultItems reads the MACD settings once and makes each line visible
 * only when its bean field equals IndicatorConfig.defaultFlag.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.MACDBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import java.util.ArrayList;

public class MACDItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public MACDItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<MACDItem> getDefaultItems() {
        ArrayList<MACDItem> items = new ArrayList<>(3);
        MACDBean bean = IndicatorConfig.getMacdBean();

        // Keys 1 to 3 follow insertion order and colors zb1 to zb3, so key minus one equals list
        // position.
        items.add(new MACDItem(1, "DIF", ResourceUtils.getColor(R.color.zb1), bean.DIF == IndicatorConfig.defaultFlag));
        items.add(new MACDItem(2, "DEA", ResourceUtils.getColor(R.color.zb2), bean.DEA == IndicatorConfig.defaultFlag));
        items.add(new MACDItem(3, "MACD", ResourceUtils.getColor(R.color.zb3), bean.MACD == IndicatorConfig.defaultFlag));

        return items;
    }

}
