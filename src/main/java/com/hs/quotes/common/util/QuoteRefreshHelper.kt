/*
 * Gathers quote-permission checks and refresh-button handling: futures go to per-category
 * permissions, other types to QuotesPermission, and one rotation animation is shared by every view
 * that starts it.
 */
package com.hs.quotes.common.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import app.quotes.QuotesPermission
import com.hs.kmp.biz.quote.util.QuotesPermissionUtil
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.tool.FutureDataTypeUtil

/**
 * 刷新按钮控制与行情权限判断。
 */
object QuoteRefreshHelper {

    /**
     * Built on the first startRefreshAnimation call with a non-null view and reused afterwards.
     */
    private var refreshAnimation: Animation? = null

    /**
     * 检查是否开启了美股 24 小时行情功能：需同时具备权限且配置开关已开启。
     *
     * @return true 表示已开启美股 24H 行情
     */
    fun isUs24HourMarketEnabled(): Boolean {
        // Both conditions must hold; the config switch is only read when the permission is
        // present.
        return QuotesPermissionUtil.hasPermissionR() &&
                AppConfigBean.getSwitches().isMarketsUS24HOn()
    }

    /**
     * 根据 dataType 判断权限。
     */
    fun hasQuotePermission(dataType: Int, code: String?): Boolean {
        // Futures follow the same category mapping as DataTypePermissionUtil.hasPermission, and a
        // futures type outside Q, D and Z returns false.
        return if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            val type = dataType
            when {
                FutureDataTypeUtil.isCategoryQ(type) -> KmpQuotesPermissionUtil.instance.hasPermissionThird()
                FutureDataTypeUtil.isCategoryD(type) -> KmpQuotesPermissionUtil.instance.hasPermissionFifth()
                FutureDataTypeUtil.isCategoryZ(type) -> KmpQuotesPermissionUtil.instance.hasPermissionFourth()
                else -> false
            }
        } else {
            // Non-futures types are decided by QuotesPermission, which also receives the code.
            QuotesPermission.instance.isEnabledForType(dataType, code)
        }
    }

    // =============== 刷新动画 ===============

    /**
     * 启动刷新旋转动画。
     */
    fun startRefreshAnimation(vRefresh: View?) {
        if (vRefresh == null) return
        if (refreshAnimation == null) {
            // One turn from 0 to 359 degrees, pivoting on the view's own centre.
            refreshAnimation = RotateAnimation(
                0f, 359f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                // Plays once over 300 ms; each call restarts the shared instance on the given
                // view.
                duration = 300
                repeatCount = 0
            }
        }
        refreshAnimation?.let { vRefresh.startAnimation(it) }
    }

    // =============== 刷新按钮可见性 ===============

    /**
     * 港股市场刷新按钮可见性：无实时行情时显示，否则隐藏；其它市场隐藏。
     */
    fun updateRefreshVisibility(vRefresh: View?, dataType: Int?) {
        // A null view or dataType leaves the current visibility untouched.
        if (vRefresh == null || dataType == null) return
        if (StockCodeUtils.isHkMarket(dataType)) {
            if (QuotesConfig.instance.isNoRealtime) {
                vRefresh.visibility = View.VISIBLE
            } else {
                vRefresh.visibility = View.GONE
            }
        } else {
            vRefresh.visibility = View.GONE
        }
    }
}
