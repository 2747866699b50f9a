/*
 * A Room type converter pair that stores a MutableList<StockPositionBean> column as a JSON string
 * through JsonParser. converter writes the column and revert reads it back.
 */
package com.dordevo.trade.positions.account.vm

import androidx.room.TypeConverter
import com.dordevo.trade.positions.account.bean.StockPositionBean
import common.json.JsonParser

class CombineHoldListConverter {
    @TypeConverter
    fun converter(combineHoldings: MutableList<StockPositionBean>?): String {
        return JsonParser.toJsonString(combineHoldings ?: emptyList<StockPositionBean>())
    }

    @TypeConverter
    fun revert(combineHoldings: String?): MutableList<StockPositionBean> {
        // Null or blank text gives a new empty list, and so does a null parse result, so the
        // non-null return type always holds.
        return if (combineHoldings.isNullOrBlank())
            mutableListOf()
        else
            JsonParser.parseArray(combineHoldings, StockPositionBean::class.java) ?: mutableListOf()
    }
}
