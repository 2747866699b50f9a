/*
 * Lets Room keep a list of back-test buy/sell detail beans in one text column as JSON, and rebuild
 * the list from it.
 */
package com.dordevo.trade.common.dao

import androidx.room.TypeConverter
import com.dordevo.trade.condorder.girdextension.bean.BackTestBuySellDetailBean
import common.json.JsonParser

class BackTestBuySellDetailConverter {

    @TypeConverter
    fun toJson(value: List<BackTestBuySellDetailBean>?): String? {
        return JsonParser.toJsonString(value)
    }

    @TypeConverter
    fun fromJson(value: String?): List<BackTestBuySellDetailBean>? {
        // The stored text is parsed with the bean class as the element type.
        return JsonParser.parseArray(value, BackTestBuySellDetailBean::class.java)
    }
}
