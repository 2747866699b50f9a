package com.dordevo.trade.placeorder.main.ui

import android.os.Bundle

/**
 * 数量监听接口。
 * 用于在交易下单 ViewPager 中监听子 Fragment 中数量的变化。
 */
interface CountListenable {
    /**
     * 设置一个可为空的监听器。
     *
     * @param listener 监听器，接收一个字符串参数。
     */
    fun setCountListener(listener: ((String) -> Unit)?)

    /**
     * 自刷新能力检测器。
     * 约定由容器在透传 Fragment 参数时写入开关，由子页面读取并决定是否主动拉取数据。
     */
    companion object SelfRefreshChecker {
        const val ARG_ENABLE_SELF_REFRESH = "arg_enable_self_refresh"

        fun isSelfRefreshEnabled(args: Bundle?): Boolean {
            // Missing args or a missing key mean false, so self-refresh is off unless the
            // container sets it.
            return args?.getBoolean(ARG_ENABLE_SELF_REFRESH) == true
        }
    }
}
