/*
 * Contract for a collapsible group of quick-setting options that reports its selected setting.
 */
package com.dordevo.trade.setting.quick.widget

import com.dordevo.trade.setting.quick.SettingItem

interface IQuickSettingGroup {

    fun setOnClickContentCheckListener(listener: CheckIntercept)

    /**
     * 展开或者关闭回调
     */
    fun expand(isExpand: Boolean)

    fun getCheckedInfo(): SettingItem
}
