/*
 * Data holder for a depth chart: buy-side and sell-side ChartEntry lists plus min and max bounds,
 * with plain getters and setters and no validation. Fields that were never set stay null.
 */
package com.dordevo.quotes.ui.detail.deep;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.List;

public class DeepChartBean implements IBean {
    /**
     * The bounds are kept as the strings they were set to; nothing here parses or orders them, so
     * callers convert them themselves.
     */
    private String min;
    private String max;
    private List<ChartEntry> buyLevelList;
    private List<ChartEntry> sellLevelList;

    public List<ChartEntry> getBuyLevelList() {
        return buyLevelList;
    }


    public String getMax() {
        return max;
    }


    public String getMin() {
        return min;
    }

    public List<ChartEntry> getSellLevelList() {
        return sellLevelList;
    }

    public void setBuyLevelList(List<ChartEntry> buyLevelList) {
        this.buyLevelList = buyLevelList;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setSellLevelList(List<ChartEntry> sellLevelList) {
        this.sellLevelList = sellLevelList;
    }
}
