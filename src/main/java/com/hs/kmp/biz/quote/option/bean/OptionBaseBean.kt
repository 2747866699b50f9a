package com.hs.kmp.biz.quote.option.bean

import model.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so kotlinx.serialization treats each key as optional and decodes a
 * missing one as null. Lists and their elements may both be null, so callers must check both.
 */
@Serializable
data class OptionBaseBean(
    /** Market type  */
    var mktType: String? = null,
    /** The price of option base symbol  */
    var underlyingPrice: String? = null,
    /** The prev price of option base symbol  */
    var preUnderlyingPrice: String? = null,
    /** List of option expire dates  */
    var expireDateList: List<ExpireDateBean?>? = null,
    /** List of prev option expire dates  */
    var preExpireDateList: List<ExpireDateBean?>? = null,
    /** List of base line list  */
    var baseLineList: List<BaseLineListBean?>? = null,
    /** List of  prev base line list  */
    var preBaseLineList: List<BaseLineListBean?>? = null,
    /** Special symbol  */
    var specialSymbol: String? = null,
    /** Category type  */
    var categoryType: String? = null,
    /** The current expire date  */
    var currentExpireDate: String? = null,
    /** Expiration type  */
    var expirationType: String? = null,
    /** Settlement date type  */
    var settlementDateType: String? = null

) : QuoteBean
