/*
 * BaseBean subclass carrying a list of UnusualOptionV1Bean strategy entries, an int offset that
 * reads 0 until set, and a securityCode string.
 */
package com.draledor.stock.ui.market.optionchain.changed.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class UnusualParentV1Bean extends BaseBean {

    /**
     * getData returns this same list object, so changes made through it show up here.
     */
    private List<UnusualOptionV1Bean> data;

    private int offset;

    private String securityCode;

    public List<UnusualOptionV1Bean> getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public void setData(List<UnusualOptionV1Bean> data) {
        this.data = data;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }
}
