/*
 * Mutable holder whose fields are set after construction; numeric fields default to zero and
 * strings to null.
 */
package com.dordevo.stock.staragency.bean

import com.draledor.common.domain.IBean

class HoldChange : IBean {

    var securityCode: String? = null
    var securityName: String? = null
    var upDown: String? = null
    var dataType: Int = 0
    var holdingsPortfolioPer: Double = 0.toDouble()
    var sharesChange: String? = null
    var holdType: Int = 0
}
