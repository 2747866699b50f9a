/*
 * Gives order beans a display price: the localized market-price label for market entrust types,
 * otherwise the raw entrust price.
 */
@file:JvmName("EntrustOrderDisplayKt")

package com.dordevo.trade.order.orderlist.presentation

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.draledor.common.tools.toResStr

val EntrustOrderNewBean.entrustPriceForShow: String?
    get() = if (isMarketEntrustType()) {
        R.string.ts_price_market.toResStr()
    } else {
        entrustPrice
    }
