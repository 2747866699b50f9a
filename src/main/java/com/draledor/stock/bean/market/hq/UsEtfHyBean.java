/*
 * Describes an ETF's industry breakdown, its market-cap split and its component position count, as
 * received, using two nested holders. hangye carries one HangYeBean per industry, info one
 * InfoBean with the cap buckets, and num the count as a string. Nothing is computed or checked
 * here, so the weights need not sum to any total and any field may be null.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

import java.util.List;

public class UsEtfHyBean implements IBean{
    private List<HangYeBean> hangye;//	行业
    private InfoBean info;//	市值
    private String num;//	成分持仓股数

    public List<HangYeBean> getHangye() {
        return hangye;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getNum() {
        return num;
    }

    public void setHangye(List<HangYeBean> hangye) {
        this.hangye = hangye;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * One industry row; the weight is a string, so sorting or summing rows needs the caller to
     * parse it first.
     */
    public static class HangYeBean implements IBean {
        private String hangye_name;//	行业
        private String weight;//	权重占比

        public String getHangye_name() {
            return hangye_name;
        }

        public String getWeight() {
            return weight;
        }

        public void setHangye_name(String hangye_name) {
            this.hangye_name = hangye_name;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }

    /**
     * Market-cap figures in four size buckets plus a weighted average, each a separate string with
     * no relation enforced between them.
     */
    public static class InfoBean implements IBean {
        private String large_cap;//	大市值
        private String micro_cap;//	微型市值
        private String mid_cap;//	中市值
        private String small_cap;//	小市值
        private String weighted_average_market_cap;//	加权平均市值

        public String getLarge_cap() {
            return large_cap;
        }

        public String getMicro_cap() {
            return micro_cap;
        }

        public String getMid_cap() {
            return mid_cap;
        }

        public String getSmall_cap() {
            return small_cap;
        }

        public String getWeighted_average_market_cap() {
            return weighted_average_market_cap;
        }

        public void setLarge_cap(String large_cap) {
            this.large_cap = large_cap;
        }

        public void setMicro_cap(String micro_cap) {
            this.micro_cap = micro_cap;
        }

        public void setMid_cap(String mid_cap) {
            this.mid_cap = mid_cap;
        }

        public void setSmall_cap(String small_cap) {
            this.small_cap = small_cap;
        }

        public void setWeighted_average_market_cap(String weighted_average_market_cap) {
            this.weighted_average_market_cap = weighted_average_market_cap;
        }
    }
}
