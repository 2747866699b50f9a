/*
 * Turns a tab-switch request into a detail-page tab key, and posts a sticky option event when it
 * targets the option tab.
 */
package com.hs.quotes.detail.bus

import com.hs.quotes.common.bus.SwitchTab
import com.hs.quotes.detail.config.TabHandler
import com.draledor.stock.bus.quote.OptionTab
import org.greenrobot.eventbus.EventBus

object SwitchTabUtil {

    /**
     * 根据跳转的tool，获取要跳转的tab页
     * 目前仅处理了期权类型
     */
    fun getNameBySwitchTab(switchTab: SwitchTab): String {
        if (switchTab.type == "option_change") {
            // A sticky post keeps this event for subscribers that register after this call.
            EventBus.getDefault().postSticky(OptionTab("4"))
            return TabHandler.OPTION
        }
        // Any other type gives an empty string.
        return ""
    }

}
