/*
 * Carries a grid stock-pool response: an update time plus a list of per-stock entries. Each entry
 * keeps all of its values as Strings, prices and percentages included, and GridStockPoolAdapter
 * formats or parses them only when they are shown. Apart from the server values, the entry carries
 * a highAndLow reference that colours the last price and an unFold flag. Row expansion in the
 * adapter is tracked by stock code rather than by that flag.
 */
package com.dordevo.trade.condorder.girdextension.bean;

import com.draledor.common.domain.IBean;

import java.util.List;

public class GridStockPoolListBean implements IBean
{
    private String updateTime;
    private List<GridStockPoolBean> stockList;

    public String getUpdateTime()
    {
        return updateTime;
    }

    public void setUpdateTime(String updateTime)
    {
        this.updateTime = updateTime;
    }

    public List<GridStockPoolBean> getStockList()
    {
        return stockList;
    }

    public void setStockList(List<GridStockPoolBean> stockList)
    {
        this.stockList = stockList;
    }

    public static class GridStockPoolBean implements IBean
    {
        /**
         * Key for the selected row, the kline cache and the bound-view check in
         * GridStockPoolAdapter.
         */
        private String stockCode;
        private String stockName;
        /**
         * Used twice by the adapter: shown as a signed percent with "--" as fallback, and passed
         * as the colour reference for that same text.
         */
        private String bestYield;
        private String bestStep;
        private String trackType;
        /**
         * Shown after formatDisplayNumber; its rise or fall colour comes from highAndLow, not from
         * this value.
         */
        private String lastPrice;
        /**
         * Passed unparsed, together with cyclicalLow, to the main chart renderer's setUpAndDown.
         */
        private String cyclicalHigh;
        private String cyclicalLow;
        /**
         * Shown as amplitude through appendPercentOrDash.
         */
        private String swing;
        /**
         * Numeric code kept as text; the adapter parses it with parseIntOrZero for the base info,
         * the kline query and the candle build, and passes the raw string to isUsSymbol to choose
         * the date time zone.
         */
        private String dataType;
        /**
         * Applied to the chart only when both startDate and endDate are non-blank.
         */
        private String startDate;
        private String endDate;


        /**
         * Reference value given to setTextColorByRefer to colour the last price; partial refreshes
         * of the last price read it again.
         */
        private String highAndLow;

        public void setHighAndLow(String highAndLow)
        {
            this.highAndLow = highAndLow;
        }

        public String getHighAndLow()
        {
            return highAndLow;
        }

        public String getStockCode()
        {
            return stockCode;
        }

        public void setStockCode(String stockCode)
        {
            this.stockCode = stockCode;
        }

        public String getStockName()
        {
            return stockName;
        }

        public void setStockName(String stockName)
        {
            this.stockName = stockName;
        }

        public String getBestYield()
        {
            return bestYield;
        }

        public void setBestYield(String bestYield)
        {
            this.bestYield = bestYield;
        }

        public String getBestStep()
        {
            return bestStep;
        }

        public void setBestStep(String bestStep)
        {
            this.bestStep = bestStep;
        }

        public String getTrackType()
        {
            return trackType;
        }

        public void setTrackType(String trackType)
        {
            this.trackType = trackType;
        }

        public String getLastPrice()
        {
            return lastPrice;
        }

        public void setLastPrice(String lastPrice)
        {
            this.lastPrice = lastPrice;
        }

        public String getCyclicalHigh()
        {
            return cyclicalHigh;
        }

        public void setCyclicalHigh(String cyclicalHigh)
        {
            this.cyclicalHigh = cyclicalHigh;
        }

        public String getCyclicalLow()
        {
            return cyclicalLow;
        }

        public void setCyclicalLow(String cyclicalLow)
        {
            this.cyclicalLow = cyclicalLow;
        }

        public String getSwing()
        {
            return swing;
        }

        public void setSwing(String swing)
        {
            this.swing = swing;
        }


        public String getDataType()
        {
            return dataType;
        }

        public void setDataType(String dataType)
        {
            this.dataType = dataType;
        }

        public String getStartDate()
        {
            return startDate;
        }

        public void setStartDate(String startDate)
        {
            this.startDate = startDate;
        }

        public String getEndDate()
        {
            return endDate;
        }

        public void setEndDate(String endDate)
        {
            this.endDate = endDate;
        }

        /**
         * GridStockPoolAdapter does not read this flag and decides expansion from its
         * selectedStockCode.
         */
        private boolean unFold;

        public boolean isUnFold()
        {
            return unFold;
        }

        public void setUnFold(boolean unFold)
        {
            this.unFold = unFold;
        }
    }
}
