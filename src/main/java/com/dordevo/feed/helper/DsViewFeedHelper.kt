/*
 * Turns a feed status's first module into an embedded card view. loadJson picks the module and
 * uses its cached JSON if there is any; otherwise it downloads the JSON from the module's data
 * URL. Rendering is then posted through HandlerUtil: the JSON is parsed into a bean chosen by the
 * numeric module type, the matching view is built, and that view is swapped into the container.
 * The container is hidden when parsing yields null or the type is unknown. Downloaded JSON is
 * stored back on the module, so later binds of the same status skip the network.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import com.dordevo.platformcomm.platform.bean.DsUploadBean
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformview.deep.DsHistoryDealLayout
import com.dordevo.platformview.deep.DsHistoryEntrustLayout
import com.dordevo.platformview.deep.PositionsListView
import com.dordevo.platformview.deep.PositionsStatsView
import com.dordevo.platformview.deep.QuoteSnapshotView
import com.dordevo.platformview.deep.TransactionStatisticView
import com.dordevo.platformview.deep.bean.DsHistoryDealBean
import com.dordevo.platformview.deep.bean.DsPositionCountBean
import com.dordevo.platformview.deep.bean.DsPositionListBean
import com.dordevo.platformview.deep.bean.DsStockEntityBean
import com.dordevo.platformview.deep.bean.PHistoryDealBean
import com.dordevo.platformview.deep.bean.PHistoryEntrustBean
import com.draledor.common.tools.DateUtil2
import handler.HandlerUtil
import common.json.JsonParser
import app.log.Logger

/**
 * 功能描述:仓位视图下载&&显示
 */
object DsViewFeedHelper {

    /**
     * Attaching happens in the posted callback rather than on the caller's thread, and that
     * includes calls coming from the download success callback.
     */
    private fun postRender(
        activity: Activity,
        dsType: Int,
        json: String,
        dsContainer: FrameLayout,
        isRetweet: Boolean
    ) {
        HandlerUtil.post { attachDeepShareView(activity, dsType, json, isRetweet, dsContainer) }
    }

    private fun attachDeepShareView(
        activity: Activity,
        dsType: Int,
        json: String,
        isRetweet: Boolean,
        dsContainer: FrameLayout
    ) {
        // A null view covers both parse failure and a type outside 1–4, 8 and 9, so either case
        // hides the container instead of leaving old content visible.
        val view = this.createDeepShareView(activity, dsType, json, isRetweet)
        if (view == null) {
            dsContainer.visibility = View.GONE
            return
        }
        dsContainer.visibility = View.VISIBLE
        // Clearing first keeps exactly one card in the container when the same container is bound
        // again.
        dsContainer.removeAllViews()
        dsContainer.addView(view)
    }

    /**
     * Maps dsType to a bean class and a view: 1 history deal, 2 history entrust, 3 position list,
     * 4 position stats, 8 quote snapshot, 9 deal statistics; any other value returns null. Each
     * branch returns null when parsing gives null. Only types 1 to 4 pass isRetweet to
     * setCardBackground, and 8 and 9 ignore it.
     */
    fun createDeepShareView(
        context: Context,
        dsType: Int,
        dsJson: String?,
        isRetweet: Boolean
    ): View? {
        when (dsType) {
            1 -> {
                val bean = JsonParser.parseObjectWithDefaults(
                    dsJson,
                    PHistoryDealBean::class.java
                )
                if (bean == null) {
                    return null
                }

                val layout = DsHistoryDealLayout(context, null)
                layout.setCardBackground(isRetweet)
                layout.setHistoryDealBean(bean)
                return layout
            }
            2 -> {
                val bean = JsonParser.parseObjectWithDefaults(
                    dsJson,
                    PHistoryEntrustBean::class.java
                )
                if (bean == null) {
                    return null
                }

                val layout = DsHistoryEntrustLayout(context, null)
                layout.setCardBackground(isRetweet)
                layout.setHistoryEntrustBean(bean)
                return layout
            }
            3 -> {
                val bean = JsonParser.parseObjectWithDefaults(
                    dsJson,
                    DsPositionListBean::class.java
                )
                if (bean == null) {
                    return null
                }

                // A position list without dateTime gets the current time formatted by DateUtil2,
                // so the card shows the render moment rather than a blank time.
                if (TextUtils.isEmpty(bean.dateTime)){
                    bean.dateTime = DateUtil2.formatDateTime(System.currentTimeMillis())
                }

                val layout = PositionsListView(context)
                layout.setCardBackground(isRetweet)
                layout.setItemData(bean,false)
                return layout
            }
            4 -> {
                val bean = JsonParser.parseObjectWithDefaults(
                    dsJson,
                    DsPositionCountBean::class.java
                )
                if (bean == null) {
                    return null
                }

                if (TextUtils.isEmpty(bean.dateTime)){
                    bean.dateTime = DateUtil2.formatDateTime(System.currentTimeMillis())
                }

                val layout = PositionsStatsView(context)
                layout.setCardBackground(isRetweet)
                layout.setItemData(bean,false)
                return layout
            }
            8 -> {
                val bean = JsonParser.parseObjectWithDefaults(
                    dsJson,
                    DsStockEntityBean::class.java
                )
                if (bean == null) {
                    return null
                }

                val layout = QuoteSnapshotView(context)
                // A null exchangeType falls back to "0" before it is handed to the view.
                layout.initData(bean, bean.data, bean.data.exchangeType ?: "0")
                return layout
            }
            9 -> {
                val bean = JsonParser.parseObjectWithDefaults(
                    dsJson,
                    DsHistoryDealBean::class.java
                )
                if (bean == null) {
                    return null
                }

                val layout = TransactionStatisticView(context)
                layout.initData(bean)
                return layout
            }
            else -> return null
        }
    }

    fun loadJson(
        activity: Activity,
        status: Status,
        dsContainer: FrameLayout,
        isRetweet: Boolean = false
    ) {
        // With no modules nothing happens and the container is left as it was. When several
        // modules exist, only the first is read.
        if (status.modules == null || status.modules.size == 0) {
            return
        }

        // The cast throws ClassCastException if the first element is not a DsUploadBean.Module.
        val module = status.modules[0] as DsUploadBean.Module
        // The empty-URL check comes before the cache check, so a module that has cached JSON but
        // no data URL still renders nothing.
        if (TextUtils.isEmpty(module.dataUrl)) {
            return
        }

        if (!TextUtils.isEmpty(module.dsJsonLocal)) {
            postRender(activity, module.type, module.dsJsonLocal, dsContainer, isRetweet)
            return
        }
        DsJsonDownload.start(
            module.dataUrl,
            module.id,
            object : DsJsonDownload.DsJsonCallback() {
                override fun onFailure2() {
                    // Failure only hides the container, through the handler; views added by an
                    // earlier render stay inside it.
                    HandlerUtil.post {

                        dsContainer.visibility = View.GONE

                    }
                    Logger.debug("xyz", "onFailed:${module.dataUrl}")
                }

                /**
                 * 缓存下载的Json并渲染
                 */
                override fun onSuccess(json: String, id: String) {
                    // Storing the JSON on the module means the next loadJson for this status takes
                    // the cached branch above.
                    module.dsJsonLocal = json
                    postRender(activity, module.type, json, dsContainer, isRetweet)
                }
            }
        )
    }
}
