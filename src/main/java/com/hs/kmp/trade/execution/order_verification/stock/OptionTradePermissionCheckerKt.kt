/*
 * Helpers for the option permission check: reading the permission page URL from remote config,
 * appending the OPPoliticType parameter, and the not-enabled tests that decide when to refresh.
 */
@file:JvmName("OptionTradePermissionCheckerKt")

package com.hs.kmp.trade.execution.order_verification.stock

import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.util.MarketTypeChecker.isUsOption
import com.hs.kmp.biz.util.MarketTypeChecker.isUsOptionCompose
import kotlin.jvm.JvmName

internal fun getOptionTradePermissionUrl(): String? =
    RemoteConfigService.remoteConfigFlow.value
        ?.h5Urls
        ?.get("open_option_trading_permission")
        ?.takeIf { it.isNotBlank() }

internal fun buildOptionTradePermissionUrl(
    baseUrl: String,
    dataType: String?,
): String? {
    if (baseUrl.isBlank()) return null
    val oPPoliticType = when {
        dataType.isUsOptionCompose() -> "2"
        dataType.isUsOption() -> "1"
        else -> return null
    }
    // Keeps the join well formed: "page" gives "page?OPPoliticType=2", "page?a=1" gives
    // "page?a=1&OPPoliticType=2", and "page?" gets the parameter appended directly.
    val separator = when {
        baseUrl.endsWith("?") || baseUrl.endsWith("&") -> ""
        baseUrl.contains("?") -> "&"
        else -> "?"
    }
    return "$baseUrl${separator}OPPoliticType=$oPPoliticType"
}

internal val Boolean?.isOptionTradeRiskNotEnabled: Boolean
    get() = this != true

internal val String?.isUsMarginStatusNotEnabled: Boolean
    get() = this != "1"
