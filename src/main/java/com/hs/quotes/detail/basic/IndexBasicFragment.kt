/*
 * Shows the basic quote block of an index. onViewCreated finds the views, builds rows of labelled
 * fields from tag lists chosen by data type and typeFlag, then asks for data. Quote beans arrive
 * through onBasicDataUpdated or successData. Both bind each tagged field, colour the high, open
 * and low prices against the previous close, colour the last price and change by the sign of
 * highAndLow, and colour the status labels. A timer tick and the permission callbacks reload data,
 * and the permission callbacks also toggle the delay label for US and HK stocks.
 */
package com.hs.quotes.detail.basic

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.quote.biz.basic.base.getBasicStr
import com.hs.kmp.biz.quote.biz.basic.base.getBasicTag
import com.hs.kmp.biz.quote.biz.basic.highAndLowLimitedShow
import com.hs.kmp.biz.quote.biz.basic.highAndLowShow
import com.hs.kmp.biz.quote.biz.basic.lastPriceShow
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.quotes.common.util.KmpFunctionUtil
import com.hs.quotes.detail.R
import com.hs.quotes.detail.basic.util.BasicUtil
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.market.util.StockBasicUtil
import com.draledor.stock.ui.widget.DetailView
import kotlin.math.ceil
import app.quotes.QuotesPermission
import theme.ThemeUtils

/**
 * 行情页面：指数基础信息
 */
open class IndexBasicFragment : BasicCommonFragment() {

    /**
     * These views are null until onViewCreated assigns them.
     */
    private var lastPriceView: TextView? = null  //最新价
    private var changeView: TextView? = null  //涨跌
    private var changePercentView: TextView? = null  //涨跌幅

    private var arrowImage: ImageView? = null
    private var delayView: TextView? = null
    /**
     * Field keys used both to build the rows and, on every update, to find the views to fill.
     */
    private var basicTags: Array<String>? = null //基础信息标签

    private var container: LinearLayout? = null

    override fun getLayoutRes(): Int = R.layout.qt_detail_fragment_index_basic

    override fun timerDelayStart(): Boolean = true

    override fun onEntrustRatioUpdated(entrustRatio: String?) {
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rootView: View = view
        // The non-null casts require each of these ids to exist in the layout.
        arrowImage = rootView.findViewById<View>(R.id.image) as ImageView
        lastPriceView = rootView.findViewById<View>(R.id.fake_zxj) as TextView

        changeView = rootView.findViewById<View>(R.id.fake_zd) as TextView

        changePercentView = rootView.findViewById<View>(R.id.fake_zf) as TextView
        statusView = rootView.findViewById<View>(R.id.trans_time) as TextView
        delayView = rootView.findViewById<View>(R.id.yanshi) as TextView
        container = rootView.findViewById(R.id.layout)

        iconContainer = rootView.findViewById<ViewGroup>(R.id.zblayout)

        // Labels and tag keys come from the same data type and typeFlag, so they are expected to
        // line up index by index.
        val basicStr = stockBaseInfo.dataType.toString().getBasicStr(typeFlag)
        basicTags = stockBaseInfo.dataType.toString().getBasicTag(typeFlag)

        // 基础信息区每行 3 项，按行数动态添加
        val num = ceil(basicStr.size.toDouble() / 3).toInt()
        var index = 0
        for (i in 0 until num) {
            val detailView = DetailView(activity)
            container?.addView(detailView)
            // Each row gets the full label and tag arrays plus its starting offset.
            detailView.setTittle(basicStr, basicTags, index)
            index += 3
        }

        // Data is requested only after the rows exist, so binding can find the tagged views.
        reloadBasicData()

        // isTradingTime only checks whether the data type is an industry or concept index. The
        // icon is drawn with false here and with true from later visibility and permission
        // callbacks.
        if (isTradingTime()) {
            quotesPermissionIcon(false)
        }

        refreshIconViews()

        setupMarketCapClick()
    }

    override fun onBasicDataUpdated(bean: StockBasicQuoteBean?) {
        // Skips the update when the fragment has no activity or no bean arrived.
        if (bean == null || activity == null)
            return
        basicTags?.forEach {
            BasicUtil.bindBasicTag(container, it, bean)
        }

        updateHighLowOpenPrices(bean)

        setZxj(bean)

        updateStatusColors(bean)
    }

    private fun setupMarketCapClick() {
        // basicBean is read at click time, so the dialog shows the latest market cap and currency.
        // An invalid cap makes the click do nothing.
        setWarnHelperClickListener(container, "totalMarketCap", object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                if (!StockBasicUtil.isQuoteCapValid(basicBean)) return

                MarketValueRateDialog.showDialog(
                    childFragmentManager,
                    stockBaseInfo,
                    basicBean?.totalMarketCap,
                    basicBean?.tradeCurrency,
                    null
                )
            }
        })
        // This uses basicBean as it is now, which may be null before the first load. Only
        // successData refreshes this icon later.
        setWarnHelperVisible("totalMarketCap", StockBasicUtil.isQuoteCapValid(basicBean))
    }

    private fun updateHighLowOpenPrices(bean: StockBasicQuoteBean) {
        // Each price is coloured by comparing it with the previous close.
        BasicUtil.setColorByTag(container, "highestPrice",
            ColorUtils2.getCompareColor(activity, bean.preClosePrice, bean.highestPrice))

        BasicUtil.setColorByTag(container, "openPrice",
            ColorUtils2.getCompareColor(activity, bean.preClosePrice, bean.openPrice))

        BasicUtil.setColorByTag(container, "lowestPrice",
            ColorUtils2.getCompareColor(activity, bean.preClosePrice, bean.lowestPrice))
    }

    private fun updateStatusColors(bean: StockBasicQuoteBean) {
        // The !! calls require onViewCreated to have run. Extended category statuses use the
        // accent colour, and all others use the secondary colour.
        if (StockTypeUtil.isExtendedCategoryType(bean.tradeStatus)) {
            statusView!!.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
            delayView!!.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
        } else {
            statusView!!.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            delayView!!.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        }
    }

    private fun setWarnHelperVisible(viewTag: String, visible: Boolean) {
        // Title views are tagged "tittle_" plus the field key. Only a TextView gets the end icon,
        // and a resource of 0 clears it.
        container?.findViewWithTag<View>("tittle_$viewTag")?.let {
            if (it is TextView) {
                it.compoundDrawablePadding = UiUtil.dipToPxInt(8)
                it.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, if (visible) R.drawable.warning_helper else 0, 0)
            }
        }
    }

    override fun onTimingTick() {
        // Nothing is done while a load is in flight. A reload happens when there is no data yet or
        // the subscription is not active. With data and an active subscription, the tick does
        // nothing.
        if (activity == null || basicVM.isLoading())
            return
        if (basicBean == null) {
            reloadBasicData()
        } else {
            if (!basicVM.isSubscribed) {
                reloadBasicData()
            }
        }
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        // The first visibility only queries stock reminders and returns, so the permission icon is
        // not redrawn then.
        if (isFirst) {
            stockRemindVM.queryStockRemind(stockBaseInfo.stockCode ,stockBaseInfo.dataType.toString())
            return
        }
        if (isTradingTime()) {
            quotesPermissionIcon(true)
        }
    }

    private fun isTradingTime(): Boolean = MarketTypeChecker.isIndustryOrConcept(getDataType().toString())

    // 更新涨跌数据
    private fun setZxj(bean: StockBasicQuoteBean) {
        // The sign of highAndLow chooses the colour. For example, "-1.25" uses the fall colour and
        // a down arrow, and "0" uses the flat colour with no arrow. Under red-up themes, falls use
        // the green arrow and rises the red one; otherwise the other pair is used.
        if (TextFormatUtils.safeFloat(bean.highAndLow) == 0f) {
            setTextWithColor(changeView, bean.highAndLowShow(), primaryColor)
            setTextWithColor(changePercentView, bean.highAndLowLimitedShow(), primaryColor)
            setTextWithColor(lastPriceView, bean.lastPriceShow(), primaryColor)
            arrowImage?.visibility = View.GONE
        } else if (TextFormatUtils.safeFloat(bean.highAndLow) < 0f) {
            setTextWithColor(changeView, bean.highAndLowShow(), fallColor)
            setTextWithColor(changePercentView, bean.highAndLowLimitedShow(), fallColor)
            setTextWithColor(lastPriceView, bean.lastPriceShow(), fallColor)
            if (ThemeUtils.isRedUp()) {
                arrowImage?.setImageResource(R.drawable.greenarr)
            } else {
                arrowImage?.setImageResource(R.drawable.redarr2)
            }
            arrowImage?.visibility = View.VISIBLE
        } else {
            setTextWithColor(changeView, bean.highAndLowShow(), riseColor)
            setTextWithColor(changePercentView, bean.highAndLowLimitedShow(), riseColor)
            setTextWithColor(lastPriceView, bean.lastPriceShow(), riseColor)
            if (ThemeUtils.isRedUp()) {
                arrowImage?.setImageResource(R.drawable.redarr)
            } else {
                arrowImage?.setImageResource(R.drawable.greenarr2)
            }
            arrowImage?.visibility = View.VISIBLE
        }
    }

    private fun updateDelayVisibility() {
        // The delay label is shown when checkRealTimePermission returns true and hidden otherwise.
        if (KmpFunctionUtil.checkRealTimePermission(stockBaseInfo.dataType.toString(), stockBaseInfo.stockCode, null)) {
            delayView?.visibility = View.VISIBLE
        } else {
            delayView?.visibility = View.GONE
        }
    }

    override fun onPermissionAllowed() {
        // Only US stocks react to this callback.
        if (StockCodeUtils.isUsMarket(getDataType())) {
            updateDelayVisibility()
            reloadBasicData()
            if (isTradingTime()) {
                quotesPermissionIcon(true)
            }
        }
    }

    override fun onPermissionLimited() {
        if (isTradingTime()) {
            quotesPermissionIcon(true)
        }
    }

    override fun onPermissionBlocked() {
        // For HK stocks, a realtime-enabled state reloads normally, and otherwise a single one-off
        // load is made.
        if (StockCodeUtils.isHkMarket(getDataType())) {
            if (QuotesPermission.isRealtimeEnabled()) {
                reloadBasicData()
            } else {
                basicVM.loadOnceData()
            }
            updateDelayVisibility()
        }
    }

    override fun onExtraPermissionGranted() {
        if (StockCodeUtils.isUsMarket(getDataType())) {
            updateDelayVisibility()
            reloadBasicData()
        }
    }

    override fun onResume() {
        // The delay label is updated before the base class resumes.
        updateDelayVisibility()
        super.onResume()
    }

    /**
     * Performs the same binding as onBasicDataUpdated and also refreshes the market-cap warning
     * icon from the new bean.
     */
    override fun successData(bean: StockBasicQuoteBean?) {
        if (bean == null || activity == null) {
            return
        }

        basicTags?.forEach {
            BasicUtil.bindBasicTag(container, it, bean)
        }

        updateHighLowOpenPrices(bean)

        setZxj(bean)

        updateStatusColors(bean)

        setWarnHelperVisible("totalMarketCap", StockBasicUtil.isQuoteCapValid(bean))
    }

}
