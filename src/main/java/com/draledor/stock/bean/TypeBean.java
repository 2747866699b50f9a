package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

/**
 * One entry of QuotePermissionBean's original permission list (the Java form of the quote permission's OriginalItem);
 * nothing reads its fields.
 */
public class TypeBean implements IBean {
}
