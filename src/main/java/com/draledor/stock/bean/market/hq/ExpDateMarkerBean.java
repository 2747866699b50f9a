/*
 * A BarEntity carrying an expiry date and call and put values as text, plus public key and
 * position fields. The constructor only forwards the chart key, keys and colors to BarEntity.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.IBean;
import com.draledor.stock.ui.widget.chart.entity.BarEntity;

import java.util.List;

public class ExpDateMarkerBean extends BarEntity implements IBean {
    public String key;
    public int position;

    public ExpDateMarkerBean(String chartKey, String[] keys, List<Integer> colors) {
        super(chartKey, keys, colors);
    }

    /**
     * These fields have no initial values, so call, expDate and put stay null until set.
     */
    private String call;
    private String expDate;
    private String put;

    public String getCall() {
        return call;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getPut() {
        return put;
    }

    public void setCall(String call) {
        this.call = call;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setPut(String put) {
        this.put = put;
    }
}
