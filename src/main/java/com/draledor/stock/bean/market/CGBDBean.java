/*
 * Three public String fields, bd, gd and rq, with no accessors or logic.
 */
package com.draledor.stock.bean.market;

import com.draledor.common.domain.IBean;

public class CGBDBean implements IBean {

    public String bd;
    public String gd;
    public String rq;

}
