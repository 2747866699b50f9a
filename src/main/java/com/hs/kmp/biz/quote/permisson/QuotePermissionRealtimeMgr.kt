/*
 * Decides whether quotes refresh in realtime, using permission state read from
 * PermissionManager.instance and QuotesPermissionUtil on each call. isRealtimeAvailable runs its
 * checks in a fixed order: Hong Kong first, then US sub-permissions before the general US quote
 * permission, then crypto through isCryptoAvailable. Anything unmatched falls back to
 * NonRealtimeRefresh. getRealtimeAvailableByPermissionType bundles the current Hong Kong and US
 * realtime flags with the market a permission type maps to.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.biz.constant.Market
import com.hs.kmp.biz.quote.permisson.bean.RealtimeForAnyNotifyData
import com.hs.kmp.biz.quote.util.FunctionPermissions
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.hs.kmp.biz.util.MarketTypeChecker

class QuotePermissionRealtimeMgr {
    companion object {

        /**
         * Both flags reflect current permissions whatever type is passed. The market comes from
         * the first bit found, in the order HK, US, crypto, and a value holding none of them keeps
         * Market.All. For example, a value carrying both HK and US bits maps to Market.HK.
         */
        fun getRealtimeAvailableByPermissionType(type: PermissionType): RealtimeForAnyNotifyData {
            val oPermission = PermissionManager.instance.checkPermissionBits(FunctionPermissions.HKStockCurrentRealTime.bitMask)// 港股的实时行情开关权限
            val uPermission = PermissionManager.instance.checkPermissionBits(FunctionPermissions.USStockCurrentRealTime.bitMask)// 美股当前报价权限
            var mkt: Market = Market.All
            if ((type.value and FunctionPermissions.HKStockCurrentRealTime.bitMask) != 0) {
                mkt = Market.HK;
            } else if ((type.value and FunctionPermissions.USStockCurrentRealTime.bitMask) != 0) {
                mkt = Market.US;
            } else if ((type.value and FunctionPermissions.CryptoCurrentPermission.bitMask) != 0) {
                mkt = Market.CRYPTO;
            }

            return RealtimeForAnyNotifyData(
                oPermission,
                uPermission,
                mkt
            )
        }

        /**
         * Realtime only when hasPermissionE returns true.
         */
        fun isCryptoAvailable(): RealtimeType {
            val rights = QuotesPermissionUtil.hasPermissionE()
            return if (rights) RealtimeType.RealtimeRefresh else RealtimeType.NonRealtimeRefresh
        }

        /**
         * The code parameter is read only by the non-major index check and defaults to an empty
         * string.
         */
        fun isRealtimeAvailable(dataType: String?, code: String? = ""): RealtimeType {
            // 港股所有股票
            if (MarketTypeChecker.isHkMarket(dataType)
                && PermissionManager.instance.checkPermissionBits(FunctionPermissions.HKStockCurrentRealTime.bitMask)
            ) {
                return RealtimeType.RealtimeRefresh
            }

            // 美国所有股票和期货一起，未命中的细分权限继续按美股当前报价权限判断
            if (MarketTypeChecker.isUsMarket(dataType)) {
                // 非TOP指数的权限
                if (MarketTypeChecker.isUsNonMajorIndex(dataType, code)
                    && PermissionManager.instance.checkPermissionBits(PermissionType.CboeIndex.value)
                ) {
                    return RealtimeType.RealtimeRefresh
                }

                // 美股的期权的权限
                if (MarketTypeChecker.isUsOption(dataType)
                    && PermissionManager.instance.checkPermissionBits(FunctionPermissions.USOptionCurrentPermission.bitMask)
                ) {
                    return RealtimeType.RealtimeRefresh
                }

                // 美股OTC
                if (MarketTypeChecker.isUsOtc(dataType)
                    && PermissionManager.instance.checkPermissionBits(FunctionPermissions.USOtcCurrentPermission.bitMask)
                ) {
                    return RealtimeType.RealtimeRefresh
                }

                // Any US type, including a sub-case whose own bit is missing, still refreshes in
                // realtime when the general US current-quote bit is held.
                if (PermissionManager.instance.checkPermissionBits(FunctionPermissions.USStockCurrentRealTime.bitMask)) {
                    return RealtimeType.RealtimeRefresh
                }
            }

            // 加密货币
            if (MarketTypeChecker.isCrypto(dataType)) return isCryptoAvailable()

            // 其他
            return RealtimeType.NonRealtimeRefresh
        }

        /**
         * Realtime only when hasPermissionR returns true.
         */
        fun isUSOvernightAvailable(): RealtimeType {
            val rights = QuotesPermissionUtil.hasPermissionR()
            return if (rights) RealtimeType.RealtimeRefresh else RealtimeType.NonRealtimeRefresh
        }

    }
}
