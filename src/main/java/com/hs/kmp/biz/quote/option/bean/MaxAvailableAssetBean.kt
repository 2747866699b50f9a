package com.hs.kmp.biz.quote.option.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization treats each one as optional: a field
 * missing from the payload decodes to null, or to 0 for orderType. Amounts and quantities stay
 * strings, so callers must handle null and parse them before doing arithmetic.
 */
@Serializable
data class MaxAvailableAssetBean (
    var positionStatus: String? = null,
    var position: String? = null,   //＜remark＞可用金额 可用持仓 ＜/remark＞
    var longOpenAvailable: String? = null,  //＜remark＞多头可+ ＜/remark＞
    var longCloseAvailable: String? = null,  //＜remark＞多头可- ＜/remark＞
    var shortOpenAvailable: String? = null,  //＜remark＞空头可+ ＜/remark＞
    var shortCloseAvailable: String? = null,  //＜remark＞空头可- ＜/remark＞
    var cashAvailableToOpen: String? = null,  //＜remark＞现金可做多 ＜/remark＞
    var marginAvailableToOpen: String? = null,  //＜remark＞保证金可做多 ＜/remark＞
    var cashAndMarginAvailableToOpen: String? = null,  //＜remark＞合计现金+保证可做多 ＜/remark＞
    var cashAvailableAmount: String? = null,  //＜remark＞现金可用金额 ＜/remark＞
    var marginAvailableAmount: String? = null,  //＜remark＞保证金可用金额 ＜/remark＞
    var cashAndMarginAvailableAmount: String? = null,  //＜remark＞合计现金+保证可用金额 ＜/remark＞
    var shortOpenPool: String? = null,  //＜remark＞空头额度 ＜/remark＞
    var shortBuyPower: String? = null,  //＜remark＞可融券做空（期权的空头额度） ＜/remark＞
    var consumedAvailableAmount:String? = null,  //＜remark＞衍生额度 占用 ＜/remark＞
    var maxBuyAvailable: String? = null,  //＜remark＞最大可买 ＜/remark＞
    var maxSellAvailable: String? = null,  //＜remark＞最大可卖 ＜/remark＞
    var orderType: Int = 0,  //＜remark＞下单类型 ＜/remark＞
    var optionProductPosition: MutableList<OptionProductPositionBean?>? = null,
):QuoteBean
