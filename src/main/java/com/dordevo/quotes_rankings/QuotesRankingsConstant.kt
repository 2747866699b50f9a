/*
 * Holds the drawable ids of twenty numbered hot-search badges, listed in order from 1 to 20.
 */
package com.dordevo.quotes_rankings

object QuotesRankingsConstant {

    /**
     * Index i holds the badge for rank i + 1. Calling get with an index above 19 throws
     * IndexOutOfBoundsException, so callers must keep ranks within 1 to 20.
     */
    val indexIconList = listOf(
        R.drawable.se_icon_hot_search_1,
        R.drawable.se_icon_hot_search_2,
        R.drawable.se_icon_hot_search_3,
        R.drawable.se_icon_hot_search_4,
        R.drawable.se_icon_hot_search_5,
        R.drawable.se_icon_hot_search_6,
        R.drawable.se_icon_hot_search_7,
        R.drawable.se_icon_hot_search_8,
        R.drawable.se_icon_hot_search_9,
        R.drawable.se_icon_hot_search_10,
        R.drawable.se_icon_hot_search_11,
        R.drawable.se_icon_hot_search_12,
        R.drawable.se_icon_hot_search_13,
        R.drawable.se_icon_hot_search_14,
        R.drawable.se_icon_hot_search_15,
        R.drawable.se_icon_hot_search_16,
        R.drawable.se_icon_hot_search_17,
        R.drawable.se_icon_hot_search_18,
        R.drawable.se_icon_hot_search_19,
        R.drawable.se_icon_hot_search_20
    )
}
