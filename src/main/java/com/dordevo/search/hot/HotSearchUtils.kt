/*
 * Holds a fixed, ordered list of 20 drawable ids used as hot-search rank icons. The list is built
 * once, when the object is first accessed.
 */
package com.dordevo.search.hot

import com.dordevo.search.R

/**
 * Hot大类型相关操作工具类
 *
 */
object HotSearchUtils {
    /**
     * Index 0 holds icon 1 and index 19 holds icon 20. A lookup with `get` at index 20 or beyond
     * throws.
     */
    val indexIconList: List<Int>

    init {
        // Entries are added in rank order, so a list position maps directly to its icon.
        var indexIcon = mutableListOf<Int>()
        indexIcon.add(R.drawable.se_icon_hot_search_1)
        indexIcon.add(R.drawable.se_icon_hot_search_2)
        indexIcon.add(R.drawable.se_icon_hot_search_3)
        indexIcon.add(R.drawable.se_icon_hot_search_4)
        indexIcon.add(R.drawable.se_icon_hot_search_5)
        indexIcon.add(R.drawable.se_icon_hot_search_6)
        indexIcon.add(R.drawable.se_icon_hot_search_7)
        indexIcon.add(R.drawable.se_icon_hot_search_8)
        indexIcon.add(R.drawable.se_icon_hot_search_9)
        indexIcon.add(R.drawable.se_icon_hot_search_10)
        indexIcon.add(R.drawable.se_icon_hot_search_11)
        indexIcon.add(R.drawable.se_icon_hot_search_12)
        indexIcon.add(R.drawable.se_icon_hot_search_13)
        indexIcon.add(R.drawable.se_icon_hot_search_14)
        indexIcon.add(R.drawable.se_icon_hot_search_15)
        indexIcon.add(R.drawable.se_icon_hot_search_16)
        indexIcon.add(R.drawable.se_icon_hot_search_17)
        indexIcon.add(R.drawable.se_icon_hot_search_18)
        indexIcon.add(R.drawable.se_icon_hot_search_19)
        indexIcon.add(R.drawable.se_icon_hot_search_20)

        // Exposed as a read-only List type, so callers get no mutating methods through this
        // property.
        indexIconList = indexIcon
    }

}
