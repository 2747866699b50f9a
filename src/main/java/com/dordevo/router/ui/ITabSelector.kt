package com.dordevo.router.ui

import android.os.Bundle
import ui.tab.TabSelectors

interface ITabSelector {
    /**
     * 选择Tab并且切换到此Tab对应的下标Position处
     *
     * @param tab         目标Tab
     * @param extras      参数
     * @param tabPath     Tab路径
     * @param selectedPos 切换之后到第几个Tab位置。
     */
    fun selectTabAt(
        tab: TabPath?,
        extras: Bundle?,
        tabPath: String?,
        selectedPos: Int
    ) = selectTab(tab, extras, tabPath, selectedPos)

    /**
     * 打开Tab。
     *
     * @see selectTabAt
     */
    fun openTab(tab: TabPath?, extras: Bundle?, tabPath: String?)

    /**
     * 此方法已经过时。
     *
     * @see selectTabAt
     *
     * @see openTab
     */
    @Deprecated("")
    fun selectTab(path: TabPath?, arg: Bundle?, targetUrl: String?, pos: Int) {
        // The default body hands this selector and all arguments to TabSelectors.selectTab, so
        // implementers need not override it.
        TabSelectors.selectTab(this, path, arg, targetUrl, pos)
    }
}
