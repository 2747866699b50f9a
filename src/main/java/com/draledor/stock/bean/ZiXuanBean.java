package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * Simple quotes of a list of stocks (the forum's querySimpleQuotes answer): one entry per stock.
 */
public class ZiXuanBean extends BaseBean {
    public List<StockEntity> data;

    public List<StockEntity> getData() {
        return data;
    }
}
