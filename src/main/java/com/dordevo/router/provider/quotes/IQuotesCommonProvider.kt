package com.dordevo.router.provider.quotes

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * 行情导航通用
 */
interface IQuotesCommonProvider : IProvider {
    /**
     * 是否显示基本信息
     */
    fun isBasicInfoVisible(): Boolean

    /**
     * 是否展示期权入口
     */
    fun isOptionEnabled(): Boolean

    fun isAShareMarket(): Boolean
    fun isHkMarket(): Boolean
    fun isUsMarket(): Boolean

    fun isDataTypeSupported(dataType: Int, code: String?): Boolean
    fun isTradeEnabled(): Boolean
    /**
     * Price, datatype and anchorPrice may be null; defaultValue is non-null, so a String is always
     * returned.
     */
    fun formatPrice(price: String?, datatype: Int?, anchorPrice: String?, defaultValue: String): String
    /**
     * Unlike isDataTypeSupported, dataType is passed here as a String.
     */
    fun isRealTimeQuote(dataType: String?, code: String?, isRealTime: String?): Boolean

    fun isCryptoEnabled(): Boolean

    fun isWarrantEnabled(): Boolean

    fun isStockPermitted(): Boolean

    fun isFutureEnabled(): Boolean

    fun isLevel2Enabled(): Boolean

    fun isHkRealtime(): Boolean
    fun isUsRealtime(): Boolean
    fun isHkSubscribed(): Boolean

    /** Whether the account holds the US all-market / Nasdaq Basic quotes whose statement must be signed. */
    fun shouldCheckUsAllStatement(): Boolean
    fun shouldCheckNsdqBasicStatement(): Boolean

    /** Quote permissions of the codes that QuotesPermission checks one by one: US options, type 20009, US non-major indexes. */
    val isUsOptionAllowed: Boolean
    val isType20009Allowed: Boolean
    val isSpecialCodeAllowed: Boolean
}
