/*
 * Carries a price and rank fixed at construction, plus a reassignable last price; all three are
 * nullable strings.
 */
package com.draledor.stock.ui.market.fragment.consult.agencyrating.bean

import com.draledor.common.domain.IBean

data class AgencyRatingBean(
    val price: String?,
    val rank: String?,
    var lastPrice: String?
) : IBean
