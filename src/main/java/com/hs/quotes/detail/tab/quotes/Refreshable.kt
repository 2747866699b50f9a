package com.hs.quotes.detail.tab.quotes

/**
 * Called by the parent on each timer tick while the parent is visible.
 */
interface Refreshable {

    /**
     * 对需要进行定时刷新的 Fragment，所有实现了 Refreshable 的子 Fragment 的 refresh() 方法的调用由父 Fragment 统一处理；
     */
    fun refresh()

}
