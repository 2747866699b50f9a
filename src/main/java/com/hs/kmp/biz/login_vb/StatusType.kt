package com.hs.kmp.biz.login_vb

/**
 * 證券開戶狀態
 */
enum class StatusType {
    /**
     * Declaration order sets each ordinal, so reordering changes ordinal values.
     */
    FUND_ACCOUNT,   // 基金開戶狀態
    STOCK,     // 證券開戶狀態
    MARGIN,    // 融資開戶狀態
    FUND,      // 基金狀態
    BOND ,      // 債券開戶
    FUTURES,    // 期貨狀態
    CRYPTO    // 數字貨幣
}
