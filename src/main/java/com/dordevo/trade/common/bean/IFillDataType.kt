/*
 * Describes a row whose data type can be filled in; combination items hand over their legs through
 * nestedItemsForDataTypeFill, which by default asks FillDataUtils.
 */
package com.dordevo.trade.common.bean

import filldata.FillDataUtils

interface IFillDataType {
    val securityType: Int
    var dataType: Int
    var stockCode: String?
    var exchangeType: String?
    val stockName: String?
    val isOptionCombine: Boolean

    fun <T : IFillDataType> nestedItemsForDataTypeFill(): List<T>? {
        @Suppress("UNCHECKED_CAST")
        return FillDataUtils.getFillData(this) as List<T>?
    }
}
