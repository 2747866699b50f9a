/*
 * Declares three role values, NORMAL, HEADER and LEG, carrying no data.
 */
package com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel

enum class StockPositionComboRole {
    NORMAL,
    HEADER,
    LEG,
}
