/*
 * Carries five nullable, mutable text fields for one price level, with no parsing or checks.
 */
package com.draledor.stock.net.bean

import com.draledor.common.domain.IBean

data class LevelListBean(
    var price: String?,
    var numberOfOrders: String?,
    var aggregateQuantity0: String?,
    var priceLevel: String?,
    var aggregateQuantity: String?
) : IBean
