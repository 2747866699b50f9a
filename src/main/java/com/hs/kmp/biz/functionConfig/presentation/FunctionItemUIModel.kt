/*
 * Describes one function entry for display: the icon follows the theme, and a synthetic "more"
 * entry is recognised by a reserved id.
 */
package com.hs.kmp.biz.functionConfig.presentation

import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR

/**
 * 功能项 UI 模型
 */
data class FunctionItemUIModel(
    val id: Long?,
    val name: String?,
    private val iconUrl: String?,
    private val iconDarkUrl: String?,
    val badgeType: Int,
    val badgeText: String?,
    val hasUnreadBadge: Boolean,
    val badgeTriggerType: String? = null,
    val redirectType: String,
    val redirectValue: String
) {
    /**
     * Returns the dark icon URL in dark mode and the regular one otherwise; either one can be
     * null.
     */
    fun getThemedIconUrl(isDarkMode: Boolean): String? =
        if (isDarkMode) iconDarkUrl else iconUrl

    /**
     * Matches by id alone, so any item whose id equals MORE_ITEM_ID counts as the more item.
     */
    fun isMoreItem() = id == MORE_ITEM_ID

    companion object {
        const val MORE_ITEM_ID = -10L

        /**
         * Builds the more entry with a localized name, no icons, no badge and empty redirect
         * fields.
         */
        fun createMoreItem() = FunctionItemUIModel(
            id = MORE_ITEM_ID,
            name = MR.strings.trade_app_10_28.toLocal(),
            iconUrl = null,
            iconDarkUrl = null,
            badgeType = 0,
            badgeText = null,
            hasUnreadBadge = false,
            redirectType = "",
            redirectValue = ""
        )
    }
}
