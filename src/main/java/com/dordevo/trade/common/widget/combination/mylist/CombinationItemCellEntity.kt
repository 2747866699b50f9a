/*
 * Data for one condition row: a title, an optional code, the integer passed to SubmitButtonUtils
 * for the action label, and a flag that lights the row's point.
 */
package com.dordevo.trade.common.widget.combination.mylist

data class CombinationItemCellEntity(
    var title: String = "",
    var code:String ="",
    val bsInt: Int =0,
    val isEffective: Boolean = false
) {
    // isEffective is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CombinationItemCellEntity
        if (title != other.title) return false
        if (code != other.code) return false
        return bsInt == other.bsInt
    }

    /**
     * Combines title, code and bsInt with the factor 31, so the hash agrees with equals.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + code.hashCode()
        result = 31 * result + bsInt
        return result
    }
}
