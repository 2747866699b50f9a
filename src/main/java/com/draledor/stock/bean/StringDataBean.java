/*
 * Public-field bean extending BaseBean that carries money, data and amount as plain strings.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class StringDataBean extends BaseBean {

    public String money;

    public String data;

    public String amount;
}
