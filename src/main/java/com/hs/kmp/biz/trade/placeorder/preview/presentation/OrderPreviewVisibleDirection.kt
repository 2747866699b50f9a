/*
 * Lists the two trade sides an order preview can show.
 */
package com.hs.kmp.biz.trade.placeorder.preview.presentation

enum class OrderPreviewVisibleDirection {
    BUY,
    SELL,
}
