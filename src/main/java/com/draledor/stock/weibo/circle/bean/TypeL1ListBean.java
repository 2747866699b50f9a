package com.draledor.stock.weibo.circle.bean;

import com.draledor.common.domain.IBean;

/**
 * Answer bean of one first-level theme of the ETF home page (/cms/etf/typeL1List); its fields join with the ETF pages that read them.
 */
public class TypeL1ListBean implements IBean {
}
