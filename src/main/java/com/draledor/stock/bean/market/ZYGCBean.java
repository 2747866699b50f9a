/*
 * Holds one main business composition row as five public string fields.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

/**
 * 主营构成
 */
public class ZYGCBean implements IBean {

    public String business;
    public String currency;
    public String income;
    public String time;
    public String rate;
}
