/*
 * Extends the base fragment's visibility callback: after the base handling runs, a futures data
 * type may raise a permission-expired dialog, and a US option type goes to doUsOptionTip.
 */
package com.dordevo.quotes.ui.detail

import app.chart2.WatchlistHelper
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.dordevo.quotes.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.market.detail.BaseWrapFragment

open class WrapFragment : BaseWrapFragment() {
    /**
     * 期货产品实时行情说明文案弹窗：
     * 如用户的期货行情权限已到期，则给出提示弹窗。
     */
    override fun notifyVisible(isFirstIn: Boolean) {
        super.notifyVisible(isFirstIn)

        // Branches are tried in order and only the first match runs, so a futures type never
        // reaches the US option check.
        when {
            FutureDataTypeUtil.isFutureDataType(dataType) -> showPermissionExpiredDialog()
            StockCodeUtils.isUsMarket(dataType) && MarketTypeChecker.isUsOption(dataType.toString()) -> doUsOptionTip()
        }
    }

    /**
     * 展示期货权限过期的弹窗
     */
    private fun showPermissionExpiredDialog() {
        // With an empty token the dialog shows whatever the permission; otherwise it shows only
        // when hasPermission is false, and never without an activity.
        if (activity == null || (!LoginStateUtil.isTokenEmpty() && DataTypePermissionUtil.hasPermission(dataType))) return

        val dialogMessage = ResourceUtils.getStringById(R.string.qt_future_permission_out_date)
            WatchlistHelper.showNotBuyDialog(activity,dialogMessage, true)
    }

    private fun doUsOptionTip() {

    }
}
