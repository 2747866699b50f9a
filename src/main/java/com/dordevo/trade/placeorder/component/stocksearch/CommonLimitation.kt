/*
 * Holds a limit code and its message, both null by default.
 */
package com.dordevo.trade.placeorder.component.stocksearch

import com.draledor.common.domain.IBean

data class CommonLimitation(
    var limitCode: String? = null,
    var limitMsg: String? = null
) : IBean
