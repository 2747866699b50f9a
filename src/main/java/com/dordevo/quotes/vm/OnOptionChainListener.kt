/*
 * Callbacks that an option chain view receives for panel open and close, refresh, reset, recycling
 * and item clicks. The three default methods only pass the implementer to OptionChainListeners, to
 * bind, unbind or release it.
 */
package com.dordevo.quotes.vm

import com.hs.kmp.biz.quote.option.bean.BaseLineListBean

interface OnOptionChainListener {

    /**
     * 面板收起时回调
     */
    fun onPanelClose()

    /**
     * 面板展开
     */
    fun onPanelShow()

    /**
     * 是否刷新当前
     */
    fun onRefresh(refresh: Boolean)

    /**
     * 恢复默认选择
     */
    fun onReset()

    /**
     * 回收
     */
    fun onRecycle()

    /**
     * 选择数据
     */
    fun performItemClick(isCall: Boolean, item: BaseLineListBean)

    /**
     * 设置保留期权面板在下次前台结束时继续显示
     */
    fun preserveTradePanOnNextInvisible() {
        OptionChainListeners.bindListener(this)
    }

    /**
     * Only unbinds this listener from OptionChainListeners.
     */
    fun refreshRecycleViewPadding() {
        OptionChainListeners.unbindListener(this)
    }

    /**
     * 刷新选中状态
     */
    fun refreshSelection() {
        OptionChainListeners.releaseListener(this)
    }
}
