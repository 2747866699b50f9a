/*
 * A mutable QuoteBean: its first three strings default to empty text, while tradeData and the
 * remaining fields start null.
 */
package com.dordevo.kchart.biz.bean

import model.QuoteBean

import java.util.ArrayList

data class Min5DataBean(
    var preClosePrice: String? = "",
    var tradeStatus: String? = "",
    var halfTradeDate: String? = "",
    var tradeData: ArrayList<TradeDataBean>? = null,
    var securityStatus: String? = null,
    var mktType: String? = null
) : QuoteBean
