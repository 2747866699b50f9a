package com.draledor.stock.bean.trans;

import com.draledor.common.domain.IBean;

/**
 * The short-selling information of a stock (queryShortInfo).
 */
public class ShortInfoBean implements IBean {
}
