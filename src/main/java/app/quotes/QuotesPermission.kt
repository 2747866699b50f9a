/*
 * Decides by market category whether quotes are enabled for a data type and code. Category 10000
 * needs US or HK realtime, category 20000 goes through checkCodePermission, and any other category
 * is allowed.
 */
package app.quotes

import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CodeConverter
import router.ProviderHub

object QuotesPermission {
    /** Callers reach this object as `QuotesPermission.instance`. */
    @JvmField val instance = this

    fun isEnabledForType(dataType: Int, code: String?): Boolean {
        return when (CodeConverter.getMarketCategory(dataType)) {
            10000 -> isRealtimeEnabled()

            20000 -> checkCodePermission(dataType, code)

            else -> true
        }
    }

    /**
     * True exactly when QuotesConfig.isHkSubscribed is false.
     */
    fun isDelayed(): Boolean {
        return !isRestrictedQuotes()
    }

    fun isRestrictedQuotes(): Boolean {
        return QuotesConfig.isHkSubscribed
    }

    /**
     * Rules are tried in order and the first match decides: US option, then type 20009, then US
     * non-major index for the code, then isRestrictedQuotes.
     */
    fun checkCodePermission(dataType: Int, code: String?): Boolean {
        if (MarketTypeChecker.isUsOption(dataType.toString())) {
            return ProviderHub.getQuotesCommonProvider().isUsOptionAllowed
        }

        if (dataType == 20009) {
            return ProviderHub.getQuotesCommonProvider().isType20009Allowed
        }

        if (MarketTypeChecker.isUsNonMajorIndex(dataType.toString(), code)) {
            return ProviderHub.getQuotesCommonProvider().isSpecialCodeAllowed
        }

        return isRestrictedQuotes()
    }

    fun isRealtimeEnabled(): Boolean {
        val cfg = QuotesConfig
        return cfg.isUsRealtime || cfg.isHkRealtime
    }
}
