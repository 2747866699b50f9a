/*
 * Registers for push quotes on the index codes that pass permission checks and passes statistics
 * events to one listener. resubscribe only unregisters the stored codes and empties the list. Both
 * methods lock the instance because they share stockCodes.
 */
package com.draledor.stock.ui.market.quotesIndex

import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.draledor.common.tools.CodeConverter
import com.draledor.stock.bean.IndexBean
import app.quotes.QuotesPermission
import app.push.notify.StatisticsNotifyAltData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IndexSubscriber {

    /**
     * These are the codes last registered, which resubscribe needs in order to unregister the same
     * topics.
     */
    private val stockCodes = ArrayList<StockCodeBean>()

    @Synchronized
    fun resubscribe() {
        TopicSubscriber.ofCodesQuote(*stockCodes.toTypedArray()).unsubscribe(this)
        stockCodes.clear()
    }

    private var listener: StatisticsListener? = null

    fun setListener(listener: StatisticsListener?) {
        this.listener = listener
    }

    interface StatisticsListener {

        fun onError()

        fun onData(wrapper: StatisticsNotifyAltData?)

    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveStatistics(wrapper: StatisticsNotifyAltData) {
        // EventBus calls this on a background thread, so the listener must switch to the main
        // thread itself.
        if (wrapper.isError())
            listener?.onError()
        else
            listener?.onData(wrapper)
    }

    @Synchronized
    fun startSubscriber(targets: List<IndexBean>) {
        stockCodes.clear()
        // A US entry is kept only when isRestrictedQuotes is true. Any other entry is kept unless
        // it is crypto and base quote permission is missing.
        for (model in targets) {
            // 美股看行情权限，加密货币需基础行情权限
            if (if (CodeConverter.isUsMarket(model.dataType))
                    QuotesPermission.isRestrictedQuotes()
                else
                    !MarketTypeChecker.isCrypto(model.dataType.toString()) || KmpQuotesPermissionUtil.hasBaseQuotesPermission()
            ) {
                stockCodes.add(
                    StockCodeBean(
                        model.indexCode,
                        model.dataType
                    )
                )
            }
        }
        TopicSubscriber.ofCodesQuote(*stockCodes.toTypedArray()).register(this, false)
    }
}
