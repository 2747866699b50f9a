/*
 * Names the three account metrics shown as before/after changes in the preview.
 */
package com.hs.kmp.biz.trade.placeorder.preview.presentation

enum class OrderPreviewAccountChangeType {
    INIT_MARGIN,
    MAINTENANCE_MARGIN,
    MAX_BUY_POWER,
}
