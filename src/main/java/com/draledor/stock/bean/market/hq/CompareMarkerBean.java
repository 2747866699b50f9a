/*
 * A ChartEntry that also carries a date and three vix-named values as text, usable wherever a
 * ChartEntry is expected; it adds only accessors.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

public class CompareMarkerBean extends ChartEntry implements IBean {
    private String date;
    /**
     * The values stay as strings, so parse them before plotting or comparing.
     */
    private String vix;
    private String vix20;
    private String vix30;

    public String getDate() {
        return date;
    }

    public String getVix() {
        return vix;
    }

    public String getVix20() {
        return vix20;
    }

    public String getVix30() {
        return vix30;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setVix(String vix) {
        this.vix = vix;
    }

    public void setVix20(String vix20) {
        this.vix20 = vix20;
    }

    public void setVix30(String vix30) {
        this.vix30 = vix30;
    }
}
