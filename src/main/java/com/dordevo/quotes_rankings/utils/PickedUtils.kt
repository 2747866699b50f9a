/*
 * Turns the selected screener entries into query parameters through SelectionPlanManager.
 */
package com.dordevo.quotes_rankings.utils

import com.dordevo.screener.bean.PickIndexEntry
import screener.SelectionPlanManager

object PickedUtils {


    /**
     * 将选中的选股条件转换为查询参数
     * @param pickeds ArrayList<PickIndexEntry>
     * @return 查询参数
     */
    fun toJson(pickeds: ArrayList<PickIndexEntry>): Map<String, Any> {
        val map = HashMap<String, Any>()
        //没选择也可以
        if (pickeds.isEmpty()) {
            return map
        }

        // Technical factor entries are replaced by their targetEntry and dropped when it is null,
        // while other entries pass through in input order. An empty selection returns an empty map
        // without calling buildQueryParams.
        val list = arrayListOf<PickIndexEntry>()
        pickeds.forEach { item ->
            if (item.isTechFactor) {
                if (item.targetEntry != null) {
                    list.add(item.targetEntry)
                }
            } else {
                list.add(item)
            }
        }

        return SelectionPlanManager.buildQueryParams(list, false)
    }
}
