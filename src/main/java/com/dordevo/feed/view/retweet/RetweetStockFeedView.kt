/*
 * Renders the first stock attached to a status as a retweet card: the card is hidden when the
 * stock data is missing or incomplete, otherwise it shows the name, code and icon, fetches the
 * latest quote and wires up clicks. setRetweetData drives the flow and calls requestQuotes, whose
 * StockQuotesCallback later writes the price and change through showQuote once the response
 * arrives. Before writing, the callback checks that the activity is still alive and that the quote
 * is for the requested code. The trading label's visibility is set in order by a feature flag,
 * then by the data type in requestQuotes, and then it may be shown again by the callback. The
 * companion handles row and trading-label clicks, records analytics and opens the quote detail or
 * trade page.
 */
package com.dordevo.feed.view.retweet

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.RetweetFeedView
import com.dordevo.platformcomm.base.StockDealGIO
import com.dordevo.platformcomm.base.StockDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.QuotesBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.AppVariantUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import kotlin.jvm.JvmOverloads

import app.api2.ApiProvider
import callback.ResultObserver
import adapter.ItemViewHolder
import router.ProviderHub

@Instrumented
class RetweetStockFeedView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RetweetFeedView(context, attrs, defStyleAttr) {

    /**
     * Only the exact string "10000" counts as an index type, so null, empty or any other value
     * returns false.
     */
    private fun isIndexDataType(dataType: String?): Boolean {
        return dataType != null && "10000" == dataType
    }

    private fun requestQuotes(
        stockUrlObjects: Status.StockUrlObjects,
        activity: Activity,
        zxj: CustomTextView,
        zdf: CustomTextView
    ) {
        // A stockUrlObjects type of "2" forces the data type to "20005", and any other type keeps
        // the object's own dataType. This derived value only drives the trading label and the
        // callback. The quote request itself still sends the raw dataType.
        val finalDataType: String?
        if ("2" == stockUrlObjects.type) {
            finalDataType = "20005"
        } else {
            finalDataType = stockUrlObjects.dataType
        }
        // The trading label is looked up again from contentView and its visibility is set here
        // from the data type. Because setRetweetData calls this after applying its feature-flag
        // rule, this result replaces that one. Example: finalDataType "10000" hides the label,
        // while "20005" shows it.
        val tv_stock_trans = ItemViewHolder(contentView)
            .retrieveView<TextView>(R.id.tv_stock_trans)
        if (isIndexDataType(finalDataType)) {
            tv_stock_trans.setVisibility(View.GONE)
        } else {
            tv_stock_trans.setVisibility(View.VISIBLE)
        }
        // The request body is a JSON array holding one IndustryBlockVo with the data type and
        // code. If serialization yields null or an empty string, no request is made and the quote
        // views keep whatever text they already had.
        val list: MutableList<IndustryBlockVo> = ArrayList()
        val industryBlockVo: IndustryBlockVo = IndustryBlockVo()
        industryBlockVo.setDataType(stockUrlObjects.dataType)
        industryBlockVo.setSecurityCode(stockUrlObjects.code)
        list.add(industryBlockVo)
        val json: String? = FastJsonInstrumentation.toJSONString(list)
        if (TextUtils.isEmpty(json)) {
            return
        }
        // The callback captures the exact views and the derived data type, so the response is
        // applied to the views that were current when the request was sent.
        ApiProvider.getStockQuoteApi()
            .querySelectionDetailByCodes(json)
            .subscribe(
                StockQuotesCallback(
                    activity, stockUrlObjects, this, zxj, zdf, finalDataType, tv_stock_trans
                )
            )
    }

    /**
     * Both views are coloured from the same change value through ColorUtils2.getTextColor, so
     * price and change always share a colour. The price falls back to "--" when empty. The change
     * value is formatted as a percent with 2 digits, then passed through the dash fallback and the
     * positive-sign helper, in that order.
     */
    private fun showQuote(
        activity: Activity,
        zxj: CustomTextView,
        zdf: CustomTextView,
        lastPrice: String,
        highAndLowLimited: String
    ) {
        // 显示现价
        zxj.setText(TextFormatUtils.fallbackIfEmpty(lastPrice, "--"))
        // 显示颜色
        zxj.setTextColor(ColorUtils2.getTextColor(activity, highAndLowLimited))
        // 显示涨跌幅
        zdf.setText(
            TextFormatUtils.signedIfPositive(
                TextFormatUtils.orDoubleDash(
                    TextFormatUtils.formatPercentFixed(
                        highAndLowLimited, 2
                    )
                ), "--"
            )
        )
        zdf.setTextColor(ColorUtils2.getTextColor(activity, highAndLowLimited))
    }

    /**
     * Because the layout is inflated with a null parent, the root's XML layout attributes are not
     * applied. Layout params are therefore set explicitly from the 15dp padding and 10dp paddingTB
     * values.
     */
    override fun createRetweetView(parent: ViewGroup?): View {
        val viewZF = XMLParseInstrumentation.inflate(getContext(), R.layout.sc_feed_view_stock_r, null)
        val padding = UiUtil.dipToPxInt(15)
        val paddingTB = UiUtil.dipToPxInt(10)
        viewZF.setLayoutParams(createLayoutParams(padding, paddingTB, padding, paddingTB))
        return viewZF
    }

    @SuppressLint("SetTextI18n")
    override fun setRetweetData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val retweetViewHolder = ItemViewHolder(
            contentView
        )
        val ll_stock_root = retweetViewHolder.retrieveView<LinearLayout>(
            R.id.ll_stock_root
        )
        // 解析数据
        val stockUrlObjects = status.stockUrlObjects
        // The card is hidden and nothing else runs when the status has no stock list, when its
        // first entry is null, or when that entry lacks a code, name or dataType. Each of the
        // three guards hides the root before returning.
        if (stockUrlObjects == null || stockUrlObjects.isEmpty()) {
            // 没有个股数据 隐藏该条目
            ll_stock_root.setVisibility(View.GONE)
            return
        }
        // Only the first stock entry is rendered. Any further entries are ignored.
        val stockUrlObject = status.stockUrlObjects[0]
        if (stockUrlObject == null) {
            // 没有个股数据 隐藏该条目
            ll_stock_root.setVisibility(View.GONE)
            return
        }
        if (TextUtils.isEmpty(stockUrlObject.code) || TextUtils.isEmpty(
                stockUrlObject.name
            ) || TextUtils.isEmpty(
                stockUrlObject.dataType
            )
        ) {
            // 信息不全 隐藏该条目
            ll_stock_root.setVisibility(View.GONE)
            return
        }
        ll_stock_root.setVisibility(View.VISIBLE)
        val tv_stock_name = retweetViewHolder.retrieveView<TextView>(R.id.tv_stock_name)
        val ctv_stock_zxj = retweetViewHolder.retrieveView<CustomTextView>(R.id.ctv_stock_zxj)
        val ctv_stock_zdf = retweetViewHolder.retrieveView<CustomTextView>(R.id.ctv_stock_zdf)
        val iv_stock_icon = retweetViewHolder.retrieveView<ImageView>(R.id.iv_stock_icon)
        val tv_stock_trans = retweetViewHolder.retrieveView<TextView>(R.id.tv_stock_trans)
        // This feature-flag rule is provisional, because requestQuotes runs later in this method
        // and resets the label from the data type.
        if (AppVariantUtil.isFeatureOff()) {
            tv_stock_trans.setVisibility(View.GONE)
        } else {
            tv_stock_trans.setVisibility(View.VISIBLE)
        }
        // The change view is made visible on every bind. The name line below shows the name, or
        // "--" when empty, followed by the code in parentheses. Example: name "ABC" and code "123"
        // give "ABC(123)".
        ctv_stock_zdf.setVisibility(View.VISIBLE)

        // 显示名称代码
        tv_stock_name.setText(TextFormatUtils.orDoubleDash(stockUrlObject.name) + "(" + stockUrlObject.code + ")")
        // 设置 图标
        ImageLoaderHolder.getLoader()
            .loadSelectedCornersRoundedWithRadius(
                activity,
                iv_stock_icon,
                stockUrlObject.image,
                R.drawable.icon_placeholder_stock,
                R.drawable.icon_placeholder_stock,
                true,
                false,
                true,
                false,
                UiUtil.dipToPxInt(4)
            )
        // 请求现价涨跌幅
        requestQuotes(stockUrlObject, activity, ctv_stock_zxj, ctv_stock_zdf)

        // 整行点击事件
        val feedView = this
        // feedView captures this view so the companion handlers can report to its adapterOwner.
        // The whole row opens the stock, and the trading label opens trading.
        ll_stock_root.setOnClickListener { v: View ->
            Companion.onStockClick(
                stockUrlObject,
                feedView,
                status,
                activity,
                v
            )
        }
        // 交易按钮点击事件
        tv_stock_trans.setOnClickListener { v: View ->
            Companion.onTradeClick(
                activity,
                stockUrlObject,
                feedView,
                status,
                v
            )
        }
    }

    /**
     * Holds everything needed to apply one quote response to the views that were bound when the
     * request was made.
     */
    private class StockQuotesCallback(
        private val activity: Activity,
        private val stockUrlObjects: Status.StockUrlObjects,
        private val feedView: RetweetStockFeedView,
        private val zxj: CustomTextView,
        private val zdf: CustomTextView,
        private val dataType: String?,
        private val tv_stock_trans: TextView
    ) :
        ResultObserver<MutableList<QuotesBean?>>() {
        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
        }

        override fun onResult(data: MutableList<QuotesBean?>) {
            // A response that arrives after the activity is finishing or destroyed is dropped, so
            // no views of a dead activity are touched.
            if (activity.isDestroyed || activity.isFinishing ) {
                // activity 已经被销毁 或者 正在销毁
                return
            }
            if (CollectionUtils2.isEmptyCollection(data)) {
                // 没有数据 就不更新了
                return
            }
            // Only the first quote in the response is used. An empty list or a null first element
            // leaves the views unchanged.
            val quotesBean: QuotesBean? = data[0]
            if (quotesBean == null) {
                // 没有数据 就不更新了
                return
            }
            // 看下返回的最新行情 是否与请求时 是一致
            val securityCode = quotesBean.getSecurityCode()
            // A quote whose security code differs from the requested code is discarded rather than
            // shown on this card.
            if (!TextUtils.equals(securityCode, stockUrlObjects.code)) {
                // 不一致 不要更新了
                return
            }
            feedView.showQuote(
                activity,
                zxj,
                zdf,
                quotesBean.getLastPrice(),
                quotesBean.getHighAndLowLimited()
            )
            val currencyFlag = quotesBean.currencyFlag
            // The label is forced visible when the currency flag is non-empty, the derived data
            // type is "10000", and the flag is not "3". In every other case the visibility set by
            // requestQuotes stands.
            if (!TextUtils.isEmpty(currencyFlag) && feedView.isIndexDataType(this.dataType) && quotesBean.currencyFlag != "3") {
                tv_stock_trans.setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * Click handlers are static helpers that receive the view, status and activity explicitly
     * instead of reading them from this instance.
     */
    private companion object {
        @SensorsDataInstrumented
        fun onStockClick(
            stockUrlObject: Status.StockUrlObjects,
            feedView: RetweetStockFeedView,
            status: Status,
            activity: Activity,
            view: View?
        ) {
            // Every handler opens with onClickEventEnter and finishes with onClickEventEnd, with
            // the click's work done between the two calls.
            MethodInfo.onClickEventEnter(view, RetweetStockFeedView::class.java)
            // The dataType string is converted with TextFormatUtils.parseInt to build the
            // StockBaseInfo. That same object is both reported and passed to the quote detail
            // screen.
            val stockBaseInfo = StockBaseInfo(stockUrlObject.name, stockUrlObject.code,
                TextFormatUtils.parseInt(
                    stockUrlObject.dataType
                )
            )
            // The report is skipped silently when no adapterOwner is set.
            feedView.adapterOwner?.gio(StockDetailGIO(stockBaseInfo, status))
            ProviderHub.openQuotesDetail(activity, stockBaseInfo)
            EventTracker2.logContextEvent(activity, "StockJumps_fromWeibo", "帖子跳转个股跳转数")
            FeedStatusRenderer.trackStatusClick(status)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        @SensorsDataInstrumented
        fun onTradeClick(
            activity: Activity,
            stockUrlObject: Status.StockUrlObjects,
            feedView: RetweetStockFeedView,
            status: Status,
            view: View?
        ) {
            MethodInfo.onClickEventEnter(view, RetweetStockFeedView::class.java)
            // The trade page opens only when LoginStateUtil.needLogin() is false. The analytics
            // below are recorded whether or not the page opened.
            if (!LoginStateUtil.needLogin()) {
                ProviderHub.getTradeProvider().openTradePage(
                    activity, stockUrlObject.code,
                    TextFormatUtils.parseInt(stockUrlObject.dataType),
                    stockUrlObject.name, null, null, false, "其他", false, null, 0
                )
            }
            feedView.adapterOwner?.gio(StockDealGIO(stockUrlObject))
            FeedStatusRenderer.trackStatusClick(status)
            EventTracker2.logContextEvent(activity, "Stocks_DisPage_TradingButtons", "个股讨论页_交易按钮")
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }
    }
}
