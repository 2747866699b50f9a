package com.draledor.stock.ui.widget.kChart.entity.basebean;

import com.draledor.common.domain.IBean;

import chart.ChartPoint;

/**
 * The trade ticks of a stock's chart: one trade mark (date, time, "B"/"S"/"T" flag), its buy and
 * sell sides, and where the chart drew it (x, y).
 */
public class TradeListBean implements IBean, ChartPoint {
    private String tradeDate;
    private String tradeTime;
    private String tradeFlag;
    private SellBuyBean buy;
    private SellBuyBean sell;
    private float x;
    private float y;

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public String getTradeFlag() {
        return tradeFlag;
    }

    public void setTradeFlag(String tradeFlag) {
        this.tradeFlag = tradeFlag;
    }

    public SellBuyBean getBuy() {
        return buy;
    }

    public void setBuy(SellBuyBean buy) {
        this.buy = buy;
    }

    public SellBuyBean getSell() {
        return sell;
    }

    public void setSell(SellBuyBean sell) {
        this.sell = sell;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    /**
     * One side of a trade mark: the average price and the quantity, as the server sends them, and
     * where the chart drew its point (x, y) at which size ratio (radio, 0 to 1).
     */
    public static class SellBuyBean implements IBean {
        private String avgPrice;
        private String count;
        private float x;
        private float y;
        private float radio;

        public float getX() {
            return x;
        }

        public void setX(float x) {
            this.x = x;
        }

        public float getY() {
            return y;
        }

        public void setY(float y) {
            this.y = y;
        }

        public float getRadio() {
            return radio;
        }

        public void setRadio(float radio) {
            this.radio = radio;
        }

        public String getAvgPrice() {
            return avgPrice;
        }

        public void setAvgPrice(String avgPrice) {
            this.avgPrice = avgPrice;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
