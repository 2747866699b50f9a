/*
 * Carries one security's flow and activity figures and also acts as a StockBase, so code that
 * works with stock records can take it directly. The StockBase getters map code and name onto
 * securityCode and securityName. The real-time answers come from StockBaseUtil given this bean,
 * and getStockStatus always returns null.
 */
package com.draledor.stock.bean.market.hsgt;

import com.draledor.common.domain.IBean;
import com.draledor.stock.db.StockBase;
import com.draledor.stock.db.StockBaseUtil;

public class SecurityDataBean implements IBean, StockBase {

    private int activeCount;//				   活跃 频次
    private double flowInAmount;//				   流入 金额
    private double tradeAmount;//				   交易 金额
    private double flowOutAmount;//				   流出 金额
    private double flowNetInAmount;//				   净流入 金额
    private String securityName;//证券 简称
    private String securityCode;//证券 代码
    private int dataType;//数据类型 0收盘数据,1盘中数据

    public int getActiveCount() {
        return activeCount;
    }

    @Override
    public int getDataType() {
        return dataType;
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

    /**
     * Worked out on each call by StockBaseUtil.resolveRealTime from this bean; no field stores it.
     */
    @Override
    public String getRealTime() {
        return StockBaseUtil.resolveRealTime(this);
    }

    @Override
    public String getStockCode() {
        return securityCode;
    }

    @Override
    public String getStockName() {
        return securityName;
    }

    @Override
    public String getStockStatus() {
        return null;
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

    @Override
    public boolean isDelayTime() {
        return StockBaseUtil.isRealTimeAvailable(this);
    }

    public void setActiveCount(int activeCount) {
        this.activeCount = activeCount;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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
