package com.dordevo.trade.order.orderlist.presentation

import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.option.OptionComboLeg
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean

/**
 * The legs of an option combination order in the order the combo's name lists them
 * (OptionComboDisplayUtil: stock legs first, then options by strike, call before put, expiry).
 */
fun EntrustOrderNewBean.sortedLegsForDisplay(): List<EntrustOrderNewBean> {
    val source = legs.orEmpty()
    val keys = source.map { OptionComboLeg(securityCode = it.stockCode, option = MarketTypeChecker.isUsOption(it.dataType)) }
    return OptionComboDisplayUtil.sortLegsForDisplay(keys).map { key -> source[keys.indexOfFirst { it === key }] }
}
