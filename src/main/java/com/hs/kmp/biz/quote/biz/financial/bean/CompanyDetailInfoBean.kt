/*
 * Carries one company's profile as decoded by kotlinx.serialization, with business, officer,
 * contact, listing and share fields all held as nullable text.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import bean.QuoteBean
import kotlinx.serialization.Serializable

/**
 * Each property defaults to null, so a payload lacking any key still decodes; figures like
 * staffNum, issuePrice and totalShare stay strings for callers to parse, and the var fields can be
 * changed after decoding.
 */
@Serializable
data class CompanyDetailInfoBean(
        val business: String? = null,
        val mainActivity: String? = null,
        val ceo: String? = null,
        val chairman: String? = null,
        val companyCode: String? = null,
        val companyName: String? = null,
        val symbol: String? = null,
        val market: String? = null,
        val email: String? = null,
        val establishmentDate: String? = null,
        val fax: String? = null,
        val listedDate: String? = null,
        val listedSector: String? = null,
        val tradingUnit: String? = null,
        val officeAdd: String? = null,
        val regAddr: String? = null,
        val staffNum: String? = null,
        val tel: String? = null,
        val website: String? = null,
        var sectorCode: String? = null,
        var dataType: String? = null,
        var issuePrice: String? = null,
        var totalShare: String? = null,
        var mainShareHolder: String? = null,
        var industryName: String? = null,
        var secType: String? = null,
        var hShare:String? = null,
        var adrRatio:String? = null
) : QuoteBean
