/*
 * Describes the three RSI lines, keyed by their averaging cycles from the RSI settings bean, each
 * visible when its RSI flag equals IndicatorConfig.defaultFlag. Equality and hashing use only the
 * key, so two items with the same cycle are equal whatever their label, color or visibility.
 */
package com.draledor.stock.ui.widget.kChart.entity.chartbean;

import com.dordevo.kchart.R;
import com.draledor.common.tools.ResourceUtils;
import com.draledor.stock.ui.widget.kChart.entity.index.RSIBean;
import com.draledor.stock.ui.widget.kChart.utils.IndicatorConfig;

import j$.util.Objects;

import java.util.ArrayList;

public class RSIItem {

    public int key;
    public String label;
    public int color;
    public boolean visible;

    public RSIItem(int key, String label, int color, boolean visible) {
        this.key = key;
        this.label = label;
        this.color = color;
        this.visible = visible;
    }

    public static ArrayList<RSIItem> getDefaultItems() {
        ArrayList<RSIItem> items = new ArrayList<>(3);
        RSIBean bean = IndicatorConfig.getRsiBean();

        // Labels are fixed as RSI1 to RSI3 by string concatenation while keys follow the
        // configured cycles; a first cycle of 6 gives key 6 and label "RSI1".
        items.add(new RSIItem(bean.moveAverageCycle1, "RSI" + 1, ResourceUtils.getColor(R.color.zb1), bean.RSI1 == IndicatorConfig.defaultFlag));
        items.add(new RSIItem(bean.moveAverageCycle2, "RSI" + 2, ResourceUtils.getColor(R.color.zb2), bean.RSI2 == IndicatorConfig.defaultFlag));
        items.add(new RSIItem(bean.moveAverageCycle3, "RSI" + 3, ResourceUtils.getColor(R.color.zb3), bean.RSI3 == IndicatorConfig.defaultFlag));

        return items;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RSIItem rsiItem = (RSIItem) o;
        // Boxes key and compares it with the other item's autoboxed key, which gives the same
        // result as comparing the two ints.
        return Integer.valueOf(key).equals(rsiItem.key);
    }

    @Override
    public int hashCode() {
        // Hashes key alone, matching equals, so equal items land in the same hash bucket.
        return Objects.hash(key);
    }
}
