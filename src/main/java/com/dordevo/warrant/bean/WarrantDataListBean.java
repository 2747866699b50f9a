/*
 * Wraps a list of WarrantDataBean records, each describing one warrant with string fields plus an
 * int data type. WarrantDataBean also fulfils StockBase: its stock code, name and status getters
 * return the securityCode, name and status fields. Its getRealTime and isDelayTime results are
 * computed by StockBaseUtil from the bean on each call. A single bean can be built from JSON text
 * with objectFromData. Most getters return stored values unchanged, but getVolume formats its
 * value on read.
 */
package com.dordevo.warrant.bean;

import android.text.TextUtils;

import com.welvilio.sdk.agent.engine.external.GsonInstrumentation;
import com.welvilio.sdk.agent.engine.external.Instrumented;
import com.google.gson.Gson;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.NumberFormatter;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

import java.util.List;

public class WarrantDataListBean implements IBean {

    /**
     * Null until set. setWarrantData stores the given list reference itself, so later changes to
     * that list show through getWarrantData.
     */
    private List<WarrantDataBean> warrantData;

    public List<WarrantDataBean> getWarrantData() {
        return warrantData;
    }

    public void setWarrantData(List<WarrantDataBean> warrantData) {
        this.warrantData = warrantData;
    }

    /**
     * Every property is a private field whose setter stores the value as given. Only getVolume,
     * getRealTime and isDelayTime compute their result, and getStockCode, getStockName and
     * getStockStatus repeat other fields.
     */
    @Instrumented
    public static class WarrantDataBean implements StockBase, IBean {

        private String leverageRatio;
        private String compareToDueDate;
        private String name;
        /**
         * The only non-string field, an int that reads 0 when never set; WarrantsBean's dataType
         * is a String instead.
         */
        private int dataType;
        private String status;
        private String warrantScore;
        private String highAndLowLimited;
        private String recoveryPriceRate;
        private String exchangeRate;
        private String lastPrice;
        private String impliedVolatili;
        private String strikePrice;
        private String securityCode;
        private String dueDate;
        private String premium;
        private String streetGoodRatio;
        private String priceInOut;
        private String volume;
        private String leverage;
        private String recoveryPrice;
        private String strikePriceRate;

        /**
         * Builds a new Gson on every call and passes it, the JSON and WarrantDataBean.class to
         * GsonInstrumentation.fromJson, returning that result as-is; no Gson instance is kept
         * between calls.
         */
        public static WarrantDataBean objectFromData(String json) {

            return GsonInstrumentation.fromJson(new Gson(), json, WarrantDataBean.class);
        }

        public String getCompareToDueDate() {
            return compareToDueDate;
        }

        /**
         * Implements StockBase with the raw int, so a bean whose data type was never set reports
         * 0.
         */
        @Override
        public int getDataType() {
            return dataType;
        }

        public String getDueDate() {
            return dueDate;
        }

        public String getExchangeRate() {
            return exchangeRate;
        }

        public String getHighAndLowLimited() {
            return highAndLowLimited;
        }

        public String getImpliedVolatili() {
            return impliedVolatili;
        }

        public String getLastPrice() {
            return lastPrice;
        }

        public String getLeverage() {
            return leverage;
        }

        public String getLeverageRatio() {
            return leverageRatio;
        }

        public String getName() {
            return name;
        }

        public String getPremium() {
            return premium;
        }

        public String getPriceInOut() {
            return priceInOut;
        }

        /**
         * No stored field backs this value; StockBaseUtil.resolveRealTime recomputes it from this
         * bean each time it is read.
         */
        @Override
        public String getRealTime() {
            return StockBaseUtil.resolveRealTime(this);
        }

        public String getRecoveryPrice() {
            return recoveryPrice;
        }

        public String getRecoveryPriceRate() {
            return recoveryPriceRate;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Returns the same field as getSecurityCode, so setSecurityCode changes both.
         */
        @Override
        public String getStockCode() {
            return securityCode;
        }

        /**
         * Returns the same value as getName.
         */
        @Override
        public String getStockName() {
            return name;
        }

        /**
         * Returns the same value as getStatus.
         */
        @Override
        public String getStockStatus() {
            return status;
        }

        public String getStreetGoodRatio() {
            return streetGoodRatio;
        }

        public String getStrikePrice() {
            return strikePrice;
        }

        public String getStrikePriceRate() {
            return strikePriceRate;
        }

        /**
         * Unlike the other getters, this does not return the stored string. A null or empty volume
         * becomes "--", since TextUtils.isEmpty covers both cases; anything else goes through
         * NumberFormatter.formatOrDash with 2 as its second argument. So setVolume followed by
         * getVolume need not give back the same text: for example, setVolume("") then getVolume()
         * returns "--".
         */
        public String getVolume() {
            if (TextUtils.isEmpty(volume)){
                return "--";
            }
            return NumberFormatter.formatOrDash(volume, 2);
        }

        public String getWarrantScore() {
            return warrantScore;
        }

        /**
         * Returns StockBaseUtil.isRealTimeAvailable(this) unchanged, recomputed on each call.
         */
        @Override
        public boolean isDelayTime() {
            return StockBaseUtil.isRealTimeAvailable(this);
        }

        public void setCompareToDueDate(String compareToDueDate) {
            this.compareToDueDate = compareToDueDate;
        }

        public void setDataType(int dataType) {
            this.dataType = dataType;
        }

        public void setDueDate(String dueDate) {
            this.dueDate = dueDate;
        }

        public void setExchangeRate(String exchangeRate) {
            this.exchangeRate = exchangeRate;
        }

        public void setHighAndLowLimited(String highAndLowLimited) {
            this.highAndLowLimited = highAndLowLimited;
        }

        public void setImpliedVolatili(String impliedVolatili) {
            this.impliedVolatili = impliedVolatili;
        }

        public void setLastPrice(String lastPrice) {
            this.lastPrice = lastPrice;
        }

        public void setLeverage(String leverage) {
            this.leverage = leverage;
        }

        public void setLeverageRatio(String leverageRatio) {
            this.leverageRatio = leverageRatio;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPremium(String premium) {
            this.premium = premium;
        }

        public void setPriceInOut(String priceInOut) {
            this.priceInOut = priceInOut;
        }

        public void setRecoveryPrice(String recoveryPrice) {
            this.recoveryPrice = recoveryPrice;
        }

        public void setRecoveryPriceRate(String recoveryPriceRate) {
            this.recoveryPriceRate = recoveryPriceRate;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStreetGoodRatio(String streetGoodRatio) {
            this.streetGoodRatio = streetGoodRatio;
        }

        public void setStrikePrice(String strikePrice) {
            this.strikePrice = strikePrice;
        }

        public void setStrikePriceRate(String strikePriceRate) {
            this.strikePriceRate = strikePriceRate;
        }

        /**
         * Stores the raw text; formatting happens only in getVolume.
         */
        public void setVolume(String volume) {
            this.volume = volume;
        }

        public void setWarrantScore(String warrantScore) {
            this.warrantScore = warrantScore;
        }
    }
}
