/*
 * A ChartEntry carrying a date and a close price as text. It also has public fields that callers
 * set directly: hasPoint (false by default), ratio (0 by default), key, position and icon.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

public class DateContentMarkerBean extends ChartEntry implements IBean {
    private String date;
    private String close;
    public boolean hasPoint = false;
    public float ratio = 0;
    public String key;
    public int position;
    public int icon;

    public String getClose() {
        return close;
    }

    public String getDate() {
        return date;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
