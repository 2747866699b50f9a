package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

import java.util.List;

/**
 * The answer of a five-day intraday query: one entry a day in data.tradeData, each with its date,
 * its first price (zsj) and one text row a minute (as MinsDataBean).
 */
public class Mins5DayBean implements IBean {
    public Mins5Data data;

    public static class Mins5Data implements IBean {
        public List<DayData> tradeData;
        public String preClosePrice;
        public String status;
        public String tradeStatusCode;
    }

    public static class DayData implements IBean {
        public String date;
        public String zsj;
        public List<String> data;
    }
}
