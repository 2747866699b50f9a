package com.draledor.stock.ui.widget.chart.entity;

/**
 * A bar chart entry: a BaseBarEntity (string x and y) under the name the bar renderers and data
 * sets use.
 */
public class BarEntry extends BaseBarEntity {
    /** A second value of the bar, read on the data set's second y range (yMin3/yMax3). */
    private String z;

    public BarEntry() {
        super();
    }

    public BarEntry(String x, String y) {
        super(x, y);
    }

    public BarEntry(String x, String y, Object data) {
        super(x, y, data);
    }

    public String getZ() {
        return z;
    }

    public void setZ(String z) {
        this.z = z;
    }
}
