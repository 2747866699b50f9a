/*
 * Adds a single total count to BaseBean's fields; it reads 0 when the response leaves it out.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;

/**
 * 按所选条件筛出的 ETF 数目
 */
public class EtfFilterCountBean extends BaseBean {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
