/*
 * Wraps a list of active securities, each with an activity count and inflow, outflow, trade and
 * net amounts, and extends BaseBean. The element type is the nested SecurityDataBean declared
 * here. Inside this file it shadows the standalone SecurityDataBean of the same package, so the
 * two types are not interchangeable.
 */
package com.draledor.stock.bean.market.hsgt;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class FundActiveSecurityBean extends BaseBean {

    private List<SecurityDataBean> data;

    public List<SecurityDataBean> getData() {
        return data;
    }

    public void setData(List<SecurityDataBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every instance holds a reference to an enclosing
     * FundActiveSecurityBean and cannot be created without one. Amounts are doubles and read as
     * 0.0 when unset; no relation between inflow, outflow and net is enforced.
     */
    public class SecurityDataBean extends BaseBean {

        private String securityName;//			   证券 简称
        private String securityCode;//			   证券 代码
        private int activeCount;//				   活跃 频次
        private double flowInAmount;//				   流入 金额
        private double tradeAmount;//				   交易 金额
        private double flowOutAmount;//				   流出 金额
        private double flowNetInAmount;//				   净买 金额

        public int getActiveCount() {
            return activeCount;
        }

        public double getFlowInAmount() {
            return flowInAmount;
        }

        public double getFlowNetInAmount() {
            return flowNetInAmount;
        }

        public double getFlowOutAmount() {
            return flowOutAmount;
        }

        public String getSecurityCode() {
            return securityCode;
        }

        public String getSecurityName() {
            return securityName;
        }

        public double getTradeAmount() {
            return tradeAmount;
        }

        public void setActiveCount(int activeCount) {
            this.activeCount = activeCount;
        }

        public void setFlowInAmount(double flowInAmount) {
            this.flowInAmount = flowInAmount;
        }

        public void setFlowNetInAmount(double flowNetInAmount) {
            this.flowNetInAmount = flowNetInAmount;
        }

        public void setFlowOutAmount(double flowOutAmount) {
            this.flowOutAmount = flowOutAmount;
        }

        public void setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
        }

        public void setSecurityName(String securityName) {
            this.securityName = securityName;
        }

        public void setTradeAmount(double tradeAmount) {
            this.tradeAmount = tradeAmount;
        }
    }
}
