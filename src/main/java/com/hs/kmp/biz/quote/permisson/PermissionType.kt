/*
 * Defines the quote and trade permissions as singleton subtypes, each carrying an Int bit mask.
 * Every type except Unknown has its own power-of-two bit, so any set of permissions fits in one
 * Int: it is built with or and tested with and. The companion converts one permission at a time
 * between these bits, the server notify strings from PermissionNotifyType, display names and a
 * Market. Server strings map onto the Account types. The reverse lookup, from bits to server
 * strings, is keyed on the Current types.
 */
package com.hs.kmp.biz.quote.permisson

import com.hs.kmp.biz.constant.Market

/**
 * The bit mask must stay distinct across subtypes, because getPermissionType and
 * getServerTypeFromPermission match on it exactly; for example CurrentHkLv1 or CurrentHkLv2 gives
 * 32 or 64 = 96.
 */
sealed class PermissionType(val bitMask: Int) {
    /** The bit, as some callers read it. */
    val value: Int get() = bitMask

    /**
     * Its mask is 0, so and with any mask yields 0; the companion lookups return it as their
     * fallback.
     */
    object Unknown : PermissionType(0)
    object AlwaysAvailable : PermissionType(1)
    object AccountHkLv1 : PermissionType(2)
    object AccountHkLv2 : PermissionType(4)
    object AccountUsBasic : PermissionType(8)
    object AccountUsAll : PermissionType(16)
    object CurrentHkLv1 : PermissionType(32)
    object CurrentHkLv2 : PermissionType(64)
    object CurrentUsBasic : PermissionType(128)
    object CurrentUsAll : PermissionType(256)
    object AccountUsOption : PermissionType(512)
    object CurrentUsOption : PermissionType(1024)
    object GlobalFutures : PermissionType(2048)
    object HkFutures : PermissionType(4096)
    object SgpFutures : PermissionType(8192)
    object DepthOrderBookNsdq : PermissionType(16384)
    object DepthOrderBookArca : PermissionType(32768)
    object CboeIndex : PermissionType(65536)
    /**
     * UsOvernightExtra holds 2^18 and UsOvernight holds 2^17, so their bit order is the reverse of
     * their declaration order.
     */
    object UsOvernightExtra : PermissionType(262144)
    object UsOvernight : PermissionType(131072)
    object AShareAccount : PermissionType(524288)
    object CurrentAShare : PermissionType(1048576)
    object Crypto : PermissionType(2097152)
    object AccountUsPreMarketOption : PermissionType(4194304)
    object CurrentUsPreMarketOption : PermissionType(8388608)
    /** Trade-side changes reported through the same monitor: trade login state, derivative trading right. */
    object TRANS_LOGIN : PermissionType(16777216)
    object DERIVATIVE : PermissionType(33554432)
    /** Quote functions that KmpQuotesPermissionUtil checks and no server notify type grants. */
    object ChartReplayPermissionType : PermissionType(1 shl 26)
    object StockPickerPermissionType : PermissionType(1 shl 27)
    object DistributionPlanPermissionType : PermissionType(1 shl 28)

    /** The type as KmpQuotesPermissionUtil passes it to PermissionManager.checkPermission. */
    val key: PermissionType get() = this

     companion object {
        /**
         * The HK and US types under the names the quote utilities and detail pages use: an HK LV2
         * grab sets, and its offline notice clears, the current HK LV2 and LV1 bits.
         */
        val GrabLv2PermissionType: PermissionType get() = CurrentHkLv2
        val OfflineLv2PermissionType: PermissionType get() = CurrentHkLv1
        val UsIndexPermissionType: PermissionType get() = CboeIndex
        val UsDepthPermissionType: PermissionType get() = DepthOrderBookNsdq

        /**
         * The when matches the singleton objects by equality. TRANS_LOGIN, DERIVATIVE and the
         * three function types fall to else and get an empty string. UsOvernightExtra and
         * UsOvernight share the same label.
         */
        fun getPermissionName(type: PermissionType): String {
            return when (type) {
                Unknown -> "未知权限!"
                AlwaysAvailable -> "AlwaysAvailable Type"
                AccountHkLv1 -> "账号港股 LV1 权限"
                AccountHkLv2 -> "账号港股 LV2 权限"
                AccountUsBasic -> "账号美股纳斯达克权限"
                AccountUsAll -> "账号美股全美权限"
                CurrentHkLv1 -> "当前港股 LV1 权限"
                CurrentHkLv2 -> "当前港股 LV2 权限"
                CurrentUsBasic -> "当前美股纳斯达克权限"
                CurrentUsAll -> "当前美股全美权限"
                AccountUsOption -> "账号美股期权权限"
                CurrentUsOption -> "当前美股期权权限"
                GlobalFutures -> "环球期货权限"
                HkFutures -> "港股期货权限"
                SgpFutures -> "新加坡期货权限"
                DepthOrderBookNsdq -> "纳斯达克深度摆盘权限"
                DepthOrderBookArca -> "ARCA深度摆盘权限"
                CboeIndex -> "CBOE指数实时权限"
                UsOvernightExtra -> "美股夜盘权限"
                UsOvernight -> "美股夜盘权限"
                AShareAccount -> "A股账号权限"
                CurrentAShare -> "A股当前权限"
                Crypto -> "数字货币权限"
                AccountUsPreMarketOption -> "账号美股期权盘前权限"
                CurrentUsPreMarketOption -> "当前美股期权盘前权限"
                else -> ""
            }
        }

        /**
         * A new list is built on every call and searched linearly for an exact bit match. A
         * combined mask such as 96 finds nothing and returns Unknown. So do 0, since
         * AlwaysAvailable is 1, and the bits of TRANS_LOGIN, DERIVATIVE and the function types,
         * which are not in the list.
         */
        fun getPermissionType(type: Int): PermissionType {
            val accountTypes = listOf(
                AlwaysAvailable,
                AccountHkLv1, AccountHkLv2, AccountUsBasic, AccountUsAll, AccountUsOption,AccountUsPreMarketOption,
                CurrentHkLv1, CurrentHkLv2, CurrentUsBasic, CurrentUsAll, CurrentUsOption,CurrentUsPreMarketOption,
                GlobalFutures, HkFutures, SgpFutures, DepthOrderBookNsdq, DepthOrderBookArca,
                CboeIndex, UsOvernightExtra, UsOvernight, AShareAccount, CurrentAShare, Crypto,
            )
            return accountTypes.find { it.bitMask == type } ?: Unknown
        }


        /**
         * A null or unmatched string returns Unknown. The server USOvernight string yields
         * UsOvernightExtra, while every other string yields the Account variant where one exists.
         */
        fun getPermissionTypeFromServerType(type: String?): PermissionType {
            return when (type) {
                PermissionNotifyType.HKLV1.value -> AccountHkLv1
                PermissionNotifyType.HKLV2.value -> AccountHkLv2
                PermissionNotifyType.USAll.value -> AccountUsAll
                PermissionNotifyType.USBasic.value -> AccountUsBasic
                PermissionNotifyType.USOption.value -> AccountUsOption
                PermissionNotifyType.AShare.value -> AShareAccount
                PermissionNotifyType.GlobalFutures.value -> GlobalFutures
                PermissionNotifyType.SGPFutures.value -> SgpFutures
                PermissionNotifyType.HKFutures.value -> HkFutures
                PermissionNotifyType.DepthOrderBookARCA.value -> DepthOrderBookArca
                PermissionNotifyType.DepthOrderBookNSDQ.value -> DepthOrderBookNsdq
                PermissionNotifyType.CBOEIndex.value -> CboeIndex
                PermissionNotifyType.USOvernight.value -> UsOvernightExtra
                PermissionNotifyType.Crypto.value -> Crypto
                PermissionNotifyType.USPreMarketOption.value -> AccountUsPreMarketOption
                else -> Unknown
            }
        }

        /**
         * This takes a single bit, not a combined mask. It matches only the Current, futures,
         * depth, index, overnight and crypto bits. For example, CurrentHkLv1 (32) gives the HKLV1
         * string, while AccountHkLv1 (2) and UsOvernightExtra (262144) fall to else and return an
         * empty string.
         */
        fun getServerTypeFromPermission(type: Int): String {
            return when (type) {
                CurrentHkLv1.bitMask -> PermissionNotifyType.HKLV1.value
                CurrentHkLv2.bitMask -> PermissionNotifyType.HKLV2.value
                CurrentUsBasic.bitMask -> PermissionNotifyType.USBasic.value
                CurrentUsAll.bitMask -> PermissionNotifyType.USAll.value
                CurrentUsOption.bitMask -> PermissionNotifyType.USOption.value
                CurrentAShare.bitMask -> PermissionNotifyType.AShare.value
                GlobalFutures.bitMask -> PermissionNotifyType.GlobalFutures.value
                SgpFutures.bitMask -> PermissionNotifyType.SGPFutures.value
                HkFutures.bitMask -> PermissionNotifyType.HKFutures.value
                DepthOrderBookArca.bitMask -> PermissionNotifyType.DepthOrderBookARCA.value
                DepthOrderBookNsdq.bitMask -> PermissionNotifyType.DepthOrderBookNSDQ.value
                CboeIndex.bitMask -> PermissionNotifyType.CBOEIndex.value
                UsOvernight.bitMask -> PermissionNotifyType.USOvernight.value
                Crypto.bitMask -> PermissionNotifyType.Crypto.value
                CurrentUsPreMarketOption.bitMask -> PermissionNotifyType.USPreMarketOption.value
                else -> ""
            }
        }


        /**
         * The HK branch groups the HK LV1 and LV2 types with HkFutures. The US branch also covers
         * GlobalFutures, both depth order books and CboeIndex.
         */
        fun marketFromType(type: PermissionType): Market {
            return when (type) {
                AccountHkLv1,AccountHkLv2,
                CurrentHkLv1, CurrentHkLv2,
                HkFutures
                -> Market.HK

                AccountUsBasic, AccountUsAll,
                CurrentUsBasic, CurrentUsAll,
                AccountUsOption, CurrentUsOption,
                UsOvernightExtra, UsOvernight,
                GlobalFutures, DepthOrderBookNsdq,
                DepthOrderBookArca, CboeIndex,
                AccountUsPreMarketOption, CurrentUsPreMarketOption
                -> Market.US

                // SgpFutures is the only type that maps to SG. Unknown, AlwaysAvailable,
                // TRANS_LOGIN, DERIVATIVE and the three function types all reach else and get
                // Market.Unknown.
                SgpFutures -> Market.SG
                CurrentAShare, AShareAccount -> Market.A
                Crypto -> Market.CRYPTO
                else -> Market.Unknown
            }
        }
    }

}
