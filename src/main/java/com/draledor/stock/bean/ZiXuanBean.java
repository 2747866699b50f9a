package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

/**
 * Simple quotes of a list of stocks (the forum's querySimpleQuotes answer): one entry per stock.
 */
public class ZiXuanBean extends BaseBean {
    public List<Quote> data;

    public List<Quote> getData() {
        return data;
    }

    public static class Quote {
        public String securityCode;
        public String name;
        public int dataType;
        public String lastPrice;
        /** The change rate, as the server formats it. */
        public String highAndLowLimited;
    }
}
