/*
 * A tab entry whose equality and hash use only tabType, so tabName is ignored when comparing.
 */
package com.draledor.stock.ui.market.homequotes

data class MarketTab(val tabType: Int, val tabName: Int) {

    override fun equals(other: Any?): Boolean {
        return other is MarketTab && other.tabType == this.tabType
    }

    override fun hashCode(): Int {
        return tabType
    }

}
