/*
 * Builds guide labels by prefixing an id, e.g. 5 gives "guide_operation_5".
 */
package com.dordevo.quotes.guide

object QuotesGuideLabel {
    /**
     * 获取指引label
     */
    fun getGuideKeyWord(id: Int): String {
        return "guide_operation_${id}"
    }
}
