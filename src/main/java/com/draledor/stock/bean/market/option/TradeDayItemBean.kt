/*
 * Pairs a date with a status; year, month and day are not compared by equals.
 */
package com.draledor.stock.bean.market.option

import com.draledor.common.domain.IBean

data class TradeDayItemBean(var date: String, var status: String) : IBean {
    var year: String = ""
    var month: String = ""
    var day: String = ""
}
