/*
 * Decides which quote functions to offer for a security code, and whether to set the
 * ignoreNeedModel flag. The code is tested against MarketTypeChecker in a fixed order: HK, then
 * US, then A, then SG. Within each market, a sub-type check and a PermissionManager check (a
 * real-time bitmask or a PermissionType) choose a fuller or smaller list. Some entries are then
 * removed again for certain sub-types. The list keeps insertion order, and a code that matches no
 * market gets an empty list.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.biz.quote.permisson.bean.CombineFunctionsNotifyData
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.util.MarketTypeChecker

class QuotePermissionCombineFunctionMgr {

    companion object {

        suspend fun getFunctionsForCombine(dataType: String?): CombineFunctionsNotifyData {

            // A null dataType returns an empty list with the flag false, and makes no permission
            // checks.
            val currentCode = dataType ?: return CombineFunctionsNotifyData(emptyList(), false)

            val functions: MutableList<FunctionType> = mutableListOf()
            // This becomes true only for US options, and for other non-futures US codes that hold
            // US real-time permission.
            var isShowChart = false
            // The first matching market branch wins, so a code that passes more than one market
            // check is handled by the earliest one.
            if (MarketTypeChecker.isHkMarket(currentCode)) {
                if (MarketTypeChecker.isHkStock(currentCode)) {
                    // With HK real-time permission, BuySellDang and BuySellJJ are placed ahead of
                    // the four functions that every HK stock gets.
                    if (PermissionManager.checkPermissionBits(FunctionPermissions.HKStockCurrentRealTime.bitMask)) {
                        functions.addAll(
                            listOf(
                                FunctionType.BuySellDang,
                                FunctionType.BuySellJJ,
                                FunctionType.Fund,
                                FunctionType.CYQ,
                                FunctionType.Top10Broker,
                                FunctionType.ShortSale,
                            )
                        );
                    } else {
                        functions.addAll(
                            listOf(
                                FunctionType.Fund,
                                FunctionType.CYQ,
                                FunctionType.Top10Broker,
                                FunctionType.ShortSale,
                            )
                        );
                    }

                    // HotListRank is appended last for every HK stock, whatever the permission
                    // result.
                    functions.add(FunctionType.HotListRank)
                } else if (MarketTypeChecker.isHkFutures(currentCode)) {
                    // Without HkFutures permission, HK futures end with an empty list.
                    if (PermissionManager.checkPermission(PermissionType.HkFutures)) {
                        functions.addAll(
                            listOf(
                                FunctionType.BuySellDang,
                                FunctionType.Contract,
                            )
                        );
                    }
                } else if (MarketTypeChecker.isHkEtf(currentCode)) {
                    // HK ETFs follow the same pattern as HK stocks, but without CYQ or
                    // HotListRank.
                    if (PermissionManager.checkPermissionBits(FunctionPermissions.HKStockCurrentRealTime.bitMask)) {
                        functions.addAll(
                            listOf(
                                FunctionType.BuySellDang,
                                FunctionType.BuySellJJ,
                                FunctionType.Fund,
                                FunctionType.Top10Broker,
                                FunctionType.ShortSale,
                            )
                        );
                    } else {
                        functions.addAll(
                            listOf(
                                FunctionType.Fund,
                                FunctionType.Top10Broker,
                                FunctionType.ShortSale,
                            )
                        );
                    }

                } else {
                    // Other HK codes get neither CYQ nor Top10Broker.
                    if (PermissionManager.checkPermissionBits(FunctionPermissions.HKStockCurrentRealTime.bitMask)) {
                        functions.addAll(
                            listOf(
                                FunctionType.BuySellDang,
                                FunctionType.BuySellJJ,
                                FunctionType.Fund,
                                FunctionType.ShortSale,
                            )
                        );
                    } else {
                        functions.addAll(
                            listOf(
                                FunctionType.Fund,
                                FunctionType.ShortSale,
                            )
                        );
                    }
                }
            } else if (MarketTypeChecker.isUsMarket(currentCode)) {
                if (MarketTypeChecker.isUsFutures(currentCode)) {
                    // Without GlobalFutures permission, US futures end with an empty list.
                    if (PermissionManager.checkPermission(PermissionType.GlobalFutures)) {
                        functions.addAll(
                            listOf(
                                FunctionType.BuySellDang,
                                FunctionType.Contract,
                            )
                        );
                    }
                } else if (MarketTypeChecker.isUsOption(currentCode)) {
                    // US options need no permission check, and always set the flag.
                    functions.addAll(
                        listOf(
                            FunctionType.BuySellDang,
                            FunctionType.OptionCalculator,
                            FunctionType.Fund,
                            FunctionType.ShortSale,
                        )
                    );
                    isShowChart = true
                } else {
                    if (!PermissionManager.checkPermissionBits(
                            FunctionPermissions.USStockCurrentRealTime.bitMask
                        )
                    ) {
                        // For example, a code without real-time permission that isUsStock rejects
                        // ends with Fund and ShortSale.
                        functions.addAll(
                            listOf(
                                FunctionType.Fund,
                                FunctionType.CYQ,
                                FunctionType.ShortSale,
                            )
                        );
                        if (!MarketTypeChecker.isUsStock(currentCode)) {
                            functions.remove(FunctionType.CYQ)
                        }
                    } else {
                        // For example, with real-time permission a code that is a US ETF but not a
                        // US stock ends with BuySellDang, OrderBook, Fund and ShortSale. A code
                        // that is neither ends with BuySellDang, Fund and ShortSale.
                        functions.addAll(
                            listOf(
                                FunctionType.BuySellDang,
                                FunctionType.OrderBook,
                                FunctionType.Fund,
                                FunctionType.CYQ,
                                FunctionType.ShortSale,
                            )
                        );
                        if (!MarketTypeChecker.isUsStock(currentCode)) {
                            functions.remove(FunctionType.CYQ)
                        }

                        if (!MarketTypeChecker.isUsStock(currentCode) && !MarketTypeChecker.isUsEtf(currentCode)) {
                            functions.remove(FunctionType.OrderBook)
                        }

                        // Without real-time permission, the flag stays false for these codes.
                        isShowChart = true
                    }
                }

                // This check runs after every inner US branch, so a US stock gets HotListRank on
                // either permission path.
                if (MarketTypeChecker.isUsStock(currentCode)) {
                    functions.add(FunctionType.HotListRank)
                }

            } else if (MarketTypeChecker.isAMarket(currentCode)) {
                // A-market codes make no permission check. CYQ is added here and then removed for
                // A stocks, so an A stock ends with BuySellDang and Fund.
                functions.addAll(
                    listOf(
                        FunctionType.BuySellDang,
                        FunctionType.Fund,
                        FunctionType.CYQ,
                    )
                );

                if (MarketTypeChecker.isAStock(currentCode)) {
                    functions.remove(FunctionType.CYQ)
                }
            } else if (MarketTypeChecker.isSgMarket(currentCode)) {
                // The whole SG market is gated by SgpFutures permission alone, with no sub-type
                // check.
                if (PermissionManager.checkPermission(PermissionType.SgpFutures)) {
                    functions.addAll(
                        listOf(
                            FunctionType.BuySellDang,
                            FunctionType.Contract,
                        )
                    );
                }
            }

            // The chart flag is passed on as ignoreNeedModel.
            return CombineFunctionsNotifyData(
                functions = functions,
                ignoreNeedModel = isShowChart,
            )
        }
    }
}
