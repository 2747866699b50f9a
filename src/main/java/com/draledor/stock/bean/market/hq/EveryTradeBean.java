/*
 * Models a list of individual trades for a security. Each DataEntity row holds price, quantity,
 * time, volume, turnover and type as text, and UpdateTime holds three source timestamps. Rows
 * implement VolumeTurnOverInfo by parsing their own volume and turnover strings and passing
 * formatting to NumberConfig. Their Nbr value is computed by NumberFormatHelper from the whole
 * row. The offset and preClosePrice members are public fields rather than accessors.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.domain.IBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.quotes.com.VolumeTurnOverInfo;

import java.util.List;

import numberformat.NumberFormatHelper;

public class EveryTradeBean extends BaseBean {
    /**
     * Public and mutable, read and written directly, and 0 by default.
     */
    public int offset;
    public String preClosePrice;
    private List<DataEntity> data;
    private UpdateTime updateTime;

    public List<DataEntity> getData() {
        return data;
    }

    public UpdateTime getUpdateTime() {
        return updateTime;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setUpdateTime(UpdateTime updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Also used by EveryTradeBeanUS, so changes here affect both trade lists.
     */
    public static class UpdateTime implements IBean {

        private String sourcePushTime;
        private String sourceRecvTime;
        private String sourceTime;

        public String getSourcePushTime() {
            return sourcePushTime;
        }

        /**
         * Each L getter parses its text field with TextFormatUtils.parseLongOrZero at call time.
         * The string stays the stored form, and repeated calls parse it again.
         */
        public long getSourcePushTimeL() {
            return TextFormatUtils.parseLongOrZero(sourcePushTime);
        }

        public String getSourceRecvTime() {
            return sourceRecvTime;
        }

        public long getSourceRecvTimeL() {
            return TextFormatUtils.parseLongOrZero(sourceRecvTime);
        }

        public String getSourceTime() {
            return sourceTime;
        }

        public long getSourceTimeL() {
            return TextFormatUtils.parseLongOrZero(sourceTime);
        }

        public void setSourcePushTime(String sourcePushTime) {
            this.sourcePushTime = sourcePushTime;
        }

        public void setSourceRecvTime(String sourceRecvTime) {
            this.sourceRecvTime = sourceRecvTime;
        }

        public void setSourceTime(String sourceTime) {
            this.sourceTime = sourceTime;
        }
    }

    /**
     * Extends BaseBean and implements VolumeTurnOverInfo, so a row can be passed wherever a
     * VolumeTurnOverInfo is expected.
     */
    public static class DataEntity extends BaseBean implements VolumeTurnOverInfo {

        private String dataType;
        private String price;
        private String quantity;
        private String securityCode;
        private String time;
        private String tp;
        private String turnOver;
        private String type;
        private String volume;
        /**
         * A public field, unlike the accessor-based pushTimeUpdateBean in
         * EveryTradeBeanUS.DataEntity; nothing in this class sets it.
         */
        public PushTimeUpdateBean pushTimeUpdateBean;

        public String getDataType() {
            return dataType;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public String getTime() {
            return time;
        }

        public String getTp() {
            return tp;
        }

        public String getTurnOver() {
            return turnOver;
        }

        @Override
        public double getOriginalTurnOver() {
            // Parses the raw turnover string on each call; the display form comes from
            // getFormatTurnOver instead.
            return TextFormatUtils.parseDoubleOrZero(getTurnOver());
        }

        @Override
        public double getOriginalVolume() {
            return  TextFormatUtils.parseDoubleOrZero(getVolume());
        }

        public String getType() {
            return type;
        }

        public String getVolume() {
            return volume;
        }

        @Override
        public String getFormatVolume() {
            // Delegates formatting to NumberConfig.Companion, passing the raw string rather than
            // the parsed double.
            return NumberConfig.Companion.formatVolume(getVolume());
        }

        @Override
        public String getFormatTurnOver() {
            return NumberConfig.Companion.formatTurnOver(getTurnOver());
        }

        /**
         * 获取Nbr
         */
        public double getOriginalNumber() {
            // Passes the whole row, so the helper may read any of its getters; the values it
            // depends on must be set before calling.
            return NumberFormatHelper.getOriginalNumber(this);
        }

        public void setDataType(String dataType) {
            this.dataType = dataType;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setTp(String tp) {
            this.tp = tp;
        }

        public void setTurnOver(String turnOver) {
            this.turnOver = turnOver;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVolume(String volume) {
            this.volume = volume;
        }

        /**
         * String counterpart of getOriginalNumber, also computed by NumberFormatHelper from this
         * row.
         */
        public String getNumber() {
            return NumberFormatHelper.getNumber(this);
        }
    }
}
