/*
 * Base class for order-list rows. It reports the constructor's fixed type as the adapter item type
 * and puts the data argument into the inherited t field during init.
 */
package orderlist

import com.chad.library.adapter.base.entity.SectionMultiEntity

abstract class SectionItem<D>(
    isHeader: Boolean = false,
    header: String? = null,
    data: D? = null,
    val type: Int,
    val isFirstItem: Boolean = false,
    val isLastItem: Boolean = false
) : SectionMultiEntity<D>(isHeader, header) {

    override fun getItemType(): Int {
        return type
    }

    init {
        t = data
    }
}
