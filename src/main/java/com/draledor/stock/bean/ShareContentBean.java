package com.draledor.stock.bean;

import com.draledor.common.domain.IBean;

/**
 * The content of a finance word to share (fetchFinanceWordContent).
 */
public class ShareContentBean implements IBean {
}
