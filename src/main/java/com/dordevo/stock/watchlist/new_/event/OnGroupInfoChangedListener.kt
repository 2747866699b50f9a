/*
 * Callbacks for group-level events such as group changes, notices, refreshes, selection, loading,
 * sort-key changes and removal.
 */
package com.dordevo.stock.watchlist.new_.event

import com.draledor.stock.ui.watchlist.header.HeaderPrefBean

interface OnGroupInfoChangedListener {
    fun onGroupChanged(changedType: Int?)
    fun onNoticeReceived(noticeType: String?)
    fun onRefresh()
    fun onInfoChanged(changedType: Int?, prefChanged: Boolean)
    fun onGroupSelected(index: Int)
    fun onGroupLoaded()
    fun onOrderKeyChanged(prefBean: HeaderPrefBean)
    fun onDataRefresh()
    fun onGroupRemoved()
}
