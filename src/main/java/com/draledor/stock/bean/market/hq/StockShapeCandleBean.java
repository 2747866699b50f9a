/*
 * Holds one candle for a stock on a kline date: open, high, low, close, last price and previous
 * close, all as Strings. Nothing checks that low is at most open and close, or that high is at
 * least both, so callers drawing the candle must parse the values and guard against bad ones.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

public class StockShapeCandleBean implements IBean {
    private String close;
    private String high;
    private String klineDate;
    private String lastPrice;
    private String low;
    private String open;
    /**
     * Stored apart from close; a caller deriving a change parses both, for example preClose "10"
     * and close "11" give a change of 1, or 10 percent.
     */
    private String preClose;
    private String stockCode;

    public String getClose() {
        return close;
    }

    public String getHigh() {
        return high;
    }

    public String getKlineDate() {
        return klineDate;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public String getLow() {
        return low;
    }

    public String getOpen() {
        return open;
    }

    public String getPreClose() {
        return preClose;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setKlineDate(String klineDate) {
        this.klineDate = klineDate;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public void setPreClose(String preClose) {
        this.preClose = preClose;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }
}
