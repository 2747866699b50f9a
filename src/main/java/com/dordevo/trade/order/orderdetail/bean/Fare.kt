/*
 * Pairs a fee value with its type, both nullable strings.
 */
package com.dordevo.trade.order.orderdetail.bean

import com.draledor.common.domain.IBean

data class Fare(
    var fare: String? = null,
    var fareType: String? = null,
):IBean
