/*
 * Data for one stage: a title, a state compared against the companion constants, its condition
 * cells, and whether those cells are joined by "or" rather than "and".
 */
package com.dordevo.trade.common.widget.combination.mylist

data class CombinationItemGroupEntity(
    var title:String,
    val state: Int,
    var array:Array<CombinationItemCellEntity>,
    val isOr: Boolean
){
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CombinationItemGroupEntity
        if (title != other.title) return false
        if (state != other.state) return false
        // Compares the arrays by content, because default data-class equality compares array
        // references only.
        if (!array.contentEquals(other.array)) return false
        return isOr == other.isOr
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + state
        // contentHashCode keeps the hash consistent with the contentEquals check above.
        result = 31 * result + array.contentHashCode()
        result = 31 * result + isOr.hashCode()
        return result
    }

    // Stage states shown by CombinationItemGroup
    companion object {
        const val CLOSED = -1
        const val FINISH = 0
        const val EXERCISING = 1
        const val INACTIVE = 2
    }
}
