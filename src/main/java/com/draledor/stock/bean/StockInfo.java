/*
 * Public-field bean extending BaseBean that carries a security's code, name, data type, change
 * amount and a hot-tag flag.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class StockInfo extends BaseBean {

    public int dataType;
    public String highAndLowLimited;
    public String name;
    public String securityCode;
    public boolean hotTag;
}
