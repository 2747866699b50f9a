/*
 * Holds what OptionComboCodecUtil.parseCombo extracts from a combo code; legInfo keeps the
 * slash-joined leg-code part as written, and strategyId defaults to the Custom strategy's id.
 */
package com.hs.kmp.biz.quote.option

import bean.QuoteBean

data class DecomposedCombo(
    var parentCode:String? = null,
    var combUniqueCode:String? = null,
    var datatypeCode:String? = null,
    var datatype: OptionComboDatatype? = null,
    var strategyId:Int = OptionComboStrategy.Custom.strategyId,
    var strategy:OptionComboStrategy? = null,
    var legInfo:String? = null,
    var legs:List<OptionComboLeg> = emptyList(),
) : QuoteBean
