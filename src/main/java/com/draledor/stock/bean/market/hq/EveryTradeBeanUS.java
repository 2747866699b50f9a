/*
 * A trade-list model parallel to EveryTradeBean that reuses its UpdateTime class but has its own
 * DataEntity rows. Each row adds an int tradeNumber and keeps pushTimeUpdateBean behind accessors.
 * Volume and turnover parsing, formatting through NumberConfig and the Nbr values from
 * NumberFormatHelper follow the same pattern as EveryTradeBean.DataEntity. Unlike EveryTradeBean,
 * it has no offset field.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.BaseBean;
import com.draledor.common.tools.TextFormatUtils;
import com.draledor.stock.bean.timeupdate.PushTimeUpdateBean;
import com.draledor.stock.ui.quotes.com.NumberConfig;
import com.draledor.stock.ui.quotes.com.VolumeTurnOverInfo;

import java.util.List;

import numberformat.NumberFormatHelper;

public class EveryTradeBeanUS extends BaseBean {
    private List<DataEntity> data;
    /**
     * A public field kept beside the accessor-based list, as in EveryTradeBean.
     */
    public String preClosePrice;
    /**
     * Typed as EveryTradeBean.UpdateTime, so its timestamp getters and parsing are shared with the
     * other trade list.
     */
    private EveryTradeBean.UpdateTime updateTime;

    public List<DataEntity> getData() {
        return data;
    }

    public EveryTradeBean.UpdateTime getUpdateTime() {
        return updateTime;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public void setUpdateTime(EveryTradeBean.UpdateTime updateTime) {
        this.updateTime = updateTime;
    }

    public static class DataEntity extends BaseBean implements  VolumeTurnOverInfo {

        private String dataType;
        private String price;
        /**
         * Private here with a getter and setter, whereas EveryTradeBean.DataEntity exposes the
         * same field publicly.
         */
        private PushTimeUpdateBean pushTimeUpdateBean;
        private String quantity;
        private String securityCode;
        private String time;
        private String tp;
        /**
         * A primitive int, so a row that never had it set reads 0, which looks the same as an
         * explicit zero.
         */
        private int tradeNumber;
        private String turnOver;
        private String type;
        private String volume;

        public PushTimeUpdateBean getPushTimeUpdateBean() {
            return pushTimeUpdateBean;
        }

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

        public int getTradeNumber() {
            return tradeNumber;
        }

        public String getTurnOver() {
            return turnOver;
        }

        @Override
        public double getOriginalTurnOver() {
            // Parses the stored text on every call, so a later setTurnOver is reflected
            // immediately.
            return TextFormatUtils.parseDoubleOrZero(getTurnOver());
        }

        @Override
        public double getOriginalVolume() {
            return TextFormatUtils.parseDoubleOrZero(getVolume());
        }

        public String getType() {
            return type;
        }

        public String getVolume() {
            return volume;
        }

        /**
         * 成交股数
         */
        @Override
        public String getFormatVolume() {
            // Formats from the raw volume string through NumberConfig, independent of
            // getOriginalVolume.
            return  NumberConfig.Companion.formatVolume(getVolume());
        }

        /**
         * 成交额
         */
        @Override
        public String getFormatTurnOver() {
            return NumberConfig.Companion.formatTurnOver(getTurnOver());
        }
        /**
         * 获取Nbr
         */
        public double getOriginalNumber() {
            // Hands the whole row to NumberFormatHelper, so any field it reads must already be
            // set.
            return NumberFormatHelper.getOriginalNumber(this);
        }

        public void setPushTimeUpdateBean(PushTimeUpdateBean pushTimeUpdateBean) {
            this.pushTimeUpdateBean = pushTimeUpdateBean;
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

        public void setTradeNumber(int tradeNumber) {
            this.tradeNumber = tradeNumber;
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
         * Text form of the Nbr value, computed by NumberFormatHelper from this row like
         * getOriginalNumber.
         */
        public String getNumber() {
            return NumberFormatHelper.getNumber(this);
        }

    }
}
