/*
 * Flattens an optional CompanyDetailInfoBean into the string fields of a serializable QuoteBean
 * for a company-profile view. Each field is set once, at construction, by copying or formatting
 * one rawData value, so later changes to a field do not reach rawData or the other fields.
 */
package com.hs.kmp.biz.quote.biz.financial.bean

import com.hs.kmp.baselib.utils.formatCompactSigned
import com.hs.kmp.baselib.utils.roundToTwoDecimals
import com.hs.kmp.biz.quote.biz.financial.util.FinancialNetExtension
import quote.QuoteBean
import kotlinx.serialization.Serializable

/**
 * As a data class, equals, hashCode and copy use only rawData; copy rebuilds every field below
 * from rawData, dropping any reassigned values.
 */
@Serializable
data class GSJJBean(
    val rawData: CompanyDetailInfoBean? = null
) : QuoteBean {
    /**
     * With a null rawData, every plain ?. copy becomes null, while fxsl and szdq still start as
     * empty strings.
     */
    var msgs: String? = rawData?.tradingUnit
    var gsmc: String? = rawData?.companyName
    var ssrq: String? = FinancialNetExtension.formatDateFromMillis(rawData?.listedDate)
    var fxjg: String? = roundToTwoDecimals(rawData?.issuePrice)//发行价格
    var fxsl: String? = "" //发行数量
    var jtzx: String? = rawData?.chairman
    var zygd: String? = rawData?.mainShareHolder//主要股东
    /**
     * zgb and gggb show share counts through formatCompactSigned rather than as the raw strings.
     */
    var zgb: String? = formatCompactSigned(rawData?.totalShare)
    var szdq: String? = ""//所在地区
    var gggb: String? = formatCompactSigned(rawData?.hShare)
    var sshy: String? = rawData?.industryName //所属行业
    var repl: String? = rawData?.regAddr
    var wsit: String? = rawData?.website
    var emal: String? = rawData?.email
    var phon: String? = rawData?.tel
    var faxs: String? = rawData?.fax
    var zyyw: String? = rawData?.business
    var business: String? = rawData?.mainActivity //主营业务
    var hqfl: String? = rawData?.industryName //行情分类
    var gsjj: String? = rawData?.listedDate //公司简介
    var market: String? = rawData?.market
    var establishmentTime: String? = FinancialNetExtension.formatDateFromMillis(rawData?.establishmentDate)
    var employees: String? = rawData?.staffNum
    var securityType: String? = rawData?.secType
    var AdrRatio: String? = rawData?.adrRatio
    /**
     * Fields from here on repeat values set above as separate vars, so changing one leaves its
     * twin as it was.
     */
    var registerPlace: String? = rawData?.regAddr
    var officeAddress: String? = rawData?.officeAdd
    var website: String? = rawData?.website
    var email: String? = rawData?.email
    var phone: String? = rawData?.tel
    var fax: String? = rawData?.fax
    var listingDate: String? = FinancialNetExtension.formatDateFromMillis(rawData?.listedDate)
}
