/*
 * Saves and reads one order-book stall setting per market group in UserCache. saveStall and the
 * readers share getStallKey, which builds the key from dataType alone and ignores securityCode, so
 * a value saved for one HK stock applies to every HK stock. getTradeStall picks a per-market
 * reader by dataType, and each reader applies its own cache default and overrides. Markets that
 * match no branch get "5".
 */
package com.hs.quotes.detail.stall

import com.hs.kmp.biz.login_vb.cache.UserCache
import com.hs.kmp.biz.util.MarketTypeChecker
import com.draledor.common.config.QuotesConfig
import router.ProviderHub

object TradeStallUtil {
    fun saveStall(stall: String?, dataType: String?, securityCode: String?) {
        // Null or blank values are dropped, so the previously saved setting stays in the cache.
        if (stall.isNullOrBlank()) {
            return
        }

        UserCache.putString(getStallKey(dataType, securityCode), stall)
    }

    fun getTradeStall(dataType: String?, securityCode: String?): String {
        var stall: String? = null

        // Checks run in order and the first match wins, so HK futures are read by getHkStall, and
        // SG futures share the US path.
        if (MarketTypeChecker.isHkMarket(dataType) || MarketTypeChecker.isHkFutures(dataType)) {
            stall = getHkStall(dataType, securityCode)
        } else if (MarketTypeChecker.isUsMarket(dataType) || MarketTypeChecker.isUsFutures(dataType) || MarketTypeChecker.isSgFutures(dataType)) {
            stall = getUsStall(dataType, securityCode)
        } else if (MarketTypeChecker.isAMarket(dataType)) {
            stall = getAStockStall(dataType, securityCode)
        } else if (MarketTypeChecker.isCrypto(dataType)) {
            stall = getCryptoStall(dataType, securityCode)
        }
        // Every reader except the unmatched case returns non-null, so this "5" only applies when
        // dataType matches no market branch.
        return stall ?: "5"
    }


    /**
     * 港股档位
     */
    private fun getHkStall(dataType: String?, securityCode: String?): String? {
        // The cache default is "5" when nothing was saved. When shouldUseQuotesConfig is true, the
        // value becomes "1" whatever was cached.
        var stall = UserCache.getString(getStallKey(dataType, securityCode), "5")
        if (shouldUseQuotesConfig(dataType, securityCode)) {
            stall = "1"
        }

        if (stall.isNullOrBlank()) {
            stall = "1"
        }
        return stall
    }

    /**
     * 美股档位
     */
    private fun getUsStall(dataType: String?, securityCode: String?): String? {
        // Always "1", so values saved under the US key by saveStall are never read back here.
        return "1"
    }

    /**
     * A 股档位
     */
    private fun getAStockStall(dataType: String?, securityCode: String?): String? {
        // A stored "10" is read back as "5", and a blank value is read as "1". For example,
        // saveStall("10", ...) for an A-share makes this return "5".
        var stall = UserCache.getString(getStallKey(dataType, securityCode), "5")
        if (stall.isNullOrBlank()) {
            stall = "1"
        }
        if (stall == "10") {
            stall = "5"
        }
        return stall
    }

    /**
     * 数字货币档位
     */
    private fun getCryptoStall(dataType: String?, securityCode: String?): String? {
        // Unlike the HK and A-share readers, a blank cached value falls back to "5" here, not "1".
        var stall = UserCache.getString(getStallKey(dataType, securityCode), "5")
        if (stall.isNullOrBlank()) {
            stall = "5"
        }
        return stall
    }

    /**
     * 获取档位缓存 key
     */
    private fun getStallKey(dataType: String?, securityCode: String?): String {
        // isHkFutures is tested before isHkMarket, so HK futures keep a separate key even if
        // isHkMarket also matches them. US, US futures and SG futures share one key.
        return when {
            MarketTypeChecker.isHkFutures(dataType) -> "qt_trade_stall_keyHKFutures"
            MarketTypeChecker.isHkMarket(dataType) -> "qt_trade_stall_keyisHKStock"
            MarketTypeChecker.isUsMarket(dataType) || MarketTypeChecker.isUsFutures(dataType)
                || MarketTypeChecker.isSgFutures(dataType) -> "qt_trade_stall_keyUSStock"

            MarketTypeChecker.isAMarket(dataType) -> "qt_trade_stall_keyAStock"
            MarketTypeChecker.isCrypto(dataType) -> "qt_trade_stall_keyCrypto"
            else -> {
                "qt_trade_stall_key"
            }
        }
    }

    /**
     * 港股档位是否按 QuotesConfig 固定为 1 档
     */
    private fun shouldUseQuotesConfig(dataType: String?, securityCode: String?): Boolean {
        // 期货不使用 QuotesConfig
        if (MarketTypeChecker.isFuturesType(dataType)) {
            return false
        }
        // 支持实时行情的标的不使用 QuotesConfig
        if (ProviderHub.isQuotesAvailable(securityCode)) {
            return false
        }
        // 港股根据配置判断
        if (MarketTypeChecker.isHkMarket(dataType)) {
            // Only reached for non-futures HK types whose securityCode is not quote-available; a
            // true config flag pins the stall to "1".
            return QuotesConfig.isHkRealtime
        }

        return false
    }
}
