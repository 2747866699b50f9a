package com.draledor.stock.bean.trans;

import com.draledor.common.domain.IBean;

/**
 * One key point of a stock (queryKeyPoints).
 */
public class KeyPointBean implements IBean {
}
