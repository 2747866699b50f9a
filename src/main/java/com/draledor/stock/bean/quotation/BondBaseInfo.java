package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.IBean;

/**
 * 可转债基本信息
 */

public class BondBaseInfo implements IBean{
}
