/*
 * Holds a bean and passes it to the optional success callback when invoked.
 */
package com.hs.kmp.bizsearch.repository

import com.hs.kmp.bizsearch.bean.SearchStockBean

internal class SearchStockSyncCallback(private val success: ((SearchStockBean) -> Unit)?, private val data: SearchStockBean) {
    fun invoke() {
        success?.invoke(data)
    }
}
