/*
 * Key-value string persistence that the filter store reads and writes through.
 */
package com.hs.kmp.biz.quote.options.filter.data.local

internal interface OptionMoveFilterStringStorage {
    fun get(key: String): String?

    fun put(key: String, value: String)
}
