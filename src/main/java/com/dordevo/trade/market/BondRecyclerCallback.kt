/*
 * Declares the hooks a bond list screen gives its recycler: an optional header view, refresh,
 * retry and load-more.
 */
package com.dordevo.trade.market

import android.view.View
import android.view.ViewGroup

interface BondRecyclerCallback {

    fun getHeaderView(parent: ViewGroup): View?

    fun onRefresh4()

    fun onRetry()

    fun onLoadMore2()

}
