package com.dordevo.search.hot

/**
 * A host of the hot-search ranking that can hide its content, e.g. when the ranking comes back empty.
 */
interface ContentViewShowHideListener {
    fun hideContentView()
}
