package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

/**
 * A stock's dividend data.
 */
public class DividendBean implements IBean {
}
