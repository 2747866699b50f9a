/*
 * Carries one seccode and its detail text as public String fields.
 */
package com.draledor.stock.bean.quotation;

import com.draledor.common.domain.BaseBean;

public class FinanceMarkBean extends BaseBean {
    public String seccode;
    public String detail;
}
