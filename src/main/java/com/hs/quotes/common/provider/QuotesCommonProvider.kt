/*
 * Answers the quotes capability and permission queries behind the router's provider interface by
 * handing each one to a permission or formatting helper. The class holds no state of its own, so
 * each result comes from the helper at the time of the call. The route annotation registers it
 * under the given path for lookup, and init does no setup. Several queries share one check:
 * isBasicInfoVisible and isUsOptionAllowed both use hasPermissionQ, and isCryptoEnabled and
 * isType20009Allowed both use hasPermissionO.
 */
package com.hs.quotes.common.provider

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.common.util.PermissionChecker
import com.hs.quotes.common.util.QuoteRefreshHelper
import com.hs.quotes.common.util.QuotesFormatUtil
import com.dordevo.router.provider.quotes.IQuotesCommonProvider

@Route(path = "/quotes_common/provider")
class QuotesCommonProvider : IQuotesCommonProvider {
    override fun init(context: Context?) {}

    override fun isBasicInfoVisible(): Boolean {
        return PermissionChecker.hasPermissionQ()
    }

    override fun isOptionEnabled(): Boolean {
        return KmpQuotesPermissionUtil.hasPermissionSecond()
    }

    override fun isAShareMarket(): Boolean {
        return KmpQuotesPermissionUtil.hasPermissionFifth()
    }

    override fun isHkMarket(): Boolean {
        return KmpQuotesPermissionUtil.hasPermissionSixth()
    }

    override fun isUsMarket(): Boolean {
        return KmpQuotesPermissionUtil.hasPermissionSeventh()
    }

    /**
     * The answer depends on both the data type and the code, and the code may be null.
     */
    override fun isDataTypeSupported(dataType: Int, code: String?): Boolean {
        return QuoteRefreshHelper.hasQuotePermission(dataType, code)
    }

    override fun isTradeEnabled(): Boolean {
        return KmpQuotesPermissionUtil.hasExtendedQuotesPermission()
    }

    /**
     * A null datatype is sent to the formatter as 0. price, anchorPrice and defaultValue are
     * passed through unchanged.
     */
    override fun formatPrice(
        price: String?,
        datatype: Int?,
        anchorPrice: String?,
        defaultValue: String
    ): String {
        return QuotesFormatUtil.formatPrice(price, datatype ?: 0, anchorPrice, defaultValue)
    }

    /**
     * All three arguments stay as strings here and are handed over without parsing.
     */
    override fun isRealTimeQuote(dataType: String?, code: String?, isRealTime: String?): Boolean {
        return KmpFunctionUtil.checkRealTimePermission(dataType, code, isRealTime)
    }

    override fun isCryptoEnabled(): Boolean {
        // 权限检查
        return PermissionChecker.hasPermissionO()
    }

    override fun isWarrantEnabled(): Boolean {
        // 权限检查
        return KmpQuotesPermissionUtil.hasPermissionThird()
    }

    override fun isStockPermitted(): Boolean {
        // 权限检查
        return KmpQuotesPermissionUtil.hasPermissionFirst()
    }

    override fun isFutureEnabled(): Boolean {
        // 权限检查
        return KmpQuotesPermissionUtil.hasPermissionFourth()
    }

    override fun isLevel2Enabled(): Boolean {
        // 权限检查
        return KmpQuotesPermissionUtil.hasRealtimeQuotesPermission()
    }

    override fun isHkRealtime(): Boolean = KmpQuotesPermissionUtil.hasHkRealtimeQuotesPermission()

    /**
     * Reads the current US-all permission, while shouldCheckUsAllStatement below reads the
     * account-level one.
     */
    override fun isUsRealtime(): Boolean = PermissionChecker.hasCurrentUsAllPermission()

    override fun isHkSubscribed(): Boolean = PermissionChecker.hasAnyPermission()

    /**
     * Both statement checks look at account-level US permissions: all for this one, basic for the
     * next.
     */
    override fun shouldCheckUsAllStatement(): Boolean = PermissionChecker.hasAccountUsAllPermission()

    override fun shouldCheckNsdqBasicStatement(): Boolean = PermissionChecker.hasAccountUsBasicPermission()

    /**
     * These are getters, so each read runs the check again instead of returning a stored value.
     */
    override val isUsOptionAllowed: Boolean get() = PermissionChecker.hasPermissionQ()

    override val isType20009Allowed: Boolean get() = PermissionChecker.hasPermissionO()

    override val isSpecialCodeAllowed: Boolean get() = QuotesPermissionUtil.hasCboeIndexPermission()
}
