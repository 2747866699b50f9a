/*
 * Mutable holder linking an exchange type to its list of CondTradeEndDateBean entries; either may
 * be null.
 */
package com.dordevo.trade.condorder.createcond.common.data

import com.draledor.common.domain.IBean

data class CondMarketValidDateBean(
    var exchangeType: String?,
    var validDateBeans: List<CondTradeEndDateBean>?
) : IBean {
}
