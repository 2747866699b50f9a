/*
 * Carries a US option term structure: a list of strike prices and, for each strike, one item
 * holding the implied volatility for each expiry month. StructureBean owns the two top-level
 * lists, StructureItemBean groups one strike with its expiry rows, and StructureVolItemBean is a
 * single pair of expiry month and volatility. Nothing here links strikePrices to list, so any
 * match between their orders depends on whoever fills them.
 */
package com.draledor.stock.bean.market.option;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

import java.util.List;

/**
 * 美股期权期限结构
 */
public class StructureBean implements IBean {

    /**
     * 各行权价的期限结构数据
     */
    private List<StructureItemBean> list;

    /**
     * 行权价列表
     */
    private List<String> strikePrices;

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes show up in this
     * bean.
     */
    public List<StructureItemBean> getList() {
        return list;
    }

    public List<String> getStrikePrices() {
        return strikePrices;
    }

    public void setList(List<StructureItemBean> list) {
        this.list = list;
    }

    public void setStrikePrices(List<String> strikePrices) {
        this.strikePrices = strikePrices;
    }


    /**
     * Extends ChartEntry, so each strike row can be passed wherever a ChartEntry is expected,
     * carrying ChartEntry's own state alongside these fields.
     */
    public static class StructureItemBean extends ChartEntry implements IBean {
        /**
         * 行权价
         */
        private String strikePrice;

        /**
         * 不同交割月的波动率
         */
        private List<StructureVolItemBean> volatilityStructureVoList;

        public String getStrikePrice() {
            return strikePrice;
        }

        public List<StructureVolItemBean> getVolatilityStructureVoList() {
            return volatilityStructureVoList;
        }

        public void setStrikePrice(String strikePrice) {
            this.strikePrice = strikePrice;
        }

        public void setVolatilityStructureVoList(List<StructureVolItemBean> volatilityStructureVoList) {
            this.volatilityStructureVoList = volatilityStructureVoList;
        }
    }

    public static class StructureVolItemBean implements IBean {

        /**
         * 交割月
         */
        private String expireDate;

        /**
         * 隐含波动率
         */
        private String iv;

        public String getExpireDate() {
            return expireDate;
        }

        public String getIv() {
            return iv;
        }

        public void setExpireDate(String expireDate) {
            this.expireDate = expireDate;
        }

        public void setIv(String iv) {
            this.iv = iv;
        }
    }
}
