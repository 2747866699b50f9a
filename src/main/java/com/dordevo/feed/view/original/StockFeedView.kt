/*
 * Shows the first stock attached to a feed post as a tappable row with name, icon, last price,
 * change and a trade button, and fills the prices asynchronously. setOriginalData checks the
 * entry, sets the static text and click handlers, then calls queryQuotes, which stores the entry
 * in boundStock before requesting data. Entries of type "2" (combinations) are summed leg by leg
 * on an IO coroutine; other entries go through a quote request answered by QuotesCallback. Both
 * paths drop a response if the activity is finishing or boundStock now holds a different entry, so
 * a recycled view never shows an older binding's prices.
 */
package com.dordevo.feed.view.original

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
import com.hs.kmp.biz.ext.convertByDataTypeString
import com.dordevo.feed.R
import com.dordevo.feed.helper.FeedStatusRenderer
import com.dordevo.feed.view.OriginalFeedView
import com.dordevo.option.OptionStrategyUtil
import com.dordevo.platformcomm.base.StockDealGIO
import com.dordevo.platformcomm.base.StockDetailGIO
import com.dordevo.platformcomm.platform.bean.Status
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.QuotesBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.coroutine.convertOf
import com.draledor.stock.tool.AmountFormatUtil
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2

import callback.ResultObserver

import adapter.ItemViewHolder

import app.api2.ApiProvider

import router.ProviderHub

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 博文中的个股样式
 */
class StockFeedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : OriginalFeedView(context, attrs, defStyleAttr) {
    /**
     * Entry passed to the latest queryQuotes call; both async paths compare against it by
     * reference identity, not by code.
     */
    private var boundStock: Status.StockUrlObjects? = null
    /**
     * Nested rather than inner, so it reaches the view's private members through stockFeedView and
     * carries the views captured when the request was made.
     */
    class QuotesCallback(
        private val activity: Activity,
        private val stockUrlObjects: Status.StockUrlObjects,
        private val stockFeedView: StockFeedView,
        private val zxj: CustomTextView,
        private val zdf: CustomTextView,
        private val dataType: String?,
        private val tradeView: TextView
    ) : ResultObserver<List<QuotesBean>>() {
        /**
         * Failure only defers to the base class; no view is touched here.
         */
        override fun onFailed(code: String?, msg: String?) {
            super.onFailed(code, msg)
        }

        override fun onResult(data: List<QuotesBean>) {
            // An empty list or a destroyed or finishing activity returns before any view is
            // written.
            if (activity.isDestroyed || activity.isFinishing || CollectionUtils2.isEmptyCollection(data)) {
                return
            }
            val bean = data[0]
            // Results are ignored unless this view is still bound to the stock this callback was
            // built for and the first quote's securityCode matches its code. Only data[0] is read;
            // any other entries are dropped.
            if (bean == null || stockFeedView.boundStock !== stockUrlObjects || !TextUtils.equals(bean.securityCode, stockUrlObjects.code)) {
                return
            }

            // The quote's highAndLowLimited field supplies the change value that also picks both
            // text colors.
            stockFeedView.updatePriceViews(activity, zxj, zdf, bean.lastPrice, bean.highAndLowLimited)
            //交易按钮控制
            val currencyFlag: String? = bean.currencyFlag
            // This can only reveal the trade button, never hide it. setOriginalData hides it for
            // dataType "10000", and it shows again only when currencyFlag is non-empty and not
            // "3".
            if (!TextUtils.isEmpty(currencyFlag) && stockFeedView.isSpecialDataType(dataType)) {
                if (currencyFlag != "3") {
                    tradeView.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Setting boundStock first makes any still-pending response from an earlier bind of this view
     * fail its identity check.
     */
    private fun queryQuotes(stockUrlObjects: Status.StockUrlObjects, activity: Activity, zxj: CustomTextView, zdf: CustomTextView) {
        boundStock = stockUrlObjects
        val isCombined = stockUrlObjects.type == "2"
        if (!isCombined) {
            // The request body is a one-element list holding the entry's dataType and code,
            // serialized to JSON.
            val list: MutableList<IndustryBlockVo?> = ArrayList<IndustryBlockVo?>()
            val block = IndustryBlockVo()
            block.setDataType(stockUrlObjects.dataType)
            block.setSecurityCode(stockUrlObjects.code)
            list.add(block)
            val codesJson = FastJsonInstrumentation.toJSONString(list)
            // On empty JSON no request is sent, but boundStock has already been replaced.
            if (TextUtils.isEmpty(codesJson)) {
                return
            }
            val holder = ItemViewHolder(contentView)
            val tradeView = holder.findView(R.id.tv_stock_trans) as TextView
            // isCombined is false on this branch, so the entry's own dataType reaches the
            // callback.
            val dataType = if (isCombined) "20005" else stockUrlObjects.dataType
            ApiProvider.getStockQuoteApi().querySelectionDetailByCodes(codesJson).subscribeOnMainThread(QuotesCallback(activity, stockUrlObjects, this@StockFeedView, zxj, zdf, dataType, tradeView))
            return
        }
        //组合
        var codeList = ""
        var dataTypeList = ""
        // The map's keys are leg security codes; each value supplies dataType and tradeDir.
        val optionCodes = OptionStrategyUtil.getOptionCodes(stockUrlObjects.code)
        // Builds two parallel comma-joined lists in map iteration order. For example, legs A and B
        // give codes "A,B" and their data types "t1,t2".
        for ((key, value) in optionCodes) {
            val dataType = value.dataType
            dataTypeList = dataTypeList + dataType + ","
            codeList = codeList + key + ","
        }
        // Strips the trailing comma; an empty map leaves both strings empty.
        if (codeList.isNotEmpty()) {
            codeList = codeList.substring(0, codeList.length - 1)
        }
        if (dataTypeList.isNotEmpty()) {
            dataTypeList = dataTypeList.substring(0, dataTypeList.length - 1)
        }

        //联合相加
        val optionCodesF = optionCodes
        // The global scope is not tied to the view's lifetime, so the main-thread check below is
        // what drops stale results.
        ScopeConfig.getGlobalScope().launch(Dispatchers.IO) {
            val result = ApiProvider.getStockQuoteApi().queryDetailBatch(codeList, dataTypeList)
            val resultF = result.convertOf()
            var lastTotal: Float = 0.0f
            var pleTotal: Float = 0.0f
            var closeTotal: Float = 0.0f
            var text = ""
            if (!resultF.isNullOrEmpty()) {
                // A leg whose option has tradeDir "B" is added and any other leg, including an
                // unmatched code, is subtracted. Unparseable numbers count as zero. Example: a buy
                // leg with last 5, pre-close 4 and change 1, plus a sell leg with 2, 1.5 and 0.5,
                // gives last 3, close 2.5 and change 0.5.
                for (data in resultF) {
                    val optionF = optionCodesF[data.securityCode]
                    if (TextUtils.equals(optionF?.tradeDir, "B")) {
                        lastTotal += StringUtils2.parseFloatOrZero(data.lastPrice)
                        closeTotal += StringUtils2.parseFloatOrZero(data.preClosePrice)
                        pleTotal += StringUtils2.parseFloatOrZero(data.highAndLow)
                    } else {
                        lastTotal -= StringUtils2.parseFloatOrZero(data.lastPrice)
                        closeTotal -= StringUtils2.parseFloatOrZero(data.preClosePrice)
                        pleTotal -= StringUtils2.parseFloatOrZero(data.highAndLow)
                    }
                    // Recomputed after every leg, so the final value covers all legs. The example
                    // gives 0.5 / 2.5 * 100 = 20 at two decimals; a zero close total gives "0",
                    // and no results leave text empty.
                    text = if (closeTotal == 0.0f) "0" else AmountFormatUtil.formatAmount((pleTotal / closeTotal * 100).toString(), 2)!!
                }
            }

            val last = lastTotal
            withContext(Dispatchers.Main) {
                // Same staleness guard as the callback, applied after the switch back to the main
                // thread.
                if (activity.isDestroyed || activity.isFinishing || boundStock !== stockUrlObjects) {
                    return@withContext
                }
                updatePriceViews(activity, zxj, zdf, AmountFormatUtil.formatAmount(last.toString(), 2), text)
            }
        }
    }

    /**
     * True only for the exact string "10000".
     */
    private fun isSpecialDataType(dataType: String?): Boolean {
        return dataType != null && "10000" == dataType
    }

    override fun createOriginalView(parent: ViewGroup): View? {
        return parent.inflate(R.layout.sc_feed_view_stock_o)
    }

    /**
     * Only the first element of status.stockUrlObjects is shown; a missing list or element hides
     * the whole row.
     */
    override fun setOriginalData(activity: Activity, status: Status, weiboMode: Int, position: Int) {
        val holder = ItemViewHolder(contentView)
        val llRoot = holder.findView(R.id.ll_stock_root) as LinearLayout
        val urlObjects = status.stockUrlObjects
        if (urlObjects == null || urlObjects.isEmpty()) {
            llRoot.setVisibility(GONE)
            return
        }

        val stockUrlObjects = urlObjects[0]
        if (stockUrlObjects == null) {
            llRoot.setVisibility(GONE)
            return
        }

        val hasCombined = stockUrlObjects.type == "2"
        // A single stock needs a non-empty code, name and dataType. A combination needs only code
        // and name, so its dataType may be empty.
        if (TextUtils.isEmpty(stockUrlObjects.code) || TextUtils.isEmpty(stockUrlObjects.name) || TextUtils.isEmpty(stockUrlObjects.dataType)) {
            if (!hasCombined) {
                llRoot.setVisibility(GONE)
                return
            } else if (stockUrlObjects.code == null || stockUrlObjects.code.isEmpty() || stockUrlObjects.name == null || stockUrlObjects.name.isEmpty()) {
                llRoot.setVisibility(GONE)
                return
            }
        }

        llRoot.setVisibility(VISIBLE)
        val tvName = holder.findView(R.id.tv_stock_name) as TextView
        val zxj = holder.findView(R.id.ctv_stock_zxj) as CustomTextView
        val zdf = holder.findView(R.id.ctv_stock_zdf) as CustomTextView
        val ivIcon = holder.findView(R.id.iv_stock_icon) as ImageView
        val tvTrade = holder.findView(R.id.tv_stock_trans) as TextView

        // Reset on each bind because this view may be reused for another post.
        zdf.setVisibility(VISIBLE)

        setStockNameText(hasCombined, stockUrlObjects, tvName)

        ImageLoaderHolder.getLoader().loadImage(ivIcon, stockUrlObjects.image, R.drawable.icon_placeholder_stock, R.drawable.icon_placeholder_stock)

        // Combinations always use "20005" for the detail and trade pages; parseIntOrZero turns a
        // non-numeric dataType into 0.
        val dataType = if (hasCombined) "20005" else stockUrlObjects.dataType
        val stockName = buildStockName(hasCombined, stockUrlObjects)
        // Default visibility only; QuotesCallback may later show the button for "10000".
        if (isSpecialDataType(dataType)) {
            tvTrade.setVisibility(GONE)
        } else {
            tvTrade.setVisibility(VISIBLE)
        }

        //获取行情数据
        queryQuotes(stockUrlObjects, activity, zxj, zdf)

        // The handler captures the entry, name and dataType from this bind.
        llRoot.setOnClickListener {
            val stockBaseInfo = StockBaseInfo(stockName, stockUrlObjects.code, StringUtils2.parseIntOrZero(dataType))
            val owner = this@StockFeedView.adapterOwner
            owner?.gio(StockDetailGIO(stockBaseInfo, status))
            ProviderHub.openQuotesDetail(activity, stockBaseInfo)

            EventTracker2.logContextEvent(activity, "StockJumps_fromWeibo", "帖子跳转个股跳转数")
            FeedStatusRenderer.trackStatusClick(status)
        }

        tvTrade.setOnClickListener {
            // The trade page opens only when no login is needed, but the tracking calls below run
            // in either case.
            if (!LoginStateUtil.needLogin()) {
                ProviderHub.getTradeProvider().openTradePage(activity, stockUrlObjects.code, StringUtils2.parseIntOrZero(dataType), stockName, null, null, false, "其他", false, null, 0)
            }
            val owner = this@StockFeedView.adapterOwner
            owner?.gio(StockDealGIO(stockUrlObjects))
            FeedStatusRenderer.trackStatusClick(status)

            EventTracker2.logContextEvent(activity, "Stocks_DisPage_TradingButtons", "个股讨论页_交易按钮")
        }
    }

    /**
     * For a combination whose name contains the legs code, the text before it loses all spaces.
     * For example, name "Foo Bar ABC" with legs code "ABC" shows "FooBar(ABC)". Otherwise the
     * label uses the code converted by dataType and the name, or a double dash.
     */
    private fun setStockNameText(hasCombined: Boolean, stockUrlObjects: Status.StockUrlObjects, tvName: TextView) {
        if (hasCombined && !TextUtils.isEmpty(stockUrlObjects.name)) {
            val legsCode = OptionStrategyUtil.showCombineLegsCode(stockUrlObjects.code)
            val index = stockUrlObjects.name.indexOf(legsCode)
            if (index != -1) {
                val stockName = stockUrlObjects.name.substring(0, index).replace(" ", "")
                tvName.setText("$stockName(${legsCode})")
                return
            }
        }

        val code = stockUrlObjects.code.convertByDataTypeString(stockUrlObjects.dataType)
        val stockName = StringUtils2.orDoubleDash(stockUrlObjects.name)
        tvName.setText("$stockName($code)")
    }

    /**
     * Cuts at the legs code like setStockNameText but only trims, so "Foo Bar ABC" becomes "Foo
     * Bar" here while the label shows "FooBar". If the code is absent, or the entry is not a
     * combination, the name is returned unchanged.
     */
    private fun buildStockName(hasCombined: Boolean, stockUrlObjects: Status.StockUrlObjects): String {
        return if (hasCombined) {
            val legsCode = OptionStrategyUtil.showCombineLegsCode(stockUrlObjects.code)
            val index = stockUrlObjects.name.indexOf(legsCode)
            if (index != -1) {
                stockUrlObjects.name.substring(0, index).trim()
            } else {
                stockUrlObjects.name
            }
        } else {
            stockUrlObjects.name
        }
    }

    /**
     * Shared by both quote paths. The price falls back to "--", and both views take their color
     * from zdfValue. The change is formatted to two decimals with "--" as the fallback at each
     * step.
     */
    private fun updatePriceViews(activity: Activity, zxj: CustomTextView, zdf: CustomTextView, lastPrice: String?, zdfValue: String?) {
        val zxjText = TextFormatUtils.fallbackIfEmpty(lastPrice, "--")
        zxj.setText(zxjText)
        zxj.setTextColor(ColorUtils2.getTextColor(activity, zdfValue))
        val formattedZdf = TextFormatUtils.signedIfPositive(StringUtils2.orDoubleDash(StringUtils2.formatPercentFixed(zdfValue, 2)), "--")
        zdf.setText(formattedZdf)
        zdf.setTextColor(ColorUtils2.getTextColor(activity, zdfValue))
    }
}
