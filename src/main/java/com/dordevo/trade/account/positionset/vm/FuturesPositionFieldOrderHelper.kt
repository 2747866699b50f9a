/*
 * Builds the ordered list of futures position column keys from a saved preference. The preference
 * is a JSON array of strings, and each string holds a map from a field tag to a status. Tags with
 * status 1 are kept in saved order and turned into keys through fieldItems. When nothing usable is
 * saved, the five non-removable fields are used instead.
 */
package com.dordevo.trade.account.positionset.vm

import app.json.JsonUtils2
import com.draledor.stock.tool.UserPrefStore

object FuturesPositionFieldOrderHelper {
    private data class FieldItem(
        val key: String,
        val tagForPref: Int,
        val enableRemove: Boolean,
        val isAddStatus: Boolean
    )

    private val fieldItems = listOf(
        FieldItem("Number", 1, false, true),
        FieldItem("Current_Cost", 2, false, true),
        FieldItem("Unrealizd_P_L", 3, false, true),
        FieldItem("Realizd_P_L", 4, false, true),
        FieldItem("Currency", 5, false, true),
        FieldItem("Unrealizd_P_L_HKD", 6, true, false),
        FieldItem("Realizd_P_L_HKD", 7, true, false),
        FieldItem("Buy_Today", 8, true, false),
        FieldItem("Sell_Today", 9, true, false),
        FieldItem("Day_Net", 10, true, false),
        FieldItem("Prev", 11, true, false),
        FieldItem("Prev_Close", 12, true, false),
        FieldItem("Contract", 13, true, false),
    )

    fun getOrders(): List<String> {
        val savedOrder = JsonUtils2.parseArray(
            UserPrefStore.getInstance().getValue(118),
            String::class.java
        )

        /**
         * Strings that parse to null or to an empty map are dropped, and only the first entry of
         * each map is used.
         */
        val statusMap =
            savedOrder?.mapNotNull { JsonUtils2.parseMap(it, Int::class.java, Int::class.java)?.entries?.firstOrNull()?.toPair() }
                ?: listOf()

        val status = statusMap.ifEmpty {
            fieldItems.filter { !it.enableRemove && it.isAddStatus }.map {
                it.tagForPref to 1
            }
        }

        /**
         * For example, [{"8":1},{"1":0},{"99":1}] gives Buy_Today, because tag 1 has status 0 and
         * tag 99 matches no field.
         */
        return status.mapNotNull { (fId, sId) ->
            if (sId != 1) return@mapNotNull null
            fieldItems.firstOrNull { it.tagForPref == fId }?.key
        }.toMutableList().also {
            // fieldSortView is always added last, even when no field is left.
            it.add("fieldSortView")
        }
    }
}
