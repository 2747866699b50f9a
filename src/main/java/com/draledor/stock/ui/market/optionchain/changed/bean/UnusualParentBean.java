/*
 * BaseBean subclass that carries a list of UnusualOptionBean records in data and an int offset,
 * which reads 0 until set; data stays null until set.
 */
package com.draledor.stock.ui.market.optionchain.changed.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class UnusualParentBean extends BaseBean {

    private List<UnusualOptionBean> data;

    private int offset;

    public List<UnusualOptionBean> getData() {
        return data;
    }

    public int getOffset() {
        return offset;
    }

    public void setData(List<UnusualOptionBean> data) {
        this.data = data;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
