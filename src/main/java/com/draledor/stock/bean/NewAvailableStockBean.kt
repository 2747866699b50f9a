/*
 * Holds three mutable nullable counts and a read-only operateTime string.
 */
package com.draledor.stock.bean

import com.draledor.common.domain.IBean

class NewAvailableStockBean(
    var newAvaliableCount: Int?,
    var newAvaliableCountHk: Int?,
    var newAvaliableCountUs: Int?,
    val operateTime: String?,
) : IBean
