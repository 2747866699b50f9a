/*
 * Turns a share type and its JSON payload into a share view or parsed data, reporting the result
 * through DSViewListener on the calling thread before returning. `dsType` selects the bean class
 * and the view that is built. For types 1 and 2, `dataType` 1 means the JSON is an array and one
 * success callback fires per element. For types 3 and 4, `dataType` 2 switches `setItemData` to
 * its two-argument form. Calls are serialized on the object's lock.
 */
package com.dordevo.platformview.deep

import android.content.Context
import android.text.TextUtils
import com.dordevo.platformview.deep.bean.DsBargainPointBean
import com.dordevo.platformview.deep.bean.DsHistoryDealBean
import com.dordevo.platformview.deep.bean.DsPositionCountBean
import com.dordevo.platformview.deep.bean.DsPositionListBean
import com.dordevo.platformview.deep.bean.DsStockEntityBean
import com.dordevo.platformview.deep.bean.PHistoryDealBean
import com.dordevo.platformview.deep.bean.PHistoryEntrustBean
import com.draledor.common.tools.DateUtil2
import common.json.JsonParser

/**
 * 创建分享的View
 */
object DeepViewFactory {

    /**
     * 通过View的Json创建View
     * @param context
     * @param dsType 分享类型
     * @param dsJson 分享的数据
     * @param dataType 类型，是否是复数
     * @param listener 回调
     */
    @Synchronized
    fun createDeepShareView(
        context: Context,
        dsType: Int,
        dsJson: String?,
        dataType: Int,
        listener: DSViewListener?
    ) {
        // TextUtils.isEmpty treats both null and "" as empty, so either fails before any parsing;
        // the later `dsJson!!` uses rely on this early return.
        if (TextUtils.isEmpty(dsJson)) {
            listener?.onLoadFailed()
            return
        }

        when (dsType) {
            1 -> {
                // 创建我的成交历史View
                if (dataType == 1) {
                    //创建复数的我的成交历史样式并返回数据
                    val historyDealList =
                        JsonParser.parseArray(dsJson, PHistoryDealBean::class.java)
                    // A null or empty array reports one failure; a list of three items produces
                    // three separate `onViewCreateSuccess` calls.
                    if (historyDealList != null && historyDealList.size != 0) {
                        for (bean in historyDealList) {
                            val dsView = DsHistoryDealLayout(context, null)
                            dsView.setHistoryDealBean(bean)
                            // Each element is re-serialized on its own, so the listener receives
                            // that item's JSON rather than the whole array.
                            listener?.onViewCreateSuccess(dsView, JsonParser.toJsonString(bean))
                        }
                    } else listener?.onLoadFailed()
                } else {
                    //创建我的成交历史样式并返回数据
                    val bean =
                        JsonParser.parseObjectWithDefaults(dsJson, PHistoryDealBean::class.java)
                    if (bean != null) {
                        val dsView = DsHistoryDealLayout(context, null)
                        dsView.setHistoryDealBean(bean)
                        // The single-object form returns the caller's original JSON string, which
                        // cannot be null after the emptiness check above.
                        listener?.onViewCreateSuccess(dsView, dsJson!!)
                    } else listener?.onLoadFailed()
                }

            }
            2 -> {
                // 创建我的历史委托View
                if (dataType == 1) {
                    //创建复数的我的历史委托样式并返回数据
                    val historyEntrustList =
                        JsonParser.parseArray(dsJson, PHistoryEntrustBean::class.java)
                    if (historyEntrustList != null && historyEntrustList.size != 0) {
                        for (bean in historyEntrustList) {
                            val dsView = DsHistoryEntrustLayout(context, null)
                            dsView.setHistoryEntrustBean(bean)
                            listener?.onViewCreateSuccess(dsView, JsonParser.toJsonString(bean))
                        }
                    } else listener?.onLoadFailed()
                } else {
                    //创建我的历史委托样式并返回数据
                    val bean =
                        JsonParser.parseObjectWithDefaults(dsJson, PHistoryEntrustBean::class.java)
                    if (bean != null) {
                        val dsView = DsHistoryEntrustLayout(context, null)
                        dsView.setHistoryEntrustBean(bean)
                        listener?.onViewCreateSuccess(dsView, dsJson!!)
                    } else listener?.onLoadFailed()
                }
            }
            // Type 9 fills a TransactionStatisticView from a DsHistoryDealBean and returns the
            // bean re-serialized.
            9 -> {
                val bean =
                    JsonParser.parseObjectWithDefaults(dsJson, DsHistoryDealBean::class.java)
                if (bean != null) {
                    val dsView = TransactionStatisticView(context)
                    dsView.initData(bean, true)
                    listener?.onViewCreateSuccess(dsView, JsonParser.toJsonString(bean))
                } else listener?.onLoadFailed()
            }
            8 -> {
                //创建实时行情的分享样式并返回数据
                val bean =
                    JsonParser.parseObjectWithDefaults(dsJson, DsStockEntityBean::class.java)
                if (bean != null) {
                    val dsView = QuoteSnapshotView(context)
                    // The exchange type falls back from the nested data to the top-level bean and
                    // then to "0"; with both empty, `initData` receives "0".
                    var exchangeType: String = bean.data.exchangeType
                    if (exchangeType.isEmpty()) {
                        exchangeType = bean.exchangeType
                    }
                    if (exchangeType.isEmpty()) {
                        exchangeType = "0"
                    }
                    dsView.initData(bean, bean.data, exchangeType)
                    listener?.onViewCreateSuccess(dsView, dsJson ?: "")
                } else listener?.onLoadFailed()
            }
            4 -> {
                //创建持仓统计分享样式并返回数据
                val bean =
                    JsonParser.parseObjectWithDefaults(dsJson, DsPositionCountBean::class.java)
                if (bean != null) {
                    // A missing `dateTime` is filled with the current time before the view is
                    // built; re-serializing the bean afterwards puts that time into the returned
                    // JSON.
                    if (TextUtils.isEmpty(bean.dateTime)) bean.dateTime =
                        DateUtil2.formatDateTime(System.currentTimeMillis())
                    val dsView = PositionsStatsView(context)
                    // `dataType` 2 passes false as the second argument; any other value uses the
                    // one-argument `setItemData`.
                    if (dataType == 2) dsView.setItemData(bean, false)
                    else dsView.setItemData(bean)
                    listener?.onViewCreateSuccess(dsView, JsonParser.toJsonString(bean))
                } else listener?.onLoadFailed()
            }
            5,
            6 -> {
                // Types 5 and 6 treat `dsJson` as an image path and hand it back unparsed.
                listener?.onImagePathSuccess(dsJson!!)
            }
            3 -> {
                //创建持仓分享样式并返回数据
                val bean =
                    JsonParser.parseObjectWithDefaults(dsJson, DsPositionListBean::class.java)
                if (bean != null) {
                    if (TextUtils.isEmpty(bean.dateTime)) bean.dateTime =
                        DateUtil2.formatDateTime(System.currentTimeMillis())
                    val dsView = PositionsListView(context)
                    if (dataType == 2) dsView.setItemData(bean, false)
                    else dsView.setItemData(bean)
                    listener?.onViewCreateSuccess(dsView, JsonParser.toJsonString(bean))
                } else listener?.onLoadFailed()
            }
            // Type 7 builds no view; the parsed bean goes straight to `onBargainPointSuccess`.
            7 -> {
                val positionStatsData =
                    JsonParser.parseObjectWithDefaults(dsJson, DsBargainPointBean::class.java)
                if (positionStatsData != null) {
                    listener?.onBargainPointSuccess(positionStatsData)
                } else listener?.onLoadFailed()
            }
            else -> {
                // Any other type returns without calling the listener, so the caller receives
                // neither a success nor a failure.
                return
            }
        }
    }

}
