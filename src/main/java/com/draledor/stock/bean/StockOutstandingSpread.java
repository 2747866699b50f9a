/*
 * Response bean whose data holds a default spread and parallel string lists of spreads and trade
 * dates.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class StockOutstandingSpread extends BaseBean{


    public static class DataBean extends BaseBean {


        public String defaultSpread;
        public List<String> spreads;
        public List<String> tradeDates;
    }

    public DataBean data;
}
