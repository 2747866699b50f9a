/*
 * Holds nullable total, high-and-low and data-type strings as one mutable IBean.
 */
package com.dordevo.ipo.bean

import com.draledor.common.domain.IBean

data class StockBasicBean(
    var total: String?,
    var highAndLow: String?,
    var dataType: String?
) : IBean
