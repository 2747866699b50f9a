package com.draledor.stock.ui.widget.kChart.entity.chartbean;

/**
 * Common base of the chart data holders: the k-line beans (AbstractKlineChartBean) and the
 * minute-chart data (MinsChartData). The servers and views take either through their own type
 * parameters.
 */
public class BaseChartBean {
    /** The request (chart period) this data answers; pages drop data of another period. */
    private int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
