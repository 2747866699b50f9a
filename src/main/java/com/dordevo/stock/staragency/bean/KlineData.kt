/*
 * Mutable entry with upDown defaulting to zero and tradeDate to an empty string.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

class KlineData : IBean {
    var upDown: Double = 0.toDouble()
    var tradeDate: String? = ""
}
