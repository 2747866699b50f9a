/*
 * Groups an ETF's asset entries and basic-information entries as KVBean lists, together with a
 * nested holding section. All fields are plain references returned as stored, so any of them may
 * be null when the source left it out.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;

import java.util.List;

public class UsEtfBean implements IBean {
    private List<KVBean> asset;//	资产
    private List<KVBean> base;//	基本资料
    private HoldBean hold;//	持有机构、持股份额以及流通份额

    public List<KVBean> getAsset() {
        return asset;
    }

    public List<KVBean> getBase() {
        return base;
    }

    public HoldBean getHold() {
        return hold;
    }

    public void setAsset(List<KVBean> asset) {
        this.asset = asset;
    }

    public void setBase(List<KVBean> base) {
        this.base = base;
    }

    public void setHold(HoldBean hold) {
        this.hold = hold;
    }

    /**
     * Splits holdings into institutional positions and stake entries, both lists of
     * HoldDetailBean, which are set and read independently of each other.
     */
    public static class HoldBean implements IBean {
        private List<HoldDetailBean> inst;//	机构持仓
        private List<HoldDetailBean> stake;//持股

        public List<HoldDetailBean> getInst() {
            return inst;
        }

        public List<HoldDetailBean> getStake() {
            return stake;
        }

        public void setInst(List<HoldDetailBean> inst) {
            this.inst = inst;
        }

        public void setStake(List<HoldDetailBean> stake) {
            this.stake = stake;
        }
    }
}
