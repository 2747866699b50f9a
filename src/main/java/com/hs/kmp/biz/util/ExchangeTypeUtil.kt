/*
 * Converts market strings to exchange codes, tests exchange codes against ExchangeType, and maps
 * exchange types to account types.
 */
package com.hs.kmp.biz.util

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType

fun String?.toExchangeCode(): String? {
    return when {
        // The first passing check wins, so a string that several checks accept gets the code of
        // the earliest, with futures first.
        with(MarketTypeChecker) { isFuturesType() } -> ExchangeType.FUTURE.code
        with(MarketTypeChecker) { isHkMarket() } -> ExchangeType.HK.code
        with(MarketTypeChecker) { isUsMarket() } -> ExchangeType.US.code
        with(MarketTypeChecker) { isAMarket() } -> ExchangeType.A.code
        with(MarketTypeChecker) { isCrypto() } -> ExchangeType.CRYPTO_HBL.code
        else -> null
    }
}

/**
 * Matches only ExchangeType.A.code, so "v" and "t", which toExchangeType treats as A, give false
 * here.
 */
fun String?.isAShare(): Boolean = this == ExchangeType.A.code

fun String?.isCryptoHbl(): Boolean = this == ExchangeType.CRYPTO_HBL.code

/**
 * JvmName avoids a JVM signature clash with the extension above, which also compiles to a static
 * method taking one String.
 */
@JvmName("isCryptoHblOf")
fun isCryptoHbl(exchangeType: String?): Boolean = exchangeType.isCryptoHbl()

fun String?.isFuture(): Boolean = this == ExchangeType.FUTURE.code

fun String?.isHk(): Boolean = this == ExchangeType.HK.code

fun String?.isUs(): Boolean = this == ExchangeType.US.code

fun ExchangeType.toAccountType(): AccountType {
    return when (this) {
        ExchangeType.HK,
        ExchangeType.US,
        ExchangeType.A,
        ExchangeType.BOND,
        ExchangeType.FUND,
        -> AccountType.SECURITY

        ExchangeType.FUTURE -> AccountType.FUTURES
        // Types not listed in any branch, such as UNKNOWN, fall through to AccountType.UNKNOWN.
        ExchangeType.CRYPTO_HBL -> AccountType.CRYPTO
        else -> AccountType.UNKNOWN
    }
}

//exchange代码对应的ExchangeType，"v"、"t" 也视为 A 股
fun String?.toExchangeType(): ExchangeType = when(this){
    ExchangeType.HK.code -> ExchangeType.HK
    ExchangeType.US.code -> ExchangeType.US
    ExchangeType.A.code, "v", "t" -> ExchangeType.A
    ExchangeType.FUTURE.code -> ExchangeType.FUTURE
    ExchangeType.CRYPTO_HBL.code -> ExchangeType.CRYPTO_HBL
    else -> ExchangeType.UNKNOWN
}
