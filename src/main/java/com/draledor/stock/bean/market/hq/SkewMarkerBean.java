/*
 * Extends ChartEntry so it can be passed wherever a chart entry is expected, and adds four String
 * values named otm, strike, call and put. The added fields are plain text with no parsing, and
 * nothing here ties them to ChartEntry's own state.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.ChartEntry;

public class SkewMarkerBean extends ChartEntry implements IBean {
    private String otm;
    private String strike;
    private String call;
    private String put;

    public String getCall() {
        return call;
    }

    public String getOtm() {
        return otm;
    }

    public String getPut() {
        return put;
    }

    public String getStrike() {
        return strike;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setOtm(String otm) {
        this.otm = otm;
    }

    public void setPut(String put) {
        this.put = put;
    }

    public void setStrike(String strike) {
        this.strike = strike;
    }
}
