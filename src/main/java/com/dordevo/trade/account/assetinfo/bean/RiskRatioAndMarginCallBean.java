/*
 * Plain holder for margin account figures: account status, margin call, and total initial and
 * maintenance margin, all kept as strings exactly as set, with no parsing or checks.
 */
package com.dordevo.trade.account.assetinfo.bean;

import com.draledor.common.domain.IBean;

public class RiskRatioAndMarginCallBean implements IBean {
    /**
     * Each field stays null until its setter runs, and the getter returns whatever was stored.
     */
    private String marginAccStatus;

    private String marginCall;

    private String totalInitMargin;

    private String totalMaintenMargin;

    public String getMarginAccStatus() {
        return marginAccStatus;
    }

    public String getMarginCall() {
        return marginCall;
    }

    public String getTotalInitMargin() {
        return totalInitMargin;
    }

    public String getTotalMaintenMargin() {
        return totalMaintenMargin;
    }

    public void setMarginAccStatus(String marginAccStatus) {
        this.marginAccStatus = marginAccStatus;
    }

    public void setMarginCall(String marginCall) {
        this.marginCall = marginCall;
    }

    public void setTotalInitMargin(String totalInitMargin) {
        this.totalInitMargin = totalInitMargin;
    }

    public void setTotalMaintenMargin(String totalMaintenMargin) {
        this.totalMaintenMargin = totalMaintenMargin;
    }
}
