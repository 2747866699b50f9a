/*
 * Sorts lists into a currency order given as comma-separated codes. The config and each element's
 * currency go through the same normalization so that they match. The two remote variants read the
 * order from the remote config's "CurrencyOrder" entry, and the map variant sorts its entries by
 * key.
 */
package com.hs.kmp.trade.account.securityaccount.data.remote.dto

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.remoteConfig.RemoteConfigService

private fun normalizeCurrencyCode(currencyCode: String?): String {
    val code = currencyCode?.trim().orEmpty()
    if (code.isBlank()) return code
    // CNY is folded into CNH's code, so config and data that use either name land at the same
    // position.
    if (code == "CNY") return CurrencyType.CNH.code
    // Codes that CurrencyType cannot resolve are kept as trimmed text rather than dropped.
    return CurrencyType.fromCode(code)?.code ?: code
}

private fun parseCurrencyOrder(currencyOrderConfig: String?): List<String> {
    if (currencyOrderConfig == null) return emptyList()
    return currencyOrderConfig
        .split(",")
        .mapNotNull { token ->
            val normalized = normalizeCurrencyCode(token)
            // Blank tokens are skipped, so "USD,,HKD," yields only two entries.
            normalized.takeIf { it.isNotBlank() }
        }
}

fun <T> List<T>.sortByCurrencyOrder(
    currencyOrderConfig: String?,
    currencySelector: (T) -> String,
): List<T> {
    val orderList = parseCurrencyOrder(currencyOrderConfig)
    // Returns the receiver itself when there is nothing to reorder or the config is missing or
    // blank.
    if (size <= 1 || orderList.isEmpty()) return this

    // For duplicate codes the last index wins, e.g. "USD,HKD,USD" gives USD index 2.
    val orderIndex = orderList.withIndex().associate { (index, currency) -> currency to index }
    // Currencies missing from the configured order go last; ties keep their original order.
    return withIndex()
        .sortedWith(
            compareBy(
                { indexedValue ->
                    val currency = normalizeCurrencyCode(currencySelector(indexedValue.value))
                    orderIndex[currency] ?: Int.MAX_VALUE
                },
                { indexedValue -> indexedValue.index },
            ),
        )
        .map { indexedValue -> indexedValue.value }
}

fun <T> List<T>.sortByRemoteCurrencyOrder(
    currencySelector: (T) -> String,
): List<T> {
    // If the config, commons or key is absent, null flows through and the list comes back
    // unchanged.
    val currencyOrder = RemoteConfigService.remoteConfigFlow.value
        ?.commons
        ?.get("CurrencyOrder")
    return sortByCurrencyOrder(currencyOrder, currencySelector)
}

fun <V> Map<String, V>.sortedEntriesByRemoteCurrencyOrder(): List<Map.Entry<String, V>> =
    entries.toList().sortByCurrencyOrder(
        RemoteConfigService.remoteConfigFlow.value
            ?.commons
            ?.get("CurrencyOrder"),
        currencySelector = { (currency, _) -> currency },
    )
