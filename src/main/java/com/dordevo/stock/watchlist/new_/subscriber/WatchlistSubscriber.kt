/*
 * Sorts a quote list into per-market code groups, subscribes this object to snapshot statistics
 * and several push topics for them, and relays incoming data to a weakly held callback.
 * updateTargets rebuilds the groups from scratch, drops items that fail their market's permission
 * check, and registers each non-empty group. unsubscribeAll builds its unsubscriptions from the
 * same current groups and then empties them. Both methods synchronize on the instance. Results
 * arrive through onSnapshot and two EventBus handlers.
 */
package com.dordevo.stock.watchlist.new_.subscriber

import app.callback3.ResultCallback
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.DataTypePermissionUtil
import com.hs.quotes.common.util.KmpQuotesPermissionUtil
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.core.model.StockCode
import com.dordevo.push.TopicSubscriber
import com.dordevo.push.bean.StockCodeBean
import com.dordevo.stock.bean.QuotesSnapshot
import com.dordevo.stock.watchlist.new_.helper.hasPriceHeader
import com.dordevo.stock.watchlist.new_.helper.refreshRealTime
import com.draledor.common.config.QuotesConfig
import com.draledor.common.tools.StockCodeUtils
import com.draledor.stock.tool.FutureDataTypeUtil
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import app.push.notify.OrderBookFullNotifyItem
import app.push.notify.OrderBookNotifyData
import app.push.notify.StatisticsNotifyAltData
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.quotes.QuotesPermission
import app.snapshot.SnapshotListener
import app.snapshot.SnapshotProvider

/**
 * 自选列表行情订阅器：按市场分组订阅快照及各类推送，并通过弱引用回调分发结果。
 */
class WatchlistSubscriber : SnapshotListener<StatisticsNotifyAltData> {

    /**
     * Held weakly so the subscriber does not keep the receiver alive; after the receiver is
     * collected, every result is silently dropped.
     */
    var callbackRef: WeakReference<ResultCallback>? = null

    // ── 订阅集合 ──
    private val allCodes = CopyOnWriteArrayList<StockCode>()
    private val overNightCodes = CopyOnWriteArrayList<StockCode>()
    /**
     * Can also hold US codes that lack code permission and were therefore left out of allCodes.
     */
    private val preCodes = CopyOnWriteArrayList<StockCode>()
    private val cryptoCodes = CopyOnWriteArrayList<StockCode>()

    /**
     * Code strings of the last registered pre-market set; only the code is compared, not the type.
     */
    private var lastCodeKeys: Set<String> = emptySet()

    private fun clearCodes() {
        allCodes.clear()
        preCodes.clear()
        overNightCodes.clear()
        cryptoCodes.clear()
    }

    private fun toBeans(codes: List<StockCode>): Array<StockCodeBean> =
        Array(codes.size) { StockCodeBean(codes[it].code, codes[it].type) }

    /**
     * Crypto is detected on the type's string form, so crypto codes never reach the
     * TopicSubscriber code subscriptions.
     */
    private fun toBeansWithoutCrypto(codes: List<StockCode>): Array<StockCodeBean> =
        codes.filter { !MarketTypeChecker.isCrypto(it.type.toString()) }
            .let { filtered -> Array(filtered.size) { StockCodeBean(filtered[it].code, filtered[it].type) } }

    @Synchronized
    fun updateTargets(targets: List<QuotesSnapshot>?) {
        // A null or empty list returns before anything is cleared, so the previous groups and
        // subscriptions stay in place.
        if (targets.isNullOrEmpty()) return
        clearCodes()
        for (item in targets) {
            var hasPre = false;
            // Futures need data-type permission. HK items are skipped only when realtime is off
            // and refreshRealTime returns false. Items that match no market branch still reach
            // allCodes.
            if (FutureDataTypeUtil.isFutureDataType(item.dataType)) {
                if (!DataTypePermissionUtil.hasPermission(item.dataType)) continue
            } else if (StockCodeUtils.isHkMarket(item.dataType)) {
                if (QuotesConfig.isNoRealtime && !refreshRealTime(item.securityCode, item.dataType)) continue
            } else if (StockCodeUtils.isUsMarket(item.dataType)) {
                if (20005 == item.dataType && !PermissionChecker.hasPermissionQ()) continue
                hasPre = item.dataType == 20003 || item.dataType == 20005
                val hasPermission = QuotesPermission.checkCodePermission(item.dataType, item.securityCode)
                // Example: a type-20003 item without code permission, with pre data and with
                // pre-market option permission, goes into preCodes only and never into allCodes.
                if (!hasPermission) {
                    if (hasPre && item.hasPre() && KmpQuotesPermissionUtil.hasPreMarketOptionPermission()) {
                        preCodes.add(StockCode(item.securityCode, item.dataType))
                    }
                    continue
                }
                item.let {
                    "${it.securityCode} ${it.dataType} ${it.mktTmType} ${it.preTrade} ${it.pHqData?.run{"pType=$pType pLast=$pLast pZdf=$pZdf pZd=$pZd"}} hasPre=${it.hasPre()}"
                }
                // Overnight items go only to the overnight group. Otherwise, an item with pre data
                // joins preCodes, and types 20003 and 20005 also need pre-market option
                // permission.
                if (item.isOverNight) {
                    overNightCodes.add(StockCode(item.securityCode, item.dataType))
                } else if (item.hasPre() && (!hasPre || KmpQuotesPermissionUtil.hasPreMarketOptionPermission())) {
                    preCodes.add(StockCode(item.securityCode, item.dataType))
                }
            } else if (MarketTypeChecker.isCrypto(item.dataType.toString())) {
                if (!KmpQuotesPermissionUtil.hasBaseQuotesPermission()) continue
                cryptoCodes.add(StockCode(item.securityCode, item.dataType))
            }
            allCodes.add(StockCode(item.securityCode, item.dataType))
        }
        // The statistics snapshot subscription covers every kept code, crypto included.
        SnapshotProvider.getInstance().subscribeStatisticsList(this, false, allCodes)
        // Only when hasPriceHeader is true are the non-crypto codes registered through
        // unsubscribeCodes; a list that is all crypto registers nothing here.
        if (hasPriceHeader()) {
            toBeansWithoutCrypto(allCodes).run{
                val isEmpty = isEmpty()
                if(!isEmpty){
                    TopicSubscriber.unsubscribeCodes(*this).register(this@WatchlistSubscriber,false)
                }
            }
        }
        val newCodeKeys = preCodes.map { it.code }.toSet()
        // The pre-market topic is registered only when the code set changed, so repeated updates
        // with the same pre codes skip it.
        if (newCodeKeys != lastCodeKeys) {
            lastCodeKeys = newCodeKeys
            val keysList = preCodes.map { "${it.code}(type=${it.type})" }
            keysList.toString()
            toBeans(preCodes).run{
                TopicSubscriber.ofCodes(*this).register(this@WatchlistSubscriber, false)
            }
        }
        // Overnight codes use quote type 35 and crypto codes use type 22; each registration is
        // skipped when its group is empty.
        if (!overNightCodes.isEmpty()) {
            toBeans(overNightCodes).run{
                TopicSubscriber.ofCodesWithTypeQuote(35, *this)
                    .register(this@WatchlistSubscriber, false)
            }
        }
        if (!cryptoCodes.isEmpty()) {
            toBeans(cryptoCodes).run {
                TopicSubscriber.ofCodesWithType(22, *this)
                    .register(this@WatchlistSubscriber, false)
            }
        }
    }

    @Synchronized
    fun unsubscribeAll() {
        allCodes.let{
            if (!it.isEmpty()) {
                SnapshotProvider.getInstance().unsubscribe(this, it)
                val beans = toBeansWithoutCrypto(it)
                val isEmpty = beans.isEmpty()
                if(!isEmpty){
                    TopicSubscriber.unsubscribeCodes(*beans).unsubscribe(this@WatchlistSubscriber)
                }
            }
        }

        preCodes.let{
            if (!it.isEmpty()) {
                val pKey = it.map { "${it.code}(type=${it.type})" }
                pKey.toString()
                TopicSubscriber.ofCodes(*toBeans(it)).unsubscribe(this@WatchlistSubscriber)
            }
        }
        overNightCodes.let{
            if (!it.isEmpty()) {
                TopicSubscriber.ofCodesWithTypeQuote(35, *toBeans(it)).unsubscribe(this@WatchlistSubscriber)
            }
        }


        cryptoCodes.let{
            if (it.isNotEmpty()) {
                TopicSubscriber.ofCodesWithType(22, *toBeans(it)).unsubscribe(this@WatchlistSubscriber)
            }
        }
        // Resetting the keys makes the next updateTargets register the pre-market codes again,
        // even if they match the old set.
        lastCodeKeys = emptySet()
        clearCodes()
    }

    // ── onReceiveCallBack ──

    override fun onSnapshot(data: StatisticsNotifyAltData) {
        // Errors go to onError. A statistics notify with mktTmType -3 goes to onTradeResult;
        // anything else, including a null notify, goes to onAccountResult.
        if (data.isError()) {
            callbackRef?.get()?.onError()
        } else {
            val stateData = data.getStatisticsNotify();
            if (stateData != null && stateData.mktTmType == -3) {
                callbackRef?.get()?.onTradeResult(data)
            } else {
                callbackRef?.get()?.onAccountResult(data)
            }
        }
    }


    /**
     * ASYNC runs this on an EventBus background thread, so the callback must handle calls off the
     * main thread. A null message is reported as an error.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveOrderBook(wrapper: OrderBookNotifyData) {
        if (wrapper.message == null) {
            callbackRef?.get()?.onError()
        } else {
            callbackRef?.get()?.onCancelResult(wrapper)
        }
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    fun onReceiveOrderBook(wrapper: OrderBookFullNotifyItem) {
        // Restart notices are reported through onError; other order book items go to
        // onOrderResult.
        if (wrapper.isRestart()) {
            callbackRef?.get()?.onError()
        } else {
            callbackRef?.get()?.onOrderResult(wrapper)
        }
    }
}
