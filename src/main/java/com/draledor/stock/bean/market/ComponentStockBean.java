/*
 * Response wrapper whose public data list holds DataBean rows. Each row carries string-valued
 * fields whose names match ComponentBean. There are no accessors or logic, and the list is null
 * until assigned.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.BaseBean;

import java.util.List;

public class ComponentStockBean extends BaseBean {
    public List<DataBean> data;

    public static class DataBean extends BaseBean {
        public String turnOver;

        public String comShsVal;

        public String entrustRatio;

        public String relativeRatio;

        public String securityCode;

        public String PE;

        public String name;

        /**
         * Declared as a String here, while ComponentBean keeps dataType as an int, so moving a row
         * into ComponentBean requires parsing this text.
         */
        public String dataType;

        public String highAndLow;

        public String status;

        public String marketType;

        public String preClosePrice;

        public String lastPrice;

        public String turnOverRatio;

        public String volume;

        public String isRealTime;

        public String speed;

        public String swing;

        public String totalMarketCap;

        public String statusDescription;

        public String PB;

        /**
         * DataBean has no pettm or fundNetInAmount fields, so those ComponentBean fields stay null
         * when filled only from a row.
         */
        public String highAndLowLimited;
    }
}
