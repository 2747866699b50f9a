package com.draledor.stock.weibo.circle.bean;

import com.draledor.common.domain.IBean;

/**
 * Answer bean of the asset-management portfolio groups (/cms/etf/getContentCombGroup); its fields join with the ETF pages that read them.
 */
public class ContentCombGroupBean implements IBean {
}
