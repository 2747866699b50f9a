/*
 * Holds a serializable quote record with an underlying price, wall levels, an update time and an
 * item list. It can check that the key price fields are present and compare two records by their
 * encoded JSON.
 */
package com.hs.kmp.biz.quote.option.bean

import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.baselib.utils.JsonUtils
import model.QuoteBean
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString

@Serializable
data class GexDataBean(

    var securityCode: String? = null,

    var dataType: String? = null,

    var underlyingPrice: String? = null,

    var callWall: String? = null,

    var putWall: String? = null,

    var gammaWall: String? = null,

    var volTriggerWall: String? = null,

    var updateTime: String? = null,

    var gexDataList: List<GexDataListItemBean>? = null,
) : QuoteBean {
    /**
     * Returns true only if underlyingPrice, callWall, putWall and gammaWall are all non-empty;
     * volTriggerWall is not checked.
     */
    fun isAvailable(): Boolean {
        if (underlyingPrice.isNullOrEmpty()) {
            return false
        }
        return listOf(callWall, putWall, gammaWall).all { !it.isNullOrEmpty() }
    }

    fun isSame(bean: GexDataBean?): Boolean {
        val otherJson = try {
            JsonUtils.json.encodeToString(bean)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        val thisJson = try {
            JsonUtils.json.encodeToString(this)
        } catch (e: Exception) {
            HSKLog.error("encodeToString throw Exception", e, JsonUtils.getTag())
            null
        }
        // Every field counts in the comparison, so records that differ only in updateTime are not
        // the same. If both encodings throw, both sides are null and the result is true.
        return (otherJson == thisJson)
    }
}
