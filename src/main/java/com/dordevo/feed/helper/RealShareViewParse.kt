/*
 * Fills a real-trading share card from a Status, then draws a cumulative profit-ratio chart under
 * it. deal wraps the binding in a UIProvider and calls fillTradingShare, which sets texts,
 * colours, layout visibility and click handlers, then takes the first module and passes it to
 * createTrendView. That either renders JSON already cached on the module or starts a
 * DsJsonDownload whose callback renders later. trendModules records which module each LineView
 * currently expects, and late callbacks draw only while that entry still points at their module.
 * Any missing or unparsable trend data hides the chart and shows groupErrorDefault instead.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.chart.dataset.CandleDataSet2
import app.chart.series.LineSeries
import app.feed.binding.FirmOfferViewBinding
import com.alibaba.fastjson.JSONObject
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.feed.R
import com.dordevo.feed.bean.RealShareTrendBean
import com.dordevo.feed.bean.SumProfitRatioBean
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.base.RealShareGIO
import com.dordevo.platformcomm.platform.bean.DsUploadBean
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformview.deep.utils.DsShareUtils
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.toFloat
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.widget.chart.entity.ChartEntry
import com.draledor.stock.ui.widget.chart.entity.ChartPadding
import com.draledor.stock.ui.widget.chart.server.ChartRenderer
import com.draledor.stock.ui.widget.chart.view.LineView
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import common.json.JsonParser
import app.log.Logger
import handler.HandlerUtil
import router.ProviderHub
import java.util.WeakHashMap

/**
 * describe : 实盘分享视图
 */
@Instrumented
object RealShareViewParse {
    /**
     * Keyed weakly by LineView so entries vanish with the view; the value is compared by identity
     * (===) in TrendDownloadCallback to drop results meant for an earlier bind of the same view.
     */
    private val trendModules = WeakHashMap<View, DsUploadBean.Module>()

    fun deal(
        status: Status?,
        binding: FirmOfferViewBinding,
        gioOwner: IBaseFeedAdapterOwner? = null,
        allowClick: Boolean = true
    ) {
        // BindingUIProvider is non-null here, so the chart branch always gets a provider on this
        // path.
        fillTradingShare(status, gioOwner, BindingUIProvider(binding), allowClick)
    }

    private fun fillTradingShare(
        status: Status?,
        gioOwner: IBaseFeedAdapterOwner?,
        uiProvider: UIProvider?,
        allowClick: Boolean
    ) {
        // Cleared before any early return, so even a status without tradingShare or modules makes
        // a pending download for this view's previous module ignore its result.
        uiProvider?.let { trendModules.remove(it.lineView()) }
        // On a null status or null tradingShare nothing else is touched and the views keep what
        // they last showed; past this line status is smart-cast to non-null.
        val tradingShare = status?.tradingShare ?: return
        if (uiProvider != null) {
            if (allowClick) {
                uiProvider.root().setOnClickListener {
                    onShareClick(tradingShare, gioOwner, it)
                }
            }

            // 控制是否隐藏旧view
            if (tradingShare.halfYearInc.isNotEmpty() && tradingShare.dayInc.isNotEmpty()) {
                // The old layout is chosen only when both halfYearInc and dayInc are non-empty; if
                // either is empty the new layout shows instead.
                uiProvider.constraintOldView().visibility = View.VISIBLE // 显示旧的
                uiProvider.constraintNewView().visibility = View.GONE
            } else {
                uiProvider.constraintOldView().visibility = View.GONE
                uiProvider.constraintNewView().visibility = View.VISIBLE
            }

            uiProvider.tvMonthTradingNum().text = tradingShare.monthTradeCount.toString()
            uiProvider.tvRetraceNum().text = tradingShare.monthRetracementInc + "%"
            uiProvider.tvSpaceName().text = tradingShare.screenName

            if (allowClick) {
                // Click listeners are set only when allowClick is true; when false, listeners from
                // an earlier bind of the same views are not removed here.
                uiProvider.tvSpaceName().setOnClickListener {
                    onSpaceNameClick(uiProvider.tvSpaceName(), tradingShare, it)
                }
            }

            // createdAt is formatted as yyyy/MM/dd and put into the "更新%s" template.
            uiProvider.tvUpdateTime().text = String.format("更新%s", DateUtil2.formatMillis(status.createdAt, "yyyy/MM/dd"))
            // Each of the three incomes goes through formatIncome, which sets text and trend
            // colour together, e.g. "12.345" gets its colour from 12.345f and its text from the
            // value rounded to 2 places.
            formatIncome(tradingShare.monthProfitInc) { color, text ->
                uiProvider.tvMonthIncome().text = text
                uiProvider.tvMonthIncome().setTextColor(color)
            }
            formatIncome(tradingShare.halfYearInc) { color, text ->
                uiProvider.tvHalfIncome().text = text
                uiProvider.tvHalfIncome().setTextColor(color)
            }
            formatIncome(tradingShare.dayInc) { color, text ->
                uiProvider.tvDayIncome().text = text
                uiProvider.tvDayIncome().setTextColor(color)
            }
            // marketType -1 hides the label; 0 selects the HK icon and every other value the US
            // icon.
            uiProvider.ivLabel().visibility = if (tradingShare.marketType != -1) View.VISIBLE else View.GONE
            uiProvider.ivLabel().setImageResource(if (tradingShare.marketType == 0) R.drawable.icon_hk else R.drawable.icon_us)
        }
        // This chart part runs even with a null uiProvider; then it only logs.
        if (status.modules.isNullOrEmpty()) {
            uiProvider?.setLineVisibility(false)
            logModule(status, "modules is null or empty")
            return
        }

        // Only the first module is read; the rest are ignored.
        val module = status.modules[0]
        // TextUtils.isEmpty treats null as empty, so a null module or null dataUrl both return
        // here, which is why module is non-null at the !! below.
        if (TextUtils.isEmpty(module?.dataUrl)) {
            uiProvider?.setLineVisibility(false)
            if (module != null) logModule(module, "dataUrl is null or empty") else logModule(status, "dataUrl is null or empty")
            return
        }
        createTrendView(uiProvider, module!!)
    }

    /**
     * Registers the module in trendModules before rendering or downloading, so the callback's
     * identity check has something to compare against.
     */
    private fun createTrendView(uiProvider: UIProvider?, module: DsUploadBean.Module) {
        uiProvider ?: return
        trendModules[uiProvider.lineView()] = module
        // A non-empty dsJsonLocal renders synchronously; otherwise the download callback stores
        // the JSON there, so a later bind with the same module object takes this cached path.
        if (!TextUtils.isEmpty(module.dsJsonLocal)) {
            logModule(module, "createTrendView 使用缓存")
            renderTrendFromJson(uiProvider, module)
            return
        }
        DsJsonDownload.start(module.dataUrl, module.id, TrendDownloadCallback(module, uiProvider))
    }

    /**
     * Parses dsJsonLocal and shows the chart only when sumProfitRatio exists and has at least one
     * entry; a failed parse, a null list and an empty list each hide the chart and log their own
     * message.
     */
    private fun renderTrendFromJson(uiProvider: UIProvider, module: DsUploadBean.Module) {
        val trend = JsonParser.parseObject(module.dsJsonLocal, RealShareTrendBean::class.java)
        if (trend == null) {
            logModule(module, "RealShareTrendBean转化失败")
            uiProvider.setLineVisibility(false)
            return
        }

        val sumProfitRatio = trend.sumProfitRatio
        if (sumProfitRatio == null) {
            uiProvider.setLineVisibility(false)
            logModule(module, "data.sumProfitRatio is null")
            return
        }
        if (sumProfitRatio.isEmpty()) {
            uiProvider.setLineVisibility(false)
            logModule(module, "data.sumProfitRatio is Empty()")
            return
        }

        uiProvider.setLineVisibility(true)
        drawTrendLine(sumProfitRatio, uiProvider.lineView())
    }

    /**
     * Empty or null text counts as 0 for colour; both null and the literal "null" pass a null
     * value with the "--" fallback into appendSignedPercentOrFallback.
     */
    private fun formatIncome(text: String?, setter: (Int, String) -> Unit) {
        val num = if (text.isNullOrEmpty()) 0f else text.toFloat()
        val color = DsShareUtils.getTrendColor(
            num,
            ResourceUtils.getColor(R.color.hs_text_primary)
        )
        val value = if (!text.isNullOrEmpty() && text != "null") {
            StringUtils2.formatStringRounded(text, 2)
        } else {
            null
        }
        setter(color, StringUtils2.appendSignedPercentOrFallback(value, "--"))
    }

    /**
     * INVISIBLE rather than GONE keeps the hidden view's space in layout, so swapping between
     * chart and error group does not resize the card.
     */
    private fun UIProvider.setLineVisibility(show: Boolean) {
        if (show) {
            lineView().visibility = View.VISIBLE
            groupErrorDefault().visibility = View.INVISIBLE
            return
        }
        lineView().visibility = View.INVISIBLE
        groupErrorDefault().visibility = View.VISIBLE
    }

    /**
     * Chart padding in dp (left 12, bottom 8, right 6, top 6) converted to pixels for the current
     * screen.
     */
    private fun createChartEntity(): ChartPadding {
        return ChartPadding().apply {
            paddingLeft = dpToPxInt(12).toFloat()
            paddingBottom = dpToPxInt(8).toFloat()
            paddingRight = dpToPxInt(6).toFloat()
            paddingTop = dpToPxInt(6).toFloat()
        }
    }

    /**
     * Maps each bean to a point with trade_date as x and sum_profit_ratio as y; visible count
     * equals the list size and scrolling is off, so every point fits in one view.
     */
    private fun drawTrendLine(listData: List<SumProfitRatioBean>, lineView: LineView) {
        lineView.setStockChartEntity(createChartEntity())
        lineView.setCanScroll(false)
        val list = listData.map { bean ->
            ChartEntry().apply {
                setX(bean.trade_date)
                setY(bean.sum_profit_ratio)
            }
        }
        val candleDateSet = CandleDataSet2(list, "").apply {
            setVisibleCount(list.size)
            setColor(ResourceUtils.getColor(com.dordevo.feed.R.color.hs_accent))
            setMaxPadding(1f)
            setMinPadding(1f)
            setDrawShadow(true)
            setAutoScale(false)
            setUpColor(0)
            setDownColor(0)
            // Lets fixMatchMinMax adjust the y range the data set works out before drawing.
            setRangeAdjuster { min, max -> fixMatchMinMax(min, max) }
        }
        val candleSeries = LineSeries(candleDateSet).apply {
            setShowAxis(false)
            setShowHighlight(false)
            setLineWidth(0)
            setShowLine(false)
            setShowFill(false)
        }
        // A new renderer is built on every draw and attached to the LineView before clearDraw is
        // called on it.
        ChartRenderer<CandleDataSet2<ChartEntry>, ChartEntry>(null).apply {
            setDataProvider(candleSeries)
            lineView.setBaseDrawServer(this)
            lineView.clearDraw()
        }
    }

    /**
     * Widens a zero span by 1 on each side, e.g. min = max = 3.5 gives [2.5, 4.5]; any other pair
     * such as (1, 4) is returned unchanged.
     */
    private fun fixMatchMinMax(minUnder: Double, maxOver: Double): DoubleArray {
        var min = minUnder
        var max = maxOver
        if (min - max == 0.0) {
            min -= 1.0
            max += 1.0
        }
        return doubleArrayOf(min, max)
    }

    /**
     * Two overloads log the status id or the module id with the same "id:… --> message" format.
     */
    private fun logModule(status: Status, message: String) {
        Logger.info(RealShareViewParse::class.simpleName, "id:${status.id} --> $message")
    }

    private fun logModule(module: DsUploadBean.Module, message: String) {
        Logger.info(RealShareViewParse::class.simpleName, "id:${module.id} --> $message")
    }

    /**
     * Holds the module and provider of one bind; both outcomes post to HandlerUtil before touching
     * views.
     */
    private class TrendDownloadCallback(
        private val module: DsUploadBean.Module,
        private val uiProvider: UIProvider
    ) : DsJsonDownload.DsJsonCallback() {
        override fun onSuccess(json: String, id: String) {
            // The JSON is cached on the module even when the view has since moved to another card,
            // so the next bind of this module skips the download.
            module.dsJsonLocal = json
            logModule(module, "createTrendView 异步获取成功")
            // Renders only if the LineView still maps to this exact module; after a rebind or the
            // clear in fillTradingShare the result is dropped.
            HandlerUtil.post { if (trendModules[uiProvider.lineView()] === module) renderTrendOnSuccess(uiProvider, module) }
        }

        override fun onFailure2() {
            logModule(module, "createTrendView 异步获取失败 ${module.dataUrl}")
            // Same identity check as onSuccess, so a failure for a stale module cannot hide a
            // chart that a newer bind is showing.
            HandlerUtil.post { if (trendModules[uiProvider.lineView()] === module) hideTrendOnFailure(uiProvider) }
        }

        private fun renderTrendOnSuccess(uiProvider: UIProvider, module: DsUploadBean.Module) {
            renderTrendFromJson(uiProvider, module)
        }

        private fun hideTrendOnFailure(uiProvider: UIProvider) {
            uiProvider.setLineVisibility(false)
        }
    }

    /**
     * Thirteen view accessors the renderer needs; lineView() should return the same instance on
     * each call, because it keys trendModules.
     */
    interface UIProvider {
        fun root(): View
        fun constraintOldView(): ConstraintLayout
        fun constraintNewView(): ConstraintLayout
        fun tvMonthTradingNum(): TextView
        fun tvRetraceNum(): TextView
        fun tvMonthIncome(): TextView
        fun tvHalfIncome(): TextView
        fun tvDayIncome(): TextView
        fun ivLabel(): ImageView
        fun tvSpaceName(): TextView
        fun tvUpdateTime(): TextView
        fun groupErrorDefault(): Group
        fun lineView(): LineView
    }

    /**
     * Reads "url" from the JSON in redirectValue and opens it with "&from=community" appended; the
     * tracking event is logged whether or not a url was found.
     */
    private fun openRedirect(
        tradingShare: Status.TradingShare,
        context: Context
    ) {
        val redirectValue: String? = tradingShare.redirectValue
        val json: JSONObject? = JsonParser.parseObject(redirectValue)
        if (json != null) {
            val url: String? = json.getString("url")
            if (!url.isNullOrEmpty()) {
                ProviderHub.getCommunityProvider().openUserPage(context, "$url&from=community")
            }
        }

        EventTracker2.logEventArgs(
            "real_trading_sub",
            "实盘分享帖子",
            arrayOf("para", "订阅实盘")
        )
    }

    @SensorsDataInstrumented
    private fun onSpaceNameClick(tvSpaceName: TextView, tradingShare: Status.TradingShare, view: View) {
        // The cast requires tvSpaceName's context to be an Activity, otherwise it throws
        // ClassCastException.
        ProviderHub.getCommunityProvider().openProfile(tvSpaceName.context as Activity, "", tradingShare.screenName)
    }

    @SensorsDataInstrumented
    private fun onShareClick(tradingShare: Status.TradingShare, gioOwner: IBaseFeedAdapterOwner?, view: View) {
        // Opens the redirect first, then reports RealShareGIO to gioOwner if one was passed.
        openRedirect(tradingShare, view.context)
        // 埋点
        gioOwner?.gio(RealShareGIO(tradingShare))
    }

}
