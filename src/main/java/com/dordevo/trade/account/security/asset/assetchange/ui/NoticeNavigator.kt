/*
 * Opens the detail screen for one tapped asset-change notice, choosing the screen from the
 * notice's kind and doing nothing if the notice or activity is null or no kind matches.
 */
package com.dordevo.trade.account.security.asset.assetchange.ui

import android.app.Activity
import com.hs.kmp.biz.constant.ExchangeType
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.common.router.TradeRouter
import kotlin.jvm.JvmStatic

/**
 * 资产变更通知单条详情跳转。
 */
object NoticeNavigator {

    @JvmStatic
    fun navigateToDetails(item: StockExtNotice?, activity: Activity?) {
        if (item == null || activity == null) return
        when {
            item.isDiv() -> TradeRouter.openDividendList(activity)
            // Branches are tried in order, so a notice that is both isDiv and isADR opens the
            // dividend list. The type check here is what makes the cast below succeed; an ADR
            // notice with any other payload falls through.
            item.isADR() && item.infoData is CapitalRecordBean.RecordBean ->
                (item.infoData as CapitalRecordBean.RecordBean).gotoDetailsPage(activity, ExchangeType.US.code)
            item.isCCExpire() -> {
                // CC-expiry notices open CBBCFragment fixed to the HK exchange.
                CBBCFragment.start(activity, ExchangeType.HK.code)
            }
        }
    }
}
