/*
 * A placeholder row that reports only the empty-list item type.
 */
package com.dordevo.trade.bond.market

class BondEmpty : BondFilterItem() {
    override fun getItemType(): Int {
        return TYPE_LINEAR_ALL_BOND_EMPTY
    }
}
