package com.hs.quotes.detail.tab.option.gex.weight

/**
 * 卡片类型枚举
 */
enum class CardType {
    /**
     * Each entry needs a CardInfo in QuickOptionCardHelper, or setupCard leaves the card
     * untouched.
     */
    GAMMA_WALL,  // Gamma Wall
    CALL_WALL,   // Call Wall
    PUT_WALL     // Put Wall
}
