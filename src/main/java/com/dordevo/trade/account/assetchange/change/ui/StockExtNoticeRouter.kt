/*
 * Opens the detail screen for a tapped stock-extension notice, chosen by the notice's type.
 * Dividend notices open the dividend list, ADR notices open their own record page, and CCExpire
 * notices open CBBCFragment.
 */
package com.dordevo.trade.account.assetchange.change.ui

import android.app.Activity
import com.dordevo.trade.account.assetchange.cbbc.CBBCFragment
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.common.router.TradeRouter

object StockExtNoticeRouter {

    /**
     * 按通知类型打开对应的详情页
     */
    @JvmStatic
    fun openNoticeDetail(item: StockExtNotice?, activity: Activity?, exchangeType: String?) {
        // Without a notice or an activity there is nothing to open, so the call returns silently.
        if (item == null || activity == null) {
            return
        }
        // The checks run in order, so a notice that matches several types takes the first branch.
        // An ADR notice whose infoData is not a RecordBean, or a notice of no matching type, opens
        // nothing.
        if (item.isDiv()) {
            TradeRouter.openDividendList(activity)
        } else if (item.isADR() && item.infoData is CapitalRecordBean.RecordBean) {
            (item.infoData as CapitalRecordBean.RecordBean).gotoDetailsPage(activity, exchangeType)
        } else if (item.isCCExpire()) {
            CBBCFragment.start(activity, exchangeType)
        }
    }
}
