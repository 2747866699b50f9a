package com.draledor.stock.weibo.circle.bean;

import com.draledor.common.domain.IBean;

/**
 * Answer bean of the stocks of one first-level theme (/cms/etf/typeStockDetail); its fields join with the ETF pages that read them.
 */
public class TypeStockDetailBean implements IBean {
}
