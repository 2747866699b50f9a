/*
 * Contract for list items that report their own view type.
 */
package com.dordevo.trade.bond.market

interface MultiItem {
    fun getItemType(): Int
}
