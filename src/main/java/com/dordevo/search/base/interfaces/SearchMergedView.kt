package com.dordevo.search.base.interfaces

/**
 * 搜索tab整合页面
 *
 */
interface SearchMergedView {
    /**
     * tab切换
     * @param tag 搜索tab类型
     */
    fun switchTab(tag: String)

    /**
     * Passes a tab tag and whether that tab's content is empty.
     */
    fun notifyChildFragmentChanged(tag: String, isEmpty: Boolean)

}
