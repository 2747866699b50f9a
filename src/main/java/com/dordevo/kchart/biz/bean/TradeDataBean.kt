/*
 * Holds one trading day's date, its raw minute-data strings and zsj.
 */
package com.dordevo.kchart.biz.bean

import com.draledor.common.domain.IBean

data class TradeDataBean(

    var date: String? = "",

    var data: ArrayList<String>? = null,

    var zsj: String? = ""
) : IBean
