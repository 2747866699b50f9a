/*
 * Shared row data for cabin list entries: code, name, data type, and price texts kept as strings.
 * The StockBase hooks delegate to StockBaseUtil, passing this row. Two rows are equal only when
 * they have the same concrete class, data type and code, and hashCode follows the same two fields.
 */
package com.dordevo.ark.bean;

import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import j$.util.Objects;

public class CabinContentBaseBean implements IBean, StockBase {
    private int dataType;
    private String stockCode;
    private String stockName;
    private String lastPrice;

    /**
     * Defaults to "0", but subclasses that declare their own close field and override the
     * accessors never see this default.
     */
    private String close = "0";
    private String closePercent;
    private String highAndLowLimited;

    public String getClose() {
        return close;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public String getClosePercent() {
        return closePercent;
    }

    public void setClosePercent(String closePercent) {
        this.closePercent = closePercent;
    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getLastPrice() {
        return lastPrice;
    }

    public void setLastPrice(String lastPrice) {
        this.lastPrice = lastPrice;
    }

    public String getHighAndLowLimited() {
        return highAndLowLimited;
    }

    public void setHighAndLowLimited(String highAndLowLimited) {
        this.highAndLowLimited = highAndLowLimited;
    }

    @Override public String getRealTime() {
        // Delegates to StockBaseUtil, which receives this row as its StockBase.
        return StockBaseUtil.resolveRealTime(this);
    }

    @Override public boolean isDelayTime() {
        return StockBaseUtil.isRealTimeAvailable(this);
    }

    @Override public String getStockStatus() {
        // Every row reports status "0", whatever its data.
        return "0";
    }

    @Override public boolean equals(Object obj) {
        // getClass rather than instanceof means Content rows from different beans never equal each
        // other, even with the same code and type.
        return this == obj || obj != null && getClass() == obj.getClass() &&
                dataType == ((CabinContentBaseBean) obj).dataType && Objects.equals(stockCode, ((CabinContentBaseBean) obj).stockCode);
    }

    @Override public int hashCode() {
        // For example, a null code with data type 10000 gives 31 * 0 + 10000 = 10000.
        int hashCode = stockCode != null ? stockCode.hashCode() : 0;
        return 31 * hashCode + dataType;
    }
}
