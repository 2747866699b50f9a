/*
 * Resolves, as a string, which depth level a quote's order book starts at, and whether the level
 * switch is enabled. HK stocks read the stored choice but are forced to "1" while the switch is
 * enabled. US and category Z codes always get "1", third-market codes read the same stored choice
 * with their own fallbacks, and everything else gets "10".
 */
package com.dordevo.quotes.ui.detail.stall

import com.draledor.base.app.BaseApp
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.CodeConverter
import com.draledor.common.tools.UserTrackPreferences
import com.draledor.stock.tool.FutureDataTypeUtil

import router.ProviderHub

object StallUtil {

    /**
     * Futures, and codes for which ProviderHub reports quotes available, are excluded first. Among
     * the rest, only HK markets can be enabled, and then only when HK realtime is on.
     */
    fun isStallSwitchEnabled(dataType: Int, securityCode: String?): Boolean {
        if (FutureDataTypeUtil.isFutureDataType(dataType)) return false
        if (ProviderHub.isQuotesAvailable(securityCode)) return false

        if (CodeConverter.isHkMarket(dataType)) {
            return QuotesConfig.isHkRealtime
        }

        return false
    }

    /**
     * Checks run in order, so a code counted as both HK and US takes the HK branch.
     */
    fun getStallChecked(dataType: Int, securityCode: String?): String {
        if (CodeConverter.isHkMarket(dataType)) {
            return resolveStallChecked(dataType, securityCode)
        }

        if (CodeConverter.isUsMarket(dataType) || FutureDataTypeUtil.isCategoryZ(dataType)) {
            return getFixedStallChecked(dataType, securityCode)
        }

        if (CodeConverter.isThirdMarket(dataType)) {
            return resolveDefaultStall(dataType, securityCode)
        }

        return "10"
    }

    /**
     * Ignores both arguments.
     */
    private fun getFixedStallChecked(dataType: Int, securityCode: String?): String {
        return "1"
    }

    /**
     * If getTrackValue yields its default "10", the result is "5". A blank value gives "1", and
     * any other value such as "3" is returned unchanged.
     */
    private fun resolveDefaultStall(dataType: Int, securityCode: String?): String {
        val trackValue = UserTrackPreferences.getTrackValue(
            BaseApp.context,
            "defaultStallChecked",
            "10"
        )
        val value = if (trackValue.isNullOrBlank()) {
            "1"
        } else {
            trackValue
        }
        return if (value == "10") {
            "5"
        } else {
            value
        }
    }

    /**
     * 读取用户记录的档位；满足 [isStallSwitchEnabled] 时固定为 "1"，记录为空时返回 "10"。
     */
    private fun resolveStallChecked(dataType: Int, securityCode: String?): String {
        // Reads the same "defaultStallChecked" key as resolveDefaultStall, but here a stored "10"
        // stays "10" instead of becoming "5".
        var trackValue = UserTrackPreferences.getTrackValue(
            BaseApp.context,
            "defaultStallChecked",
            "10"
        )
        if (isStallSwitchEnabled(dataType, securityCode)) {
            trackValue = "1"
        }
        if (trackValue.isNullOrBlank()) {
            return "10"
        }
        return trackValue
    }
}
