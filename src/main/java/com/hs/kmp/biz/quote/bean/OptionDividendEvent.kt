/*
 * Holds one dividend record as plain strings, covering its dates, category, flags, currency,
 * amount per share and display labels, in a form kotlinx.serialization can encode and decode;
 * implementing QuoteBean lets it be passed wherever that type is accepted.
 */
package com.hs.kmp.biz.quote.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so kotlinx.serialization treats each key as optional and a
 * payload missing any of them still decodes; dates, flags and amounts stay unparsed strings, so no
 * date or number format is checked here.
 */
@Serializable
data class OptionDividendEvent(

    var id: String? = null,

    /**
     * 标的
     */
    var innerCode: String? = null,

    /**
     * 除权除息日期
     */
    var exdate: String? = null,

    /**
     * 分红入账日
     */
    var dividendDate: String? = null,

    /**
     * 公告日
     */
    var annDate: String? = null,

    var fiscalYear: String? = null,

    /**
     * 分红类别
     */
    var dividendType: String? = null,

    var dividendTypeDesc: String? = null,

    /**
     * 是否特殊分红
     */
    var ifSpeDividend: String? = null,

    /**
     * 是否分红
     */
    var ifDividend: String? = null,

    /**
     * 币种
     */
    var currencyCode: String? = null,

    var exDateText: String? = null,

    /**
     * 每股分红
     */
    var dividendPerShare: String? = null,

    /**
     * 每股计
     */
    var unit: String? = null,

    var title: String? = null,

    var exDateLabel: String? = null,

    var dividendPerShareLabel: String? = null,

    var unitLabel: String? = null,

) : QuoteBean
