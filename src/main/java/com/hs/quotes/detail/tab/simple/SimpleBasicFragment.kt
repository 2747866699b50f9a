/*
 * Fills a simple quote statistics page from quote beans and from two view-model flows.
 * onViewCreated looks up the views and calls initView, which labels rows 5 to 12 according to
 * getDataType() and tags some of them. It then calls reloadBasicData and starts collecting
 * basicVM.hqNotPushData and basicVM.relativeData through HqNotPushCollector and
 * RelativeDataCollector. Each StockBasicQuoteBean given to onBasicDataUpdated or successData is
 * written to the rows, to the zxj, zd and zdf views with their arrow, and to the status color. The
 * collectors find rows again by the tags that initView set, so they keep no references to them.
 */
package com.hs.quotes.detail.tab.simple

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import app.quotes.QuotesPermission
import com.hs.kmp.biz.quote.biz.basic.highAndLowLimitedShow
import com.hs.kmp.biz.quote.biz.basic.highAndLowShow
import com.hs.kmp.biz.quote.biz.basic.lastPriceShow
import com.hs.kmp.biz.quote.biz.basic.showByTag
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.quotes.detail.basic.BasicViewFragment
import com.dordevo.quotes.R
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.controls.text.LabelTextRow
import com.draledor.stock.bean.market.hq.HqNotPushBean
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.tool.StockTypeUtil
import theme.ThemeUtils
import `in`.srain.cube.views.ptr.PtrRefresh

class SimpleBasicFragment : BasicViewFragment(), PtrRefresh {

    /**
     * Assigned only in initView. Their labels, and the bean fields bindQuoteRows writes into them,
     * depend on getDataType(). Reading them before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var row5: LabelTextRow
    private lateinit var row6: LabelTextRow
    private lateinit var row7: LabelTextRow
    private lateinit var row8: LabelTextRow
    private lateinit var row9: LabelTextRow
    private lateinit var row10: LabelTextRow
    private lateinit var row11: LabelTextRow
    private lateinit var row12: LabelTextRow
    /**
     * This field, zdView, zdfView and arrowImage are set in onViewCreated. setZxj writes the price
     * texts into them and shows or hides the arrow.
     */
    private var zxjView: CustomTextView? = null

    private var zdView: CustomTextView? = null

    private var zdfView: CustomTextView? = null

    private var arrowImage: ImageView? = null

    /**
     * Internal so that RelativeDataCollector can search it by tag. It stays null until
     * onViewCreated assigns it.
     */
    internal var basicLayout: LinearLayout ?= null

    private var openRow: LabelTextRow?= null

    private var highRow: LabelTextRow?= null

    private var lowRow: LabelTextRow?= null

    private var preCloseRow: LabelTextRow?= null

    private var volumeRow: LabelTextRow?= null

    /**
     * Put on row7 for data types 10000, 10002 and 10005 only. updateVolumeText finds the row by
     * this tag.
     */
    private val cjbsTag = "cjbs"

    /**
     * Put on row12 for data types 10016, 10004 and 10003. RelativeDataCollector looks the row up
     * by this tag to write the formatted highAndLowLimited.
     */
    internal val xgzczdTag = "xgzczd"

    /**
     * Put on row11 for the same three types. RelativeDataCollector writes lastPrice into that row,
     * while bindQuoteRows writes underlyingPrice into it, so the text shown is whichever write ran
     * last.
     */
    internal val xgzcxjTag = "xgzcxj"

    override fun getLayoutRes() = R.layout.fragment_simplestatistics

    override fun onPermissionAllowed() {

    }

    override fun onPermissionLimited() {

    }

    override fun onPermissionBlocked() {

    }

    override fun onEntrustRatioUpdated(entrustRatio: String?) {

    }

    /**
     * A null bean leaves the views unchanged. bindQuoteRows dereferences the lateinit rows, so
     * this needs initView to have run first.
     */
    override fun onBasicDataUpdated(basicBean: StockBasicQuoteBean?) {
        basicBean ?: return

        bindQuoteRows(basicBean)
        setZxj(basicBean)
        updateStatusColor(basicBean)
    }

    /**
     * Same three steps as onBasicDataUpdated, in the same order.
     */
    override fun successData(bean: StockBasicQuoteBean?) {
        bean ?: return

        bindQuoteRows(bean)
        setZxj(bean)
        updateStatusColor(bean)
    }

    /**
     * Does nothing when basicLayout is null or no row carries cjbsTag, which is the case for every
     * data type except 10000, 10002 and 10005. A "-" default is passed to the formatter.
     */
    internal fun updateVolumeText(bean: HqNotPushBean) {
        (basicLayout?.findViewWithTag<View>(cjbsTag) as LabelTextRow?)?.apply {
            text = NumberFormatter.formatGroupedOrDefault(bean.cjbs, true, 2, "-")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bindQuoteRows and setZxj use !! on these fields, so they are assigned before initView
        // and reloadBasicData run.
        basicLayout = view.findViewById(R.id.basic)
        arrowImage = view.findViewById(R.id.image)
        zxjView = view.findViewById(R.id.zxj)
        zdView = view.findViewById(R.id.zd)
        zdfView = view.findViewById(R.id.zdf)
        statusView = view.findViewById(R.id.trans_time)
        initView(view)
        reloadBasicData()
        // Each flow is collected in its own launch tied to Lifecycle.State.STARTED. Both
        // collectors wrap this fragment and reach back into it through updateVolumeText and
        // basicLayout.
        ScopeConfig.launchRepeatOnLifecycle(this, Lifecycle.State.STARTED) {
            basicVM.hqNotPushData.collect(HqNotPushCollector(this@SimpleBasicFragment))
        }
        ScopeConfig.launchRepeatOnLifecycle(this, Lifecycle.State.STARTED) {
            basicVM.relativeData.collect(RelativeDataCollector(this@SimpleBasicFragment))
        }
    }

    override fun onTimingTick() {
        // Without an attached activity the tick does nothing.
        if (activity == null) {
            return
        }

        basicVM.loadData()
        // loadData runs on every tick. loadRelativeData runs only when marketCategory is 10000,
        // realtime is enabled and the type is warrant-like. If realtime is disabled, for example,
        // only loadData runs.
        val markCategory = StockCodeUtils.marketCategory(getDataType())
        if (markCategory == 10000
            && QuotesPermission.isRealtimeEnabled()) {
            if (StockTypeUtil.isWarrantLikeType(getDataType())) {
                basicVM.loadRelativeData()
            }
        }
    }

    override fun onPtrRefresh() {
        // Pull-to-refresh uses the same reloadBasicData call as onViewCreated.
        reloadBasicData()
    }

    private fun initView(view: View) {
        openRow = view.findViewById<LabelTextRow>(R.id.open)
        highRow = view.findViewById<LabelTextRow>(R.id.high)
        lowRow = view.findViewById<LabelTextRow>(R.id.low)
        preCloseRow = view.findViewById<LabelTextRow>(R.id.preClosePrice)
        volumeRow = view.findViewById<LabelTextRow>(R.id.volume)
        row5 = view.findViewById(R.id.text_5)
        row6 = view.findViewById(R.id.text_6)
        row7 = view.findViewById(R.id.text_7)
        row8 = view.findViewById(R.id.text_8)
        row9 = view.findViewById(R.id.text_9)
        row10 = view.findViewById(R.id.text_10)
        row11 = view.findViewById(R.id.text_11)
        row12 = view.findViewById(R.id.text_12)
        // The tags set here are what updateVolumeText and RelativeDataCollector search for. For
        // any data type outside these four cases, rows 5 to 12 keep their layout labels and get no
        // tags, so those lookups return null.
        when (getDataType()) {
            10000, 10002, 10005 -> {
                row5.label = ResourceUtils.getStringById(R.string.title_turnOver)

                row6.label = ResourceUtils.getStringById(R.string.title_PE)

                row7.label = ResourceUtils.getStringById(R.string.title_amount)
                // bindQuoteRows never sets row7's text for these types; it comes only from
                // updateVolumeText.
                row7.tag = cjbsTag
                row8.label = ResourceUtils.getStringById(R.string.title_lot)

                row9.label = ResourceUtils.getStringById(R.string.title_high52)

                row10.label = ResourceUtils.getStringById(R.string.title_low52)

                row11.label = ResourceUtils.getStringById(R.string.title_totalMarketCap)

                row12.label = ResourceUtils.getStringById(R.string.title_ltz)
            }
            10016 -> {
                row5.label = ResourceUtils.getStringById(R.string.title_StreetFreightRatio)

                row6.label = ResourceUtils.getStringById(R.string.title_leverageRatio)

                row7.label = ResourceUtils.getStringById(R.string.title_dueDate)

                row8.label = ResourceUtils.getStringById(R.string.title_EachHand)

                row9.label = ResourceUtils.getStringById(R.string.title_sxj)

                row10.label = ResourceUtils.getStringById(R.string.title_xxj)

                row11.label = ResourceUtils.getStringById(R.string.title_xgzcxj)
                row11.tag = xgzcxjTag
                // bindQuoteRows sets no text on row12 for this type; only RelativeDataCollector
                // fills it, through xgzczdTag.
                row12.label = ResourceUtils.getStringById(R.string.title_xgzczd)
                row12.tag = xgzczdTag
            }
            10004 -> {
                row5.label = ResourceUtils.getStringById(R.string.title_StreetFreightRatio)

                row6.label = ResourceUtils.getStringById(R.string.title_leverageRatio)

                row7.label = ResourceUtils.getStringById(R.string.title_dueDate)

                row8.label = ResourceUtils.getStringById(R.string.title_EachHand)

                row9.label = ResourceUtils.getStringById(R.string.title_callPrice)

                row10.label = ResourceUtils.getStringById(R.string.title_jhs)

                row11.label = ResourceUtils.getStringById(R.string.title_xgzcxj)
                row11.tag = xgzcxjTag
                row12.label = ResourceUtils.getStringById(R.string.title_xgzczd)
                row12.tag = xgzczdTag
            }
            10003 -> {
                row5.label = ResourceUtils.getStringById(R.string.title_StreetFreightRatio)

                row6.label = ResourceUtils.getStringById(R.string.title_EffectiveGearing)

                row7.label = ResourceUtils.getStringById(R.string.title_ImpliedVolatility)

                row8.label = ResourceUtils.getStringById(R.string.title_dueDate)

                row9.label = ResourceUtils.getStringById(R.string.title_EachHand)

                row10.label = ResourceUtils.getStringById(R.string.title_StrikePrice)

                row11.label = ResourceUtils.getStringById(R.string.title_xgzcxj)
                row11.tag = xgzcxjTag
                row12.label = ResourceUtils.getStringById(R.string.title_xgzczd)
                row12.tag = xgzczdTag
            }
            else -> {

            }
        }
    }

    /**
     * Picks one of three colors from the sign of highAndLow, as parsed by parseFloatOrZero, and
     * applies it to the zd, zdf and zxj texts. For example, "0.00" gives primaryColor and hides
     * the arrow, "-0.35" gives fallColor, and "1.20" gives riseColor.
     */
    private fun setZxj(stockBasicQuoteBean: StockBasicQuoteBean) {
        when {
            TextFormatUtils.parseFloatOrZero(stockBasicQuoteBean.highAndLow) == 0f -> {
                setTextWithColor(
                    zdView,
                    stockBasicQuoteBean.highAndLowShow(),
                    primaryColor
                )
                setTextWithColor(
                    zdfView,
                    stockBasicQuoteBean.highAndLowLimitedShow(),
                    primaryColor
                )
                setTextWithColor(
                    zxjView,
                    stockBasicQuoteBean.lastPriceShow(),
                    primaryColor
                )
                arrowImage!!.visibility = View.GONE
            }
            TextFormatUtils.parseFloatOrZero(stockBasicQuoteBean.highAndLow) < 0 -> {
                setTextWithColor(
                    zdView,
                    stockBasicQuoteBean.highAndLowShow(),
                    fallColor
                )
                setTextWithColor(
                    zdfView,
                    stockBasicQuoteBean.highAndLowLimitedShow(),
                    fallColor
                )
                setTextWithColor(
                    zxjView,
                    stockBasicQuoteBean.lastPriceShow(),
                    fallColor
                )
                // The arrow drawable also depends on ThemeUtils.isRedUp(). A fall shows greenarr
                // when it returns true and redarr2 otherwise; a rise shows redarr or greenarr2 in
                // the same way.
                if (ThemeUtils.isRedUp()) {
                    arrowImage!!.setImageResource(R.drawable.greenarr)
                } else {
                    arrowImage!!.setImageResource(R.drawable.redarr2)
                }
                arrowImage!!.visibility = View.VISIBLE
            }
            else -> {
                setTextWithColor(
                    zdView,
                    stockBasicQuoteBean.highAndLowShow(),
                    riseColor
                )
                setTextWithColor(
                    zdfView,
                    stockBasicQuoteBean.highAndLowLimitedShow(),
                    riseColor
                )
                setTextWithColor(
                    zxjView,
                    stockBasicQuoteBean.lastPriceShow(),
                    riseColor
                )
                if (ThemeUtils.isRedUp()) {
                    arrowImage!!.setImageResource(R.drawable.redarr)
                } else {
                    arrowImage!!.setImageResource(R.drawable.greenarr2)
                }
                arrowImage!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Writes the five base rows for every data type, then rows 5 to 12 according to getDataType().
     * Types outside the four cases get only the base rows. Rows skipped in a branch are the tagged
     * ones that are filled elsewhere.
     */
    private fun bindQuoteRows(bean: StockBasicQuoteBean) {
        openRow!!.text= bean.openPrice
        highRow!!.text= bean.highestPrice
        lowRow!!.text= bean.lowestPrice
        preCloseRow!!.text= bean.preClosePrice
        volumeRow!!.text= bean.showByTag("volume")

        when (getDataType()) {
            10000, 10002, 10005 -> {
                row5.text = bean.showByTag("turnOver")
                row6.text = bean.showByTag("peRatio")
                row8.text = bean.showByTag("lotSize")
                row9.text = bean.showByTag("highest52Weeks")
                row10.text = bean.showByTag("lowest52Weeks")
                row11.text = bean.showByTag("totalMarketCap")
                // Within this branch, only 10005 gets a fixed "--" in row12; 10000 and 10002 show
                // circulatingMarketCap.
                if (getDataType() == 10005) {
                    row12.text = "--"
                } else {
                    row12.text = bean.showByTag("circulatingMarketCap")
                }
            }
            10016 -> {
                row5.text = bean.streetGoodRatio
                row6.text = bean.showByTag("leverageRatio")
                row7.text = bean.dueDate
                row8.text = bean.showByTag("lotSize")
                row9.text = bean.ceilingPrice
                row10.text = bean.floorPrice
                row11.text = bean.underlyingPrice
            }
            10004 -> {
                row5.text = bean.streetGoodRatio
                row6.text = bean.showByTag("leverageRatio")
                row7.text = bean.dueDate
                row8.text = bean.showByTag("lotSize")
                row9.text = bean.callPrice
                row10.text = bean.toCallPrice
                row11.text = bean.underlyingPrice
            }
            10003 -> {
                row5.text = bean.streetGoodRatio
                row6.text = bean.showByTag("leverageRatio")
                row7.text = bean.impliedVolatilityWarrant
                row8.text = bean.dueDate
                row9.text = bean.showByTag("lotSize")
                row10.text = bean.strikePrice
                row11.text = bean.underlyingPrice
            }
        }

        // High, low and open are each colored by comparing their value with preClosePrice via
        // getCompareColor. Because the texts were written above from the same bean, each value and
        // its color always match.
        highRow?.valueView?.setTextColor(ColorUtils2.getCompareColor(activity, bean.preClosePrice, bean.highestPrice))
        lowRow?.valueView?.setTextColor(ColorUtils2.getCompareColor(activity, bean.preClosePrice, bean.lowestPrice))

        openRow?.valueView?.setTextColor((ColorUtils2.getCompareColor(activity, bean.preClosePrice, bean.openPrice)))
    }

    private fun updateStatusColor(bean: StockBasicQuoteBean) {
        // hs_accent is used when isExtendedCategoryType(tradeStatus) is true, hs_text_second
        // otherwise. A null statusView is skipped.
        val isA = StockTypeUtil.isExtendedCategoryType(bean.tradeStatus)
        if (isA) {
            statusView?.setTextColor(ResourceUtils.getColor(R.color.hs_accent))
        } else {
            statusView?.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
        }
    }
}
