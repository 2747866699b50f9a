package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

import java.util.ArrayList;

/**
 * The candles of a stock's K-line chart.
 */
public class KlineBean implements IBean {
    /** One row a candle (or a minute), its fields as the server sends them, the time first; null when none came. */
    public ArrayList<String[]> tradeData;
    /** The previous close, as text. */
    public String preClosePrice;

    public ArrayList<String[]> getTradeData() {
        return tradeData;
    }

    public String getPreClosePrice() {
        return preClosePrice;
    }
}
