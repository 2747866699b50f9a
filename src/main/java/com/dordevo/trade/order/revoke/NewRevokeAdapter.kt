/*
 * Configures OrderListAdapter rows for a cancel list: a press-selector background, no highlight
 * and no divider. revoke hands a chosen order to OrderHelper.revoke along with a futures flag
 * taken from the adapter's exchange type, a result callback and the inherited onRefresh, and then
 * records click events. The two fixed label getters feed those tracking calls, so changing either
 * string changes the values that get tracked.
 */
package com.dordevo.trade.order.revoke

import android.graphics.drawable.Drawable

import androidx.fragment.app.Fragment

import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.utils.convertExchangeTypeToCNName
import com.dordevo.trade.common.utils.isFutureExchange
import com.dordevo.trade.eventstatitics.EventStatisticsTrade
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import app.tracking.account.AccountOrderTracker

class NewRevokeAdapter(fragment: Fragment, exchangeType: String?) :
    OrderListAdapter(fragment, exchangeType) {

    override fun getItemBackground(): Drawable? {
        return ResourceToolExt.toResDrawable(R.drawable.item_press_selector, mContext)
    }

    override fun getGrowFrom(): String {
        return "撤单tab"
    }

    override fun getViewPara(): String {
        return "撤单"
    }

    override fun isHighlightEnabled(): Boolean {
        return false
    }

    override fun isDividerVisible(): Boolean {
        return false
    }

    /**
     * Tracking runs right after the order is handed to OrderHelper. Futures exchange types report
     * order status through futuresStatisticsVM, which is nullable, so that event is skipped when
     * it is absent. Other exchange types send a stock click event instead.
     */
    fun revoke(item: EntrustOrderNewBean) {
        OrderHelper.revoke(mContext, item, exchangeType.isFutureExchange(), {
            notifyRevokeResult(item, it)
        }, onRefresh)
        AccountOrderTracker.trackCancelClick(convertExchangeTypeToCNName(exchangeType), getGrowFrom())
        EventStatisticsTrade.accountTradeStockFunctionClick(item.exchangeType,
                getViewPara(),
                item.stockCode, "撤单")
        if (exchangeType.isFutureExchange()) {
            futuresStatisticsVM?.trackOrderStatus(item.stockCode, "撤单")
        } else {
            EventStatisticsTrade.accountTradeStockClick(exchangeType,
                    getViewPara(),
                    item.stockCode)
        }
    }

    /**
     * Forwards the result that OrderHelper passes back to futures detail tracking, tagged with the
     * stock code and this adapter's view label. Nothing happens when futuresStatisticsVM is null.
     */
    private fun notifyRevokeResult(item: EntrustOrderNewBean, isCancel: Boolean?) {
        futuresStatisticsVM?.trackOrderDetail(item.stockCode, getViewPara(), isCancel!!)
    }
}
