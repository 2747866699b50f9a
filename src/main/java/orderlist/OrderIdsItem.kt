/*
 * A type-9 row that keeps order ids and the trade view id in its own fields, not in data.
 */
package orderlist

class OrderIdsItem(val orderIds: String? = null, val tradeViewId: String? = null) :
    SectionItem<Any>(false, type = 9)
