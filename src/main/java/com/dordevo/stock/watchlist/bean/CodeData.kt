/*
 * Mutable code entry of data type, start time and security code, each defaulting to empty.
 */
package com.dordevo.stock.watchlist.bean

import com.draledor.common.domain.IBean

data class CodeData(
    var dataType: String?= "",
    var startTimeStr: String ?= "",
    var securityCode: String ?= ""
) : IBean
