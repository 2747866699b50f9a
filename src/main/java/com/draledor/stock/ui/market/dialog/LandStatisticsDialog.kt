/*
 * Shows a centered dialog with a grid of basic quote fields for one security, three fields to a
 * row, each row being a LandDetailView. initView reads the StockBaseInfo and type flag from the
 * arguments and registers on EventBus; the dismiss listener unregisters it. It then builds one of
 * two grids. For combo options, values come from viewModel.basicData. For everything else, a
 * tag-based grid is fed by the firstData, pushData and relativeData flows of the activity-scoped
 * LandBasicVM. Quote beans are bound into the layout by tag and then recolored, and the title
 * views tagged "tittle_<tag>" get help icons and click handlers according to the data type.
 */
package com.draledor.stock.ui.market.dialog

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.hs.kmp.biz.quote.biz.basic.base.getBasicStr
import com.hs.kmp.biz.quote.biz.basic.base.getBasicTag
import com.hs.kmp.biz.quote.option.OptionComboDisplayUtil
import com.hs.kmp.biz.quote.stockCenter.BasicDataUtil
import com.hs.kmp.biz.quote.stockCenter.bean.StockBasicQuoteBean
import com.hs.kmp.biz.quote.stockCenter.bean.formatSecurityCode
import com.hs.kmp.biz.util.MarketTypeChecker
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.basic.ComboQuoteFields
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.coroutine.ScopeConfig
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.FutureDataTypeUtil
import com.draledor.stock.tool.MarketDisplayUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.tool.StockTypeUtil
import com.draledor.stock.ui.market.detail.basic.LandBasicVM
import com.draledor.stock.ui.widget.BaseCenterDialog
import com.draledor.stock.ui.widget.LandDetailView
import app.invest.InvestTipProvider
import app.quote.labels.QuoteFieldHelper
import app.ui.click.SingleClickListener
import app.view.EntrustRatioEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub

class LandStatisticsDialog : BaseCenterDialog() {

    /**
     * Container that the LandDetailView rows are added to, and the root for every tag lookup. It
     * stays null until initView runs.
     */
    private var layout: LinearLayout? = null
    /**
     * Field tags from getBasicTag for the basic grid. They stay null on the combo path, so the
     * binding loops iterate nothing there and updateEntrustRatio does nothing.
     */
    private var tags: Array<String>? = null
    /**
     * Assigned first thing in initView, so reading it earlier throws.
     */
    private lateinit var stockBaseInfo: StockBaseInfo
    private var dataType = 0
    private var stockCode: String? = null
    /**
     * This field and the two below are filled from viewModel.relativeData. The streetGoodRatio
     * click uses them to open the warrant page.
     */
    var securityCode: String? = null
    var stockName: String? = null
    var stockType = 0
    private var typeFlag: String = ""
    private var nameView: TextView? = null
    /**
     * Scoped to the host activity, so the dialog shares this ViewModel instance with the activity.
     */
    private val viewModel: LandBasicVM by activityViewModels<LandBasicVM>()

    /**
     * 去掉数值中的千分位逗号，空值返回空串
     */
    private fun removeCommas(value: String?): String {
        // For example, "1,234.5" becomes "1234.5", while null or a blank string such as "  "
        // becomes "".
        return value?.takeUnless { it.isBlank() }?.replace(",", "")
            .orEmpty()
    }

    /**
     * Width is fixed at 535dp. Height is the measured content plus room for extra name lines,
     * capped at the screen height minus 38dp. nameView must already be set by initView, or the !!
     * calls throw.
     */
    override fun initLayoutParams(lp: WindowManager.LayoutParams, widthPixels: Int, heightPixels: Int) {
        lp.width = UiUtil.dipToPxInt(535)
        // An UNSPECIFIED spec lets each view report its natural, unconstrained size.
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        nameView!!.measure(w, w)
        val nameHeight = nameView!!.measuredHeight.toFloat()
        val nameWidth = nameView!!.measuredWidth.toFloat()
        contentView.measure(w, w)
        var compatHeight = contentView.measuredHeight
        val maxWidth = UiUtil.dipToPxInt(455)
        // The unconstrained name width is measured on a single line. Say it measures 1000px
        // against a 400px limit: 1000/400 = 2.5, which truncates to 2, so two extra name heights
        // are added.
        if (nameView!!.maxLines > 1 && nameWidth > maxWidth) {
            compatHeight = (compatHeight + nameHeight * (nameWidth / maxWidth).toInt()).toInt()
        }
        // Leaves 38dp of the screen uncovered; taller content is clipped to this height.
        val compatLandHeight = (resources.displayMetrics.heightPixels - UiUtil.dipToPxInt(38)).toFloat()
        if (compatHeight > compatLandHeight) {
            lp.height = compatLandHeight.toInt()
        } else {
            lp.height = compatHeight
        }
    }

    override fun initView(parent: View) {
        // Throws if the dialog was shown without arguments.
        val arguments = arguments!!
        // A missing parcel falls back to an empty StockBaseInfo rather than failing.
        stockBaseInfo = arguments.getParcelable("stock_base_info") ?: StockBaseInfo()
        typeFlag = arguments.getString("args_type_flag", "")
        dataType = stockBaseInfo.dataType
        stockCode = stockBaseInfo.stockCode
        // Lets onReceiveEntrustRatio receive events; the registration is undone in the dismiss
        // listener below.
        EventBus.getDefault()
            .register(this)
        parent.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.hs_foreground),
            UiUtil.dipToPxInt(4).toFloat()
        )
        setDismissListener { EventBus.getDefault()
            .unregister(this) }
        nameView = parent.findViewById(R.id.name)
        if (nameView != null) {
            // Displays the name in the form "name(formatted code)"; the combo branch below
            // replaces this text.
            nameView!!.setText(
                stockBaseInfo.stockName + "(" + formatSecurityCode(
                    stockBaseInfo.stockCode,
                    stockBaseInfo.dataType.toString()
                ) + ")"
            )
        }
        val close = parent.findViewById<View>(R.id.close)
        if (close != null) {
            close.onMultiClickWithDefaults { v -> dismiss() }
        }
        layout = parent.findViewById(R.id.layout)
        // The combo branch returns early. Tags, the flows and the title click actions are never
        // set up, so only basicData drives this grid.
        if (dataType == 20005) {
            // 组合期权名称由 kmp 的 OptionComboDisplayUtil 构造，为空时使用股票名称
            nameView?.text = OptionComboDisplayUtil
                .buildDisplayNameAndCodeForNative(stockCode)
                .ifBlank { stockBaseInfo.stockName }
            setupComboViews()
            return
        }
        setupBasicViews(parent, typeFlag)
        observeFlows()
    }

    /**
     * Builds ceil(size/3) rows, each passed the full arrays and a start offset. For example, 14
     * titles give 5 rows starting at offsets 0, 3, 6, 9 and 12.
     */
    private fun setupBasicViews(parent: View, flag: String) {
        val gradientLine = parent.findViewById<View>(R.id.qt_land_dialog_gradient)
        val strs: Array<String> = stockBaseInfo.dataType.toString().getBasicStr(flag)
        tags = stockBaseInfo.dataType.toString().getBasicTag(flag)
        val size = strs.size
        val lineSize: Int = Math.ceil(size / 3.toDouble()).toInt()
        var m = 0
        for (i in 0..<lineSize) {
            val detailView = LandDetailView(activity)
            layout!!.addView(detailView)
            detailView.setTittle(strs, tags, m)
            m += 3
        }
        // Fewer than 13 fields means at most 5 rows, and in that case the gradient line is hidden.
        if (size < 13) {
            gradientLine.visibility = View.GONE
        }
        // Must run after the rows are added, because the title views are looked up inside layout.
        setupClickActions()
        // CBBC types load the related security up front, so securityCode is usually ready before
        // the first tap.
        if (StockTypeUtil.isCbbcType(dataType)) {
            viewModel.loadRelativeData()
        }
    }

    /**
     * The titles are the three main fields followed by the ComboQuoteFields titles. The tags are
     * synthetic ("comboMetric0", "comboMetric1", …), one per title, so that setTittle has a tag
     * for each slot.
     */
    private fun setupComboViews() {
        val comboTitles = arrayOf(
            getString(R.string.option_new_price),
            getString(R.string.option_up_down_amount),
            getString(R.string.option_up_down_rate),
        ) + ComboQuoteFields.titles()
        val comboTags = Array(comboTitles.size) { "comboMetric$it" }
        val detailViews = mutableListOf<LandDetailView>()
        // Rows start at every third title. With 8 titles, rows start at 0, 3 and 6, and slot 2 of
        // the last row is hidden because index 8 is past the end.
        comboTitles.indices.step(3).forEach { startIndex ->
            val detailView = LandDetailView(requireContext())
            detailView.setTittle(comboTitles, comboTags, startIndex)
            repeat(3) { offset ->
                if (startIndex + offset >= comboTitles.size) {
                    detailView.setInVisible(offset)
                }
            }
            layout?.addView(detailView)
            detailView.also { view -> detailViews += view }
        }

        // Value i goes to row i/3, slot i%3. For example, value 5 lands in row 1, slot 2. The
        // number of values must not exceed three times the row count, or the row index goes out of
        // bounds.
        viewModel.basicData.observe(viewLifecycleOwner) { combo ->
            val values = ComboQuoteFields
            val mainValues = listOf(
                values.price(combo?.lastPrice),
                values.change(combo?.highAndLow),
                values.percent(combo?.highAndLowLimited),
            )
            val metricValues = mainValues + values.values(combo)
            metricValues.forEachIndexed { index, value ->
                detailViews[index / 3].setValue(index % 3, value)
            }
        }
    }

    private fun observeFlows() {
        // Asks for data before the collectors start. Each collector below runs while the dialog is
        // at least STARTED and restarts when it returns to STARTED.
        viewModel.refresh()
        ScopeConfig.launchRepeatOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.firstData.collect { baseInfo ->
                successData(baseInfo)
            }
        }
        ScopeConfig.launchRepeatOnLifecycle(this, Lifecycle.State.STARTED) {
            viewModel.pushData.collect { basicBean ->
                successData(basicBean)
            }
        }
        ScopeConfig.launchRepeatOnLifecycle(this, Lifecycle.State.STARTED) {
            // Only caches the related security for the streetGoodRatio click; nothing on screen
            // changes.
            viewModel.relativeData.collect { info ->
                securityCode = info.securityCode
                stockType = info.dataType
                stockName = info.name
            }
        }
    }

    private fun setupClickActions() {
        // The tip is queried asynchronously. The returnType title becomes clickable only if the
        // answer carries a non-blank redirectUrl.
        if (dataType == 50001) {
            InvestTipProvider.getInstance()
                .queryTip(167) { bean ->
                    if (bean != null && TextFormatUtils.isNonBlank(bean.redirectUrl)) {
                        setTitleClickListener("returnType", object : SingleClickListener() {
                            override fun onMultiClick(v: View) {
                                if (TextFormatUtils.isNonBlank(bean.redirectUrl)) {
                                    ProviderHub.openLiveUrl(activity, bean.redirectUrl)
                                }
                            }
                        })
                    }
                }
        }
        // For HK bear or turbo types, a tap with no related security yet triggers a reload and
        // returns. A later tap, made after relativeData has arrived, opens the warrant page.
        if (MarketTypeChecker.isHkBear(dataType.toString()) || MarketTypeChecker.isHkTurbo(dataType.toString())) {
            setTitleClickListener("streetGoodRatio", object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    if (TextFormatUtils.isBlank(securityCode)) {
                        viewModel.loadRelativeData()
                        return
                    }
                    val bundle = Bundle()
                    bundle.putInt("stock_type", stockType)
                    bundle.putString("stock_code", securityCode)
                    bundle.putString("name", stockName)
                    ProviderHub.getWarrantProvider()
                        .openWarrantFromActivity(activity, bundle)
                }
            })
        }

        if (StockTypeUtil.isStockType(dataType)) {
            // The tip is queried on every tap, and the event is logged whether or not a URL comes
            // back.
            setTitleClickListener("beta", object : SingleClickListener() {
                override fun onMultiClick(v: View) {
                    InvestTipProvider.getInstance()
                        .queryTip(48) { bean ->
                            if (bean != null && TextFormatUtils.isNonBlank(bean.redirectUrl)) {
                                ProviderHub.openLiveUrl(activity, bean.redirectUrl)
                            }
                        }
                    EventTracker2.logEventArgs("HQ_Details_Beta", "Beta投教")
                }
            })
        }
    }

    /**
     * Handles both the first snapshot and pushes. Text is bound first, then colors.
     * bindQuoteValues runs after applySpecialColors, so when a tag gets both, its color wins.
     */
    fun successData(bean: StockBasicQuoteBean) {
        for (tag in tags.orEmpty()) {
            QuoteFieldHelper.bindBasicQuoteText(layout, tag, bean)
        }
        applySpecialColors(bean)
        bindQuoteValues(bean)
        // For types 20000 and 20009, a blank exchangeRatio hides both the title and the value view
        // instead of showing an empty field.
        if (stockBaseInfo.dataType == 20000 || stockBaseInfo.dataType == 20009) {
            if (TextFormatUtils.isBlank(bean.exchangeRatio)) {
                val titleView = layout!!.findViewWithTag<View>("tittle_exchangeRatio")
                if (titleView != null) {
                    titleView.visibility = View.GONE
                }
                val tagView = layout!!.findViewWithTag<View>("exchangeRatio")
                if (tagView != null) {
                    tagView.visibility = View.GONE
                }
            } else {
                QuoteFieldHelper.getInstance()
                    .setTagText(
                        layout,
                        "exchangeRatio",
                        bean.exchangeRatio
                    )
            }
        }
        // For future types, the water title text depends on the current water value.
        if (FutureDataTypeUtil.isFutureDataType(dataType)) {
            val view = layout?.findViewWithTag<View>("tittle_water")
            if (view is TextView) {
                view.text = MarketDisplayUtil.getWaterTitle(bean.water)
            }
        }
    }

    /**
     * Does the same binding as successData, without the exchangeRatio and water-title handling.
     */
    fun updateData(bean: StockBasicQuoteBean) {
        for (tag in tags.orEmpty()) {
            QuoteFieldHelper.bindBasicQuoteText(layout, tag, bean)
        }
        applySpecialColors(bean)
        bindQuoteValues(bean)
    }

    /**
     * Delivered on the main thread. Types 10003 and 10004 ignore entrust ratio events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveEntrustRatio(bus: EntrustRatioEvent) {
        if (dataType != 10003 && dataType != 10004) {
            updateEntrustRatio(bus.entrustRatio)
        }
    }

    /**
     * Writes the ratio only when the grid actually has an "entrustRatio" tag. It does nothing
     * while the dialog is detached from its activity.
     */
    private fun updateEntrustRatio(ratio: String) {
        if (activity != null && tags != null) {
            val tag = tags!!.firstOrNull { it == "entrustRatio" }
            if (tag != null) {
                QuoteFieldHelper.getInstance()
                    .setTagText(layout, tag, ratio)
            }
        }
    }

    private fun bindQuoteValues(bean: StockBasicQuoteBean) {
        // Type 50001 colors each return field by its sign, comparing it against "0" after removing
        // commas. Type 50002 colors bid and ask against the previous close. Other types keep their
        // colors.
        when (dataType) {
            50001 -> {
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "returnDaily",
                    ColorUtils2.getCompareColor(
                        activity,
                        "0",
                        removeCommas(bean.returnDaily)
                    )
                )
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "fromMTD",
                    ColorUtils2.getCompareColor(
                        activity,
                        "0",
                        removeCommas(bean.fromMTD)
                    )
                )
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "fromYTD",
                    ColorUtils2.getCompareColor(activity, "0", removeCommas(bean.fromYTD))
                )
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "return3Month",
                    ColorUtils2.getCompareColor(
                        activity,
                        "0",
                        removeCommas(bean.return3Month)
                    )
                )
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "return6Month",
                    ColorUtils2.getCompareColor(
                        activity,
                        "0",
                        removeCommas(bean.return6Month)
                    )
                )
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "return12Month",
                    ColorUtils2.getCompareColor(
                        activity,
                        "0",
                        removeCommas(bean.return12Month)
                    )
                )
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "returnInception",
                    ColorUtils2.getCompareColor(
                        activity,
                        "0",
                        removeCommas(bean.returnInception)
                    )
                )
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "oas",
                    ColorUtils2.getCompareColor(activity, "0", removeCommas(bean.oas))
                )
            }

            50002 -> {
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "bid",
                    ColorUtils2.getCompareColor(
                        activity,
                        bean.preClosePrice,
                        bean.bid
                    )
                )
                QuoteFieldHelper.setTagTextColor(
                    layout,
                    "ask",
                    ColorUtils2.getCompareColor(
                        activity,
                        bean.preClosePrice,
                        bean.ask
                    )
                )
            }
        }
    }

    /**
     * For each key/value pair from the provider, price keys are colored against the previous
     * close, and return keys are colored from the value alone. Because the return check comes
     * second, it takes precedence for a key that is both; any other key gets color 0. The water
     * tag is recolored on every call.
     */
    private fun applySpecialColors(basicBean: StockBasicQuoteBean) {
        for ((key, value) in ProviderHub.getQuotesDetailProvider()
            .getSpecialColor(basicBean)) {
            val color = if (BasicDataUtil.isPriceKey(key)) {
                ColorUtils2.getCompareColor(
                    activity,
                    basicBean.preClosePrice,
                    value
                )
            } else
                0
            val returnColor = if (BasicDataUtil.isReturnKey(key)) {
                ColorUtils2.getTextColor(activity, value)
            } else color
            QuoteFieldHelper.setTagTextColor(layout, key, returnColor)
        }
        QuoteFieldHelper.setTagTextColor(
            layout,
            "water",
            MarketDisplayUtil.getChangeColor(activity, basicBean.water)
        )
    }

    /**
     * Looks up the title view "tittle_<tag>". A TextView title gets a help icon at its end, 8dp
     * from the text. If the tag is absent, nothing happens.
     */
    private fun setTitleClickListener(tag: String?, listener: View.OnClickListener?) {
        val v = layout?.findViewWithTag<View>("tittle_$tag")
        if (v is TextView) {
            v.compoundDrawablePadding = UiUtil.dipToPxInt(8)
            v.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.warning_helper, 0)
        }
        v?.setOnClickListener(listener)
    }

    override fun getLayoutId(): Int {
        return R.layout.qt_dialog_land_statistics
    }

    companion object
}
