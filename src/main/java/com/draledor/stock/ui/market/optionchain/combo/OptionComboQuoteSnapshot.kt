package com.draledor.stock.ui.market.optionchain.combo

import com.hs.kmp.biz.quote.options.bean.OptionCombinationLegParam
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo

/**
 * A combo quote together with the legs it was asked for; the pan keeps it only while its legs still
 * equal [legParams].
 */
data class OptionComboQuoteSnapshot(
    val legParams: List<OptionCombinationLegParam>,
    val quote: OptionCombinationQuoteVo,
)
