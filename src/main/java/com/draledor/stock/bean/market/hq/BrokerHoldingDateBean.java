/*
 * A BaseBean subclass that adds one nullable string payload, with a plain getter and setter.
 */
package com.draledor.stock.bean.market.hq;

import com.draledor.common.domain.BaseBean;

/**
 * 券商持股数据的最新更新日期（不经 Rs 包装，日期在 data 中）
 */
public class BrokerHoldingDateBean extends BaseBean {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
