/*
 * Names a plate by code and name; its stock list defaults to null.
 */
package com.dordevo.stock.watchlist.bean

import com.draledor.common.domain.IBean

data class Plate(
    val plateCode: String,
    val plateName: String,
    val stockList: List<Stock>? = null
) : IBean
