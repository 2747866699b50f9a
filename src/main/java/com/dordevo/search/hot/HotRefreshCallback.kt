/*
 * Declares a single no-argument callback, onRefresh, for code that must react to a refresh.
 */
package com.dordevo.search.hot

interface HotRefreshCallback {
    fun onRefresh()
}
