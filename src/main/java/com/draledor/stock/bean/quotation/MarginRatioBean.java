/*
 * Public-field holder of a stock code and its support flag string.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

public class MarginRatioBean implements IBean {

    // 标的证券代码
    public String stockCode;

    public String supportFlag;
}
