/*
 * A non-header row of type 11 that wraps a filled order, with key, exchange and security type, and
 * first/last flags.
 */
package orderlist

import com.dordevo.trade.order.orderdetail.bean.FilledOrder

class FilledOrderItem(
    data: FilledOrder?,
    val key: String?,
    val exchangeType: String?,
    val securityType: Int,
    isFirstItem: Boolean = false,
    isLastItem: Boolean = false
) : SectionItem<FilledOrder>(false, null, data, 11, isFirstItem, isLastItem)
