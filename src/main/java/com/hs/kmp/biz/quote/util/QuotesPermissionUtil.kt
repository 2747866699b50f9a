/*
 * Decides which permission bit mask a quote needs from its dataType, code and market, then tests
 * that mask through PermissionManager.checkPermissionBits. MarketTypeChecker classifies the
 * dataType. The resolvers resolveBasicPermission, resolveSubscribePermission and
 * resolveMarketPermission each return a mask for a different use, and they do not always agree on
 * the same dataType. The has and check methods either test a fixed FunctionPermissions or
 * PermissionType bit or call hasPermissionBit on a resolved mask. Login state and the crypto
 * config also change the mask for crypto.
 */
package com.hs.kmp.biz.quote.util

import com.hs.kmp.biz.application.ApplicationConfig
import com.hs.kmp.biz.constant.A
import com.hs.kmp.biz.constant.HK
import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.constant.US
import com.hs.kmp.biz.cryptocurrency.CryptocurrencyUtil
import com.hs.kmp.biz.login_vb.HSLoginStatus
import com.hs.kmp.biz.quote.permisson.PermissionManager
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.kmp.biz.util.MarketTypeChecker

object QuotesPermissionUtil {

    fun hasQuotePermission(dataType: String?, code: String?): Boolean {
        if (dataType.isNullOrBlank()) return false
        // Without a non-blank sid from ApplicationConfig, every market is denied before the market
        // is even resolved.
        if (ApplicationConfig.sid().isNullOrBlank()) return false

        val checker = MarketTypeChecker
        // Each market maps to one check. Markets not listed, such as Market.Unknown, give false.
        return when (checker.marketOf(dataType)) {
            Market.HK -> when {
                // HK indices need no bit. The futures test comes before the fallback, so HK
                // futures are judged by the futures bit and not the stock bit.
                checker.isHkIndex(dataType) -> true
                checker.isHkFutures(dataType) -> checkPermissionType(FunctionPermissions.HKFutureCurrentPermission)
                else -> checkPermissionType(FunctionPermissions.HKStockCurrentRealTime)
            }
            // US goes through resolveBitMask, which picks the option, OTC, index, futures or stock
            // bit from the dataType and code.
            Market.US -> hasPermissionBit(resolveBitMask(dataType, code))
            // SG needs a bit only for futures. Every other SG dataType passes with true.
            Market.SG -> if (checker.isSgFutures(dataType)) {
                checkPermissionType(FunctionPermissions.SGPFutureCurrentPermission)
            } else {
                true
            }
            Market.A -> checkPermissionType(FunctionPermissions.AShareCurrentPermission)
            Market.CRYPTO -> checkPermissionType(FunctionPermissions.CryptoCurrentPermission)
            else -> false
        }
    }

    // 同 hasQuotePermission
    fun checkQuotePermission(dataType: String?, code: String?): Boolean {
        return hasQuotePermission(dataType, code)
    }

    fun hasUsOptionPermission(): Boolean {
        return PermissionManager.instance.checkPermissionBits(FunctionPermissions.USOptionCurrentPermission.bitMask)
    }

    fun hasUsOtcPermission(): Boolean {
        return PermissionManager.instance.checkPermissionBits(FunctionPermissions.USOtcCurrentPermission.bitMask)
    }

    fun hasUsPreMarketOptionPermission(): Boolean {
        return PermissionManager.instance.checkPermissionBits(FunctionPermissions.USPreMarketOptionPermission.bitMask)
    }

    fun hasCboeIndexPermission(): Boolean {
        return PermissionManager.instance.checkPermission(PermissionType.CboeIndex)
    }

    fun hasCryptoPermission(): Boolean {
        return PermissionManager.instance.checkPermission(PermissionType.Crypto)
    }

    fun hasHkStockPermission(): Boolean {
        return PermissionManager.instance.checkPermissionBits(FunctionPermissions.HKStockCurrentRealTime.bitMask)
    }

    fun hasUsOvernightPermission(): Boolean {
        return PermissionManager.instance.checkPermission(PermissionType.UsOvernight)
    }

    // The crypto and US overnight checks under the names other callers give them.
    fun hasPermissionE(): Boolean = hasCryptoPermission()

    fun hasPermissionR(): Boolean = hasUsOvernightPermission()

    /** The base quotes permission, which the crypto quotes need (the only quotes its callers check with it). */
    fun hasBaseQuotesPermission(): Boolean = hasCryptoPermission()

    /** Delayed quotes: open to everyone. */
    fun hasExtendedQuotesPermission(): Boolean = PermissionManager.instance.checkPermission(PermissionType.AlwaysAvailable)

    fun checkPermissionType(type: FunctionPermissions): Boolean {
        return hasPermissionBit(type.bitMask)
    }

    /**
     * The Int is a bit mask, so callers can pass combined masks, such as the overnight-plus-stock
     * mask from resolveMarketPermission.
     */
    fun hasPermissionBit(type: Int): Boolean {
        return PermissionManager.instance.checkPermissionBits(type)
    }

    /**
     * 根据 dataType 判断是否有查看报价权限。
     */
    fun hasPermissionForDataType(dataType: String?): Boolean {
        // The market is not checked here. Any dataType that is neither a US option nor OTC, HK and
        // A types included, is judged by the US stock realtime bit.
        dataType ?: return false
        return when {
            // 美股期权
            MarketTypeChecker.isUsOption(dataType) -> hasUsOptionPermission()
            // 美股 OTC 市场
            MarketTypeChecker.isUsOtc(dataType) -> hasUsOtcPermission()
            // 其他：美股实时行情权限
            else -> hasUsStockRealTimePermission()
        }
    }

    fun isUsOptionSessionAllowed(dataType: String?, code: String?): Boolean {
        // Three gates run in order: the dataType must be a US option, the pre-market option bit
        // must be held, and only then is TradeSessionUtil asked whether trading is open for this
        // code.
        if (!MarketTypeChecker.isUsOption(dataType)) {
            return false
        }
        if (!hasUsPreMarketOptionPermission()) {
            return false
        }
        return TradeSessionUtil.instance.isTradeOpen(code, dataType)
    }

    /** 实时盘口：有该证券的实时行情权限 */
    fun hasRealtimeStallPermission(dataType: String?, code: String?): Boolean =
        hasQuotePermission(dataType, code)

    /** 延时盘口：美股期权盘前权限且当前可交易（见 isUsOptionSessionAllowed） */
    fun hasDelayedStallPermission(dataType: String?, code: String?): Boolean =
        isUsOptionSessionAllowed(dataType, code)

    fun hasUsStockRealTimePermission(): Boolean {
        return PermissionManager.instance.checkPermissionBits(FunctionPermissions.USStockCurrentRealTime.bitMask)
    }

    /**
     * 按市场返回判断实时行情所需的权限位。
     */
    fun resolveBasicPermission(dataType: String?, code: String?): Int {
        // Returns a mask, not a verdict. QuoteRealtimePermissionUtil.checkRealtimeFlag negates the
        // check on it. Only HK industry or concept types and US types can need a real bit here;
        // everything else gets AlwaysAvailable.
        return when (MarketTypeChecker.marketOf(dataType)) {
            Market.HK -> when {
                MarketTypeChecker.isHkIndustryOrConcept(dataType) -> FunctionPermissions.HKStockCurrentRealTime.bitMask
                else -> PermissionType.AlwaysAvailable.bitMask
            }
            Market.US -> {
                // A null dataType gets AlwaysAvailable here, rather than the Unknown mask
                // resolveBitMask returns for null.
                if (dataType == null) {
                    PermissionType.AlwaysAvailable.bitMask
                } else {
                    resolveBitMask(dataType, code)
                }
            }
            Market.A -> PermissionType.AlwaysAvailable.bitMask
            else -> PermissionType.AlwaysAvailable.bitMask
        }
    }

    // 按 dataType 返回订阅所需的权限位
    fun resolveSubscribePermission(dataType: String?): Int {
        // Exact dataType strings are matched first. Only when none match do the option and crypto
        // predicates run, and anything left gives Unknown.
        return when (dataType) {
            HK.BOND.dataType,
            HK.STOCK_HK.dataType,
            HK.ETF_HK.dataType,
            HK.BEAR.dataType,
            HK.TURBO.dataType,
            HK.INTERNAL_EVIDENCE.dataType -> FunctionPermissions.HKStockCurrentRealTime.bitMask
            // HSI_FUTURES maps to HKFutureCurrentPermission here but to PermissionType.HkFutures
            // in resolveMarketPermission, so the two resolvers give different masks for it.
            HK.HSI_FUTURES.dataType -> FunctionPermissions.HKFutureCurrentPermission.bitMask
            US.ETF_US.dataType,
            US.STOCK_US.dataType -> FunctionPermissions.USStockCurrentRealTime.bitMask
            US.OTC_US.dataType -> FunctionPermissions.USOtcCurrentPermission.bitMask
            A.ETF_A.dataType,
            A.STOCK_A.dataType -> PermissionType.AlwaysAvailable.bitMask
            else -> {
                when {
                    MarketTypeChecker.isUsOption(dataType) -> FunctionPermissions.USOptionCurrentPermission.bitMask
                    // A logged-in user needs CryptoCurrentPermission. A logged-out user gets
                    // AlwaysAvailable once CryptocurrencyUtil's config is ready, and Unknown
                    // before that. resolveMarketPermission uses PermissionType.Crypto instead for
                    // the logged-in case.
                    MarketTypeChecker.isCrypto(dataType) -> if (HSLoginStatus.isLoggedIn()) {
                        FunctionPermissions.CryptoCurrentPermission.bitMask
                    } else if (CryptocurrencyUtil.instance.isConfigReady()) {
                        PermissionType.AlwaysAvailable.bitMask
                    } else {
                        PermissionType.Unknown.bitMask
                    }
                    else -> PermissionType.Unknown.bitMask
                }
            }
        }
    }

    /**
     * Only the US paths of hasQuotePermission and resolveBasicPermission call this. The first
     * matching predicate wins, so an option dataType never reaches the index or futures checks.
     */
    private fun resolveBitMask(dataType: String?, code: String?): Int {
        dataType ?: return PermissionType.Unknown.bitMask
        return when {
            // 美股期权
            MarketTypeChecker.isUsOption(dataType) -> FunctionPermissions.USOptionCurrentPermission.bitMask
            // 美股 OTC 市场
            MarketTypeChecker.isUsOtc(dataType) -> FunctionPermissions.USOtcCurrentPermission.bitMask
            // 美股非主要指数
            MarketTypeChecker.isUsNonMajorIndex(dataType, code) -> PermissionType.CboeIndex.bitMask
            // 美股期货
            MarketTypeChecker.isUsFutures(dataType) -> PermissionType.GlobalFutures.bitMask
            // Option combination types resolve to Unknown here, while resolveMarketPermission
            // gives them AlwaysAvailable.
            MarketTypeChecker.isUsOptionCompose(dataType) -> PermissionType.Unknown.bitMask
            // 默认：美股实时行情权限
            else -> FunctionPermissions.USStockCurrentRealTime.bitMask
        }
    }

    /**
     * Serves QuoteRealtimePermissionUtil.checkRealtimeByDataType. For HK, the listed stock-like
     * types need the HK stock bit, HSI_FUTURES and other HK futures need HkFutures, and the rest
     * give Unknown.
     */
    fun resolveMarketPermission(dataType: String?, code: String?): Int {
        val checker = MarketTypeChecker
        val market = checker.marketOf(dataType)
        return when (market) {
            Market.HK -> when (dataType) {
                HK.STOCK_HK.dataType,
                HK.ETF_HK.dataType,
                HK.TURBO.dataType,
                HK.BEAR.dataType,
                HK.BOND.dataType,
                HK.INTERNAL_EVIDENCE.dataType -> FunctionPermissions.HKStockCurrentRealTime.bitMask
                HK.HSI_FUTURES.dataType -> PermissionType.HkFutures.bitMask

                else -> if (checker.isHkFutures(dataType)) PermissionType.HkFutures.bitMask else PermissionType.Unknown.bitMask
            }

            Market.US -> {
                // The night session check comes first. When NightSessionUtil.hasStockParam accepts
                // the code and dataType and TradeSessionUtil reports a night session, the mask
                // joins the overnight and US stock bits. This overrides the per-type choice below,
                // even for OTC or futures types.
                if (NightSessionUtil.hasStockParam(
                        code = code,
                        dataType = dataType
                    ) && TradeSessionUtil.instance.isNightSession()
                ) {
                    PermissionType.UsOvernight.bitMask or FunctionPermissions.USStockCurrentRealTime.bitMask
                } else {
                    when (dataType) {
                        US.STOCK_US.dataType,
                        US.ETF_US.dataType -> FunctionPermissions.USStockCurrentRealTime.bitMask

                        else -> {
                            when {
                                // US options and option combinations pass with AlwaysAvailable
                                // here, while resolveBitMask asks for the US option bit.
                                checker.isUsOption(dataType) -> PermissionType.AlwaysAvailable.bitMask
                                checker.isUsOptionCompose(dataType) -> PermissionType.AlwaysAvailable.bitMask
                                dataType == US.OTC_US.dataType -> FunctionPermissions.USOtcCurrentPermission.bitMask
                                checker.isUsFutures(dataType) -> PermissionType.GlobalFutures.bitMask
                                else -> PermissionType.Unknown.bitMask
                            }
                        }
                    }
                }
            }

            Market.A -> PermissionType.AlwaysAvailable.bitMask

            // SG futures need SgpFutures. Other SG types give Unknown, while hasQuotePermission
            // lets them through.
            Market.SG -> if (checker.isSgFutures(dataType))
                PermissionType.SgpFutures.bitMask else PermissionType.Unknown.bitMask
            // 已登录用 Crypto 权限；未登录时按配置决定
            Market.CRYPTO -> if (HSLoginStatus.isLoggedIn()) PermissionType.Crypto.bitMask
            else if (CryptocurrencyUtil.instance.isConfigReady()) PermissionType.AlwaysAvailable.bitMask
            else PermissionType.Unknown.bitMask

            // Market.Unknown and any market not listed give the Unknown mask.
            Market.Unknown -> PermissionType.Unknown.bitMask
            else -> PermissionType.Unknown.bitMask
        }
    }
}
