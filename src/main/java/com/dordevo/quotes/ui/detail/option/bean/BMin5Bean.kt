/*
 * Carries one security's previous close, trade status strings and a list of Mins5DayBean.DayData
 * entries; every field may be null.
 */
package com.dordevo.quotes.ui.detail.option.bean

import com.draledor.common.domain.IBean
import com.draledor.stock.ui.widget.kChart.entity.basebean.Mins5DayBean

data class BMin5Bean(
    val preClosePrice: String?,
    val securityCode: String?,
    val tradeStatusCode: String?,
    val status: String?,
    val tradeDateStatus: String?,
    val jsonArray: ArrayList<Mins5DayBean.DayData>?
) : IBean
