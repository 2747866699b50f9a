/*
 * Enumerates the list categories, each holding its own integer bitMask value: 0, 1 or 2.
 */
package com.hs.kmp.biz.quote.option.bean

enum class GexAssistantListType(val bitMask: Int) {
    HotList(0),
    WatchList(1),
    FinancialChanceList(2)
}
