/*
 * Holds optional provider and exemption identifier strings, both defaulting to null.
 */
package com.draledor.stock.bean.quotation

import com.draledor.common.domain.IBean

data class RecommendSourceBean(
    val provider: String? = null,
    val exemptionPdpId: String? = null
) : IBean
