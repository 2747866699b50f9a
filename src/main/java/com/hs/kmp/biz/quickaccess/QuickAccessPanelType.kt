/*
 * Lists the kinds of quick-access panel; CryptoAccountHome is the only constant.
 */
package com.hs.kmp.biz.quickaccess

enum class QuickAccessPanelType {
    CryptoAccountHome,
}
