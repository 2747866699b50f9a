package com.hs.kmp.biz.quote.option

import model.QuoteBean

/** A leg of an option combination. */
data class OptionComboLeg(
    var securityCode: String? = null,
    var parentCode: String? = null,
    /** true = option leg. */
    var option: Boolean = true,
    var direction: String? = null,
    /** default 1. */
    var ratio: Int = 1,
    var datatype: Int = 0
): QuoteBean
