/*
 * Wraps a single HoldStockBean as the data of a BaseBean response.
 */
package com.draledor.stock.bean;

import com.draledor.common.domain.BaseBean;

public class HoldStockInfoBean extends BaseBean {

    public HoldStockBean data;


}
