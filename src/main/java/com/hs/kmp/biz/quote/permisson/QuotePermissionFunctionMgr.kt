/*
 * Builds the ordered list of FunctionType entries a stock detail page may show for a given
 * dataType and code. getFunctionsForStockDetail is the public entry point. Index and industry or
 * concept types get only constituent-stock entries. Any other type may first get BuySellDang, then
 * entries for its market, with Hong Kong and US types handled by the two private helpers whose
 * lists are appended. Permission bits are read from PermissionManager.instance on every call, so
 * results follow the current permission state, and a null dataType yields an empty list at every
 * level.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.NightSessionUtil
import com.hs.kmp.biz.quote.util.QuoteRealtimePermissionUtil
import com.hs.kmp.biz.quote.util.TradeSessionUtil
import com.hs.kmp.biz.util.MarketTypeChecker

class QuotePermissionFunctionMgr {
    companion object {

        /**
         * Hong Kong futures get only Contract, and only when the HkFutures bit is held. Any other
         * type gets BuySellJJ if Hong Kong realtime is held, then always Fund. The code parameter
         * is not read here.
         */
        private fun getFunctionsForFundQuote(dataType: String?, code: String?): List<FunctionType> {
            if (dataType == null) return emptyList()

            // 权限
            val realtimePermission = PermissionManager.instance.checkPermissionBits(FunctionPermissions.HKStockCurrentRealTime.bitMask)
            val futuresPermission = PermissionManager.instance.checkPermissionBits(PermissionType.HkFutures.value)

            val functions = mutableListOf<FunctionType>()
            when {
                MarketTypeChecker.isHkFutures(dataType) -> {
                    if (futuresPermission) {
                        functions.add(FunctionType.Contract)
                    }
                }

                else -> {
                    // 港股有实时权限，就支持买卖经纪功能
                    if (realtimePermission) {
                        functions.add(FunctionType.BuySellJJ)
                    }
                    functions.add(FunctionType.Fund)
                }
            }
            return functions
        }

        /**
         * The when branches are tried in order: futures, option, option combo, then everything
         * else. For example, a US stock without current-quote permission gets [OrderBook, Fund]
         * during the night session when hasStockParam and the overnight permission both hold, and
         * only [Fund] outside it.
         */
        private fun getFunctionsForUsQuote(dataType: String?, code: String?): List<FunctionType> {
            if (dataType == null) return emptyList()

            // 美股当前报价权限
            // 期货和期货外汇全屏权限
            // 美股隔夜接收开关
            val usCurrentPermission = PermissionManager.instance.checkPermissionBits(FunctionPermissions.USStockCurrentRealTime.bitMask)
            val globalFuturesPermission = PermissionManager.instance.checkPermissionBits(PermissionType.GlobalFutures.value)
            // Overnight is checked through checkPermission with the enum itself, not through a bit
            // mask like the other two.
            val usOvernightPermission = PermissionManager.instance.checkPermission(PermissionType.UsOvernight)
            val functions = mutableListOf<FunctionType>()
            when {
                MarketTypeChecker.isUsFutures(dataType) -> {
                    if (globalFuturesPermission) functions.add(FunctionType.Contract)
                }

                MarketTypeChecker.isUsOption(dataType) -> {
                    functions.add(FunctionType.OptionCalculator)
                    functions.add(FunctionType.Fund)
                }

                // Option combos get the calculator but, unlike single options, no Fund entry.
                MarketTypeChecker.isUsOptionCompose(dataType) -> {
                    functions.add(FunctionType.OptionCalculator)
                }

                else -> {
                    // Only US stocks and ETFs can get OrderBook; other US types that reach this
                    // branch get just Fund.
                    if (
                        MarketTypeChecker.isUsStock(dataType) ||
                        MarketTypeChecker.isUsEtf(dataType)
                    ) {
                        if (usCurrentPermission) {
                            functions.add(FunctionType.OrderBook)
                        } else if (
                            NightSessionUtil.hasStockParam(code, dataType)
                            && usOvernightPermission
                            && TradeSessionUtil.isNightSession()
                        ) {
                            // 夜盘时间处理权限
                            functions.add(FunctionType.OrderBook)
                        }
                    }
                    functions.add(FunctionType.Fund)
                }
            }
            return functions
        }

        /**
         * 获取股票详情页控制功能支持项
         * */
        fun getFunctionsForStockDetail(dataType: String?, code: String?): List<FunctionType> {
            if (dataType == null) return emptyList()

            // 新加坡希普订阅
            val sgpFuturesPermission = PermissionManager.instance.checkPermissionBits(PermissionType.SgpFutures.value)

            val functions = mutableListOf<FunctionType>()
            when {
                // Indexes and industry or concept types stop here, with no BuySellDang and no
                // market-specific entries.
                MarketTypeChecker.isAnyIndex(dataType)
                        || MarketTypeChecker.isIndustryOrConcept(dataType) -> {
                    functions.add(FunctionType.ConstituentStockTitle)
                    functions.add(FunctionType.ConstituentStock)
                }

                else -> {
                    when {
                        // Crypto gets BuySellDang without any realtime check; other types need
                        // checkRealtimeByDataType to pass.
                        MarketTypeChecker.isCrypto(dataType) ->
                            functions.add(FunctionType.BuySellDang)

                        else -> {
                            if (QuoteRealtimePermissionUtil.checkRealtimeByDataType(dataType, code))
                                functions.add(FunctionType.BuySellDang)
                        }
                    }
                    // Markets are tested in the order HK, US, A, SG, and only the first match adds
                    // entries. For example, a Hong Kong stock with realtime access yields
                    // [BuySellDang, BuySellJJ, Fund].
                    if (MarketTypeChecker.isHkMarket(dataType)) {
                        functions.addAll(getFunctionsForFundQuote(dataType, code))
                    } else if (MarketTypeChecker.isUsMarket(dataType)) {
                        functions.addAll(getFunctionsForUsQuote(dataType, code))
                    } else if (MarketTypeChecker.isAMarket(dataType)) {
                        functions.add(FunctionType.Fund)
                    } else if (MarketTypeChecker.isSgMarket(dataType)) {
                        // 如果是新加坡希普订阅
                        when {
                            // Singapore types other than futures add nothing beyond BuySellDang.
                            MarketTypeChecker.isSgFutures(dataType) -> {
                                if (sgpFuturesPermission) functions.add(FunctionType.Contract)
                            }
                        }
                    } else {
                        when {
                            // Crypto that matched none of the listed markets gets Fund after its
                            // BuySellDang.
                            MarketTypeChecker.isCrypto(dataType) -> functions.add(FunctionType.Fund)
                        }
                    }
                }
            }
            return functions
        }
    }
}
