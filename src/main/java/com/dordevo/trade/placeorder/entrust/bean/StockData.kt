/*
 * Mutable IBean that holds a nullable data type and stock code.
 */
package com.dordevo.trade.placeorder.entrust.bean

import com.draledor.common.domain.IBean

data class StockData(
        var dataType:String?=null,
        var stockCode:String?=null
):IBean
