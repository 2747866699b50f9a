/*
 * Holds an investor's id and name, both nullable and null until set.
 */
package com.draledor.stock.bean.market

import com.draledor.common.domain.IBean

/**
 * 机构标签（/investor/tag）
 */
class InvestorBean : IBean {
    var investorId: String? = null
    var investorName: String? = null
}
