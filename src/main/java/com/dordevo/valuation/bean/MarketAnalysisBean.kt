/*
 * Wraps a nullable, mutable ArrayList of MarketAnalysisItemBean entries as one IBean.
 */
package com.dordevo.valuation.bean

import com.draledor.common.domain.IBean

data class MarketAnalysisBean(
    var list: ArrayList<MarketAnalysisItemBean>?
) : IBean {}
