package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * The answer of an intraday (time-sharing) query: one text row a minute in data.tradeData, with
 * the previous close and the trading state of the day.
 */
public class MinsDataBean extends BaseBean {
    public MinsData data;

    public static class MinsData implements IBean {
        /** One row a minute, its fields separated by spaces. */
        public List<String> tradeData;
        public String preClosePrice;
        public String status;
        public String lineDate;
        public String tradeStatusCode;
        public String tradeDateStatus;
        /** Time labels of the chart's axis and how they are spaced (see MinsChartData). */
        public List<String> timeScale;
        public String scaleType;
    }
}
