/*
 * Annotation tagging leg-side strings; its named companion holds the buy and sell codes.
 */
package com.dordevo.trade.order.orderlist.bean

annotation class LegSide {
    companion object LegSideCompanion {
        const val LEG_BUY = "B"

        const val LEG_SELL = "S"
    }

}
