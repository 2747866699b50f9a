/*
 * Holds a new stock entry's numeric id, security code and name.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

public class SimpleNewStockBean implements IBean {

    public long id;
    public String securityCode;
    public String name;
}
