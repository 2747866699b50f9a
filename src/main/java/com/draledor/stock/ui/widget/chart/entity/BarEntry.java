package com.draledor.stock.ui.widget.chart.entity;

/**
 * A bar chart entry: a BaseBarEntity (string x and y) under the name the bar renderers and data
 * sets use.
 */
public class BarEntry extends BaseBarEntity {
    public BarEntry() {
        super();
    }

    public BarEntry(String x, String y) {
        super(x, y);
    }

    public BarEntry(String x, String y, Object data) {
        super(x, y, data);
    }
}
