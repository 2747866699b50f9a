/*
 * Shows a volatility-structure line chart for one stock and lets the user pick which strike prices
 * it plots. The layout is inflated into the FrameLayout passed in; the same root view is moved
 * into a StrikeDialog while the picker is open. bindData reverses the strike list, groups it into
 * four ranges and finds the pair around the current price, then saves chart data and preselects
 * the first two strikes. Selection changes come back from StructureChartHelper through
 * refreshStrikeUI, which assigns one of four colors and shows a removable chip per strike. Strikes
 * without data are fetched through requestVolatility. initialize must run before bindData, because
 * the chips array is lateinit.
 */
package com.draledor.stock.ui.market.optionchain.helper

import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import app.api.market.ApiLocator
import app.chart.dataset.CandleDataSet2
import com.dordevo.quotes.R
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.network.rx.ResultObserver
import com.draledor.stock.bean.market.option.ColorUseBean
import com.draledor.stock.bean.market.option.StructureVolItemBean
import com.draledor.stock.bean.market.option.VolatilityStructureBean
import com.draledor.stock.ui.market.optionchain.bean.StrikeItemBean
import com.draledor.stock.ui.market.optionchain.dialog.StrikeDialog
import com.draledor.stock.ui.market.optionchain.ui.CloseTextView
import com.draledor.stock.ui.widget.chart.view.LineView

/**
 * The view passed in must be a FrameLayout, because init casts it to one and hosts the inflated
 * layout inside it.
 */
class VolatilityStructureHelper(
    view: View?,
    var fragmentManager: FragmentManager
) : BaseAdViewHolder<VolatilityStructureBean?>(view), View.OnClickListener {

    private val logTag = "VolatilityStructureHelper"

    // colorIndex
    private val priceColor1 = ResourceUtils.getColor(R.color.c_qt_structure_price_1)
    private val priceColor2 = ResourceUtils.getColor(R.color.c_qt_structure_price_2)
    private val priceColor3 = ResourceUtils.getColor(R.color.c_qt_structure_price_3)
    private val priceColor4 = ResourceUtils.getColor(R.color.c_qt_structure_price_4)
    private val priceDrawable1 = R.drawable.shape_qt_volatility_structure_price_1
    private val priceDrawable2 = R.drawable.shape_qt_volatility_structure_price_2
    private val priceDrawable3 = R.drawable.shape_qt_volatility_structure_price_3
    private val priceDrawable4 = R.drawable.shape_qt_volatility_structure_price_4

    private val updateTimeLabel = ResourceUtils.getStringById(R.string.qt_tp_update)
    private val structureUpdateLabel = ResourceUtils.getStringById(R.string.qt_structure_update)

    /**
     * Number of range groups that buildStrikeItems splits the strike list into.
     */
    private val columnCount = 4
    /**
     * Pool of four colors, filled in setupViews and shared with chartHelper; isUse and tag record
     * which strike currently holds each color.
     */
    private val priceColors: ArrayList<ColorUseBean> = ArrayList()
    private val strikeItems: ArrayList<StrikeItemBean> = ArrayList<StrikeItemBean>()
    private var strikePrices: ArrayList<String> = ArrayList()
    /**
     * Stays -1 when the current price does not lie between any two adjacent strikes.
     */
    private var selectedIndex: Int = -1
    var stockCode = ""
    /**
     * findCrossingPair sets these bounds, and bindData can overwrite them with the first two
     * strikes of the response; the dialog's reset hands them to chartHelper.
     */
    private var lowerPrice = ""
    private var upperPrice = ""

    private var container: FrameLayout? = null
    /**
     * Inflated without a parent so it can be detached from the container and shown inside the
     * dialog.
     */
    private val rootView: View = LayoutInflater.from(this.view.context).inflate(
        R.layout.layout_qt_volatility_structure, null
    )
    private var constraintRoot: ConstraintLayout? = rootView.findViewById<ConstraintLayout>(
        R.id.cl_qt_volatility_structure_root
    )
    private var updateTimeView: TextView? = rootView.findViewById<TextView>(
        R.id.tv_qt_volatility_structure_time
    )
    private var dialogTimeView: TextView? = rootView.findViewById<TextView>(
        R.id.tv_qt_volatility_structure_dialog_time
    )
    private var strikePriceView: TextView? = rootView.findViewById<TextView>(
        R.id.tv_qt_volatility_structure_strike_price
    )
    private var disclaimerView: TextView? = rootView.findViewById<TextView>(
        R.id.tv_qt_volatility_structure_disclaimer
    )
    private var chartView: LineView? = rootView.findViewById<LineView>(
        R.id.lv_qt_volatility_structure_content
    )
    private var chartHelper: StructureChartHelper? = StructureChartHelper(chartView)
    private var priceFlow: Flow? = rootView.findViewById<Flow>(
        R.id.flow_qt_volatility_structure_price
    )
    private val strikeDialog: StrikeDialog

    private lateinit var closeTextViews: Array<CloseTextView>
    /**
     * Keys are Float.toString of a strike, such as "25.0"; a key's presence makes
     * updateChartSelection pass false to selectStrike.
     */
    private val checkedPrices = ArrayMap<String, Boolean>()
    private val closeTextViewList = ArrayList<CloseTextView>()
    private var selectedPrices = ""
    private var currentPrice = 0.0
    private var dialogShown = false
    private var itemCount = 0
    /**
     * Prices from the latest requestVolatility call, selected once that request's result arrives.
     */
    private var pendingPrices: Array<out String>? = null

    init {
        container = this.view as FrameLayout
        strikePriceView?.setOnClickListener(this)
        strikeDialog = StrikeDialog(this.view.context, rootView).apply {
            setCallback(object : StrikeDialog.StrikeDialogCallback {
                // With no chartHelper, both checks answer false.
                override fun canUncheck(): Boolean = chartHelper?.checkLeastCount() ?: false

                override fun canCheck(): Boolean = chartHelper?.checkMostCount() ?: false

                override fun onSave() {
                    chartHelper?.backupSelection()
                }

                override fun onCancel() {
                    chartHelper?.clearAll()
                }

                override fun onDismiss() {
                    dialogShown = false
                    updateVisibility()
                    // Re-adds the layout only when it has no parent, since adding a view that
                    // already has a parent throws on Android.
                    if (rootView.getParent() == null) container?.addView(rootView)
                    chartHelper?.refreshChart()
                }

                override fun onReset() {
                    chartHelper?.reset(lowerPrice, upperPrice)
                }

                override fun onRightItemClick(position: Int, price: String, isChecked: Boolean) {
                    val priceValue = TextFormatUtils.parseFloatOrZero(price)
                    if (isChecked) {
                        updateChartSelection(false, priceValue)
                    } else {
                        removeChartPrice(priceValue)
                    }
                }
            })
        }
        // The dialog's behavior is set so the user cannot drag it.
        strikeDialog.behavior.isDraggable = false
        container?.let { layout ->
            layout.addView(rootView)
            // Posted so it runs after layout, when rootView has a measured height to copy into the
            // container.
            layout.post { syncHeight(layout, this) }
        }
    }

    /**
     * Returns true when a chip in the root already shows this value, compared as parsed floats
     * (text "25.5" matches 25.5f). Otherwise it takes a chip, sets its text and icon, attaches it
     * to both the root and the Flow, and returns false to signal a new chip.
     */
    private fun addPriceView(
        defaultValue: Float,
        resId: Int
    ): Boolean {
        val childCount = constraintRoot?.getChildCount() ?: 0
        for (childIndex in 0 until childCount) {
            val child = constraintRoot?.getChildAt(childIndex)
            if (child is CloseTextView) {
                if (TextFormatUtils.parseFloatOrZero(child.showText()) == defaultValue) {
                    return true
                }
            }
        }
        val childView = if (closeTextViews.size < 4) {
            createCloseTextView()
        } else {
            obtainCloseView()
        }
        childView.apply {
            setText(defaultValue.toString())
            startIcon(resId)
        }
        constraintRoot?.addView(childView)
        priceFlow?.addView(childView)
        return false
    }

    /**
     * A true checkBoolean records the price first, so selectStrike then gets false. From the
     * dialog checkBoolean is false, so a price that was never recorded, such as 30.0, gives
     * selectStrike(true, 30.0).
     */
    private fun updateChartSelection(
        checkBoolean: Boolean,
        defaultValue: Float
    ) {
        if (checkBoolean) {
            checkedPrices[defaultValue.toString() + ""] = true
        }
        chartHelper?.selectStrike(!checkedPrices.containsKey(
            defaultValue.toString() + ""), defaultValue)
    }

    /**
     * Splits strikePrices into columnCount ranges of equal size. With 10 strikes, remainder is 2
     * and avg is 2, giving index ranges 0–1, 2–3, 4–5 and 6–7. The last range's max text is then
     * widened to strikePrices[9], while its maxIndex stays 7. With fewer than 4 strikes, each
     * strike becomes its own range with min equal to max.
     */
    private fun buildStrikeItems() {
        strikeItems.clear()
        if (!CollectionUtils2.isEmptyCollection(strikePrices)) {
            val size = strikePrices.size
            val remainder = size % columnCount
            val avg = (size - remainder) / columnCount
            if (size < columnCount) {
                for (index in 0 until size) {
                    strikeItems.add(StrikeItemBean(strikePrices[index], strikePrices[index], index, index, index))
                }
            } else {
                for (index in 0 until columnCount) {
                    val minIndex = index * avg
                    val maxIndex = minIndex + avg - 1
                    strikeItems.add(
                        StrikeItemBean(
                            strikePrices[minIndex],
                            strikePrices[maxIndex],
                            minIndex, maxIndex, index
                        )
                    )
                }
                if (remainder != 0) {
                    val bean = strikeItems[columnCount - 1]
                    bean.max = strikePrices[size - 1]
                }
            }
        }
    }

    private fun createCloseTextView(): CloseTextView {
        return CloseTextView(view.context)
    }

    /**
     * Throws when no chip shows the value, so callers such as removeCloseTextView need a chip that
     * is currently displaying it.
     */
    private fun findCloseTextView(value: Float): CloseTextView {
        var find: CloseTextView? = null
        for (textView in closeTextViews) {
            if (TextFormatUtils.parseFloatOrZero(textView.showText()) == value) {
                find = textView
                break
            }
        }
        return find ?: throw UninitializedPropertyAccessException(
            "lateinit property itemCloseTextView has not been initialized"
        )
    }

    /**
     * Matches by exact float equality against the tag that refreshStrikeUI stored when it assigned
     * the color.
     */
    private fun findColorByTag(value: Float): ColorUseBean? {
        val size = priceColors.size
        for (index in 0 until size) {
            val bean = priceColors[index]
            if (value == bean.tag) return bean
        }
        return null
    }

    private fun hideCloseButtons() {
        for (textView in closeTextViews) {
            textView.hideClose()
        }
    }

    /**
     * Scans adjacent pairs in the reversed order and stops at the first pair that contains the
     * current price. Example: strikes [30, 25, 20] with current price 22 give selectedIndex 1,
     * lowerPrice "25.0" and upperPrice "20.0", because isBetween accepts descending bounds. A
     * price equal to a strike shared by two pairs picks the earlier pair.
     */
    private fun findCrossingPair() {
        selectedIndex = -1
        if (!CollectionUtils2.isEmptyCollection(strikePrices) && strikePrices.size >= 2) {
            val strikePriceSizeA = strikePrices.size
            for (index in 0 until strikePriceSizeA) {
                if (index < strikePriceSizeA - 1) {
                    val lowerIndex = index
                    val upperIndex = index + 1
                    val lowerBound = TextFormatUtils.parseDoubleOrZero(strikePrices[lowerIndex])
                    val upperBound = TextFormatUtils.parseDoubleOrZero(strikePrices[upperIndex])
                    if (PriceRange2.isBetween(currentPrice, lowerBound, upperBound)) {
                        selectedIndex = lowerIndex
                        lowerPrice = lowerBound.toString()
                        upperPrice = upperBound.toString()
                        break
                    }
                }
            }
        }
    }

    /**
     * Joins the non-empty prices with commas, so ("25", "", "30") sends "25,30". pendingPrices is
     * stored before the check, even when nothing is sent.
     */
    private fun requestVolatility(vararg prices: String) {
        val sb = StringBuilder()
        pendingPrices = prices
        for (price in prices) {
            if (!TextUtils.isEmpty(price)) {
                sb.append(price).append(",")
            }
        }
        // Without this return, the substring below would get an end index of -1 and throw.
        if (sb.length == 0) return
        selectedPrices = sb.substring(0, sb.length - 1)
        ApiLocator.getIpoApi().queryVolatilityStructure(stockCode, selectedPrices)
            .subscribe(requestCallback)
    }

    private fun addPrice(
        defaultValue: Float,
        resId: Int
    ) {
        // The dialog row is checked only when addPriceView created a new chip, not when the value
        // was already shown.
        var check = addPriceView(defaultValue, resId)
        if (!check) {
            strikeDialog.setItemChecked(true, defaultValue)
        }
    }

    private fun removePrice(defaultValue: Float) {
        removeCloseTextView(defaultValue)
        strikeDialog.setItemChecked(false, defaultValue)
    }

    private fun removeCloseTextView(value: Float) {
        val textView = findCloseTextView(value)
        // Clearing the text keeps this chip out of the re-add loop in rearrangeCloseViews.
        textView.setText("")
        constraintRoot?.removeView(textView)
        priceFlow?.removeView(textView)
    }

    private fun removeChartPrice(defaultValue: Float) {
        chartHelper?.unselectStrike(defaultValue)
    }

    /**
     * Sorts the chip array in place by price, then detaches every attached chip and re-attaches
     * only those that show text, so the Flow shows the chips in ascending price order.
     */
    private fun rearrangeCloseViews() {
        // 按金额升序排列
        closeTextViews.sortWith(Comparator(::compareCloseViews))

        // 先移除已存在的
        for (textView in closeTextViews) {
            if ((constraintRoot?.indexOfChild(textView) ?: -1) != -1) {
                constraintRoot?.removeView(textView)
                priceFlow?.removeView(textView)
            }
        }
        // 在重新添加已选择的
        for (textView in closeTextViews) {
            if (!TextUtils.isEmpty(textView.showText())) {
                constraintRoot?.addView(textView)
                priceFlow?.addView(textView)
            }
        }
    }

    /**
     * Compares the prices parsed from the chips' text, giving ascending order.
     */
    private fun compareCloseViews(
        first: CloseTextView?,
        second: CloseTextView?
    ): Int {
        val firstPrice = TextFormatUtils.parseFloatOrZero(first?.showText())
        val secondPrice = TextFormatUtils.parseFloatOrZero(second?.showText())
        if (firstPrice > secondPrice) return 1
        else if (firstPrice < secondPrice) return -1
        return 0
    }

    /**
     * Returns the first free pool color. When all four are in use, it returns a new bean that is
     * not in priceColors, so findColorByTag will not find it later.
     */
    private fun findUnusedColor(): ColorUseBean {
        for (bean in priceColors) {
            if (!bean.isUse) {
                return bean
            }
        }
        return ColorUseBean(priceColor1, priceDrawable1)
    }

    /**
     * Reuses a chip that has no parent. It creates a new one when none is detached or the array is
     * empty.
     */
    private fun obtainCloseView(): CloseTextView {
        if (CollectionUtils2.isEmptyArray(closeTextViews)) {
            return createCloseTextView()
        }
        var find: CloseTextView? = null
        for (textView in closeTextViews) {
            if (textView.getParent() == null) {
                find = textView
                break
            }
        }
        return find ?: createCloseTextView()
    }

    /**
     * Copies the inflated layout's measured height onto the container's layout params.
     */
    private fun syncHeight(
        parentLayout: FrameLayout,
        helper: VolatilityStructureHelper
    ) {
        val params = parentLayout.getLayoutParams()
        params.height = helper.rootView.getHeight()
        parentLayout.setLayoutParams(params)
    }

    /**
     * Creates four chips and wires each one to the chart. A tap toggles the strike. Closing a chip
     * does nothing while checkLeastCount returns true, or when chartHelper is null; otherwise it
     * unselects the strike, and the chart answers through refreshStrikeUI. The pool's color order
     * decides which color the next strike gets.
     */
    fun setupViews() {
        closeTextViews = arrayOf<CloseTextView>(
            createCloseTextView(),
            createCloseTextView(),
            createCloseTextView(),
            createCloseTextView()
        )
        for (textView in closeTextViews) {
            textView.closeCallBack = (object : CloseTextView.CloseCallback {
                override fun onClick(
                    price: String,
                    view: View?
                ) {
                    chartHelper?.toggleStrike(TextFormatUtils.parseFloatOrZero(price), view)
                }

                override fun onClose(price: String) {
                    val keepMinCount = chartHelper?.checkLeastCount() ?: true
                    if (keepMinCount) return
                    removeChartPrice(TextFormatUtils.parseFloatOrZero(price))
                }
            })
        }
        priceColors.add(ColorUseBean(priceColor1, priceDrawable1))
        priceColors.add(ColorUseBean(priceColor2, priceDrawable2))
        priceColors.add(ColorUseBean(priceColor3, priceDrawable3))
        priceColors.add(ColorUseBean(priceColor4, priceDrawable4))
        dialogShown = false
        updateVisibility()
        chartHelper?.setPriceRes(priceColors)
        chartHelper?.setCallback(object : StructureChartHelper.StructureChartCallback {
            // Frees every color, clears the dialog checks, and detaches and blanks every attached
            // chip.
            override fun onClear() {
                for (bean in priceColors) {
                    bean.isUse = false
                }
                strikeDialog.clearChecks()
                constraintRoot?.apply {
                    for (textView in closeTextViews) {
                        if (indexOfChild(textView) != -1) {
                            textView.setText("")
                            removeView(textView)
                            priceFlow?.removeView(textView)
                        }
                    }
                }
            }

            override fun onReset() {
                strikeDialog.refreshAdapter()
            }

            override fun requestPrice(v: String?) {
                requestVolatility(v.toString())
            }

            // On add, the strike claims a free color, tags it with the strike, colors the data
            // set, plots it and shows a chip. On remove, it frees the color found by tag, removes
            // the data set, removes the chip and unchecks the dialog row. Both paths end by
            // re-sorting the chips.
            override fun refreshStrikeUI(
                isAdd: Boolean,
                v: Float,
                dataSet: CandleDataSet2<StructureVolItemBean>
            ) {
                if (isAdd) {
                    val bean = findUnusedColor()
                    bean.isUse = true
                    bean.tag = v
                    dataSet.setColor(bean.color)
                    chartHelper?.addChartData(dataSet)
                    addPrice(v, bean.drawable)
                } else {
                    val bean = findColorByTag(v)
                    bean?.apply {
                        isUse = false
                        tag = 0f
                    }
                    chartHelper?.removeChartData(dataSet)
                    removePrice(v)
                }
                rearrangeCloseViews()
            }

            // Re-selects every strike that has a stored data set, passing false as the first
            // argument.
            override fun resumeFlow(dataSetMap: HashMap<Float, CandleDataSet2<StructureVolItemBean>>) {
                for ((key, _) in dataSetMap) {
                    chartHelper?.selectStrike(false, key)
                }
            }
        })
    }

    /**
     * Must run before bindData or any chip method, because it initializes closeTextViews.
     */
    fun initialize() {
        setupViews()
    }

    /**
     * Close buttons and the dialog's time label appear only while the picker is open. The strike
     * button, the update time and the disclaimer show only while it is closed.
     */
    fun updateVisibility() {
        if (dialogShown) {
            showCloseButtons()
            strikePriceView?.visibility = View.GONE
            dialogTimeView?.visibility = View.VISIBLE
            updateTimeView?.visibility = View.GONE
            disclaimerView?.visibility = View.GONE
        } else {
            hideCloseButtons()
            strikePriceView?.visibility = View.VISIBLE
            dialogTimeView?.visibility = View.GONE
            updateTimeView?.visibility = View.VISIBLE
            disclaimerView?.visibility = View.VISIBLE
        }
    }

    private fun showCloseButtons() {
        for (textView in closeTextViews) {
            textView.showClose()
        }
    }

    fun setCurrentPrice(current: Double) {
        currentPrice = current
    }

    /**
     * Resets the chart, then feeds the reversed strikes to the dialog, the range groups and the
     * crossing search. It next stores each response item's points by strike, selects the first two
     * items and passes the selected index and ranges to the dialog.
     */
    fun bindData(vData: VolatilityStructureBean?) {
        super.setData(vData)
        chartHelper?.reset()
        if (vData != null) {
            strikePrices = ArrayList(vData.strikePrices)
            // This reverses a copy, so vData.strikePrices keeps its order. The dialog, the ranges
            // and the crossing search all see the reversed order.
            strikePrices.reverse()
            strikeDialog.refreshUI(strikePrices)
            buildStrikeItems()
            findCrossingPair()
            // Maps each point to chart coordinates, with expireDate as x and iv as y, before
            // saving the list under its strike.
            for (bean in vData.list) {
                bean.volatilityStructureVoList?.apply {
                    for (item in this) {
                        item.x = item.expireDate
                        item.y = item.iv
                    }
                }
                bean.strikePrice?.apply {
                    chartHelper?.saveDataSet(this, bean.volatilityStructureVoList)
                }
                // itemCount is a field that bindData never resets, so only the first two items
                // seen across all calls overwrite the bounds.
                when (itemCount) {
                    0 -> lowerPrice = bean.strikePrice.toString()
                    1 -> upperPrice = bean.strikePrice.toString()
                }
                itemCount++
            }
            for (index in 0..1) { // TODO 默认绘制前 2 个数据
                // Runs only when the response has at least two items; each one is recorded as
                // checked, so selectStrike gets false.
                if (vData.list.size >= 2) {
                    val bean = vData.list.get(index)
                    bean.strikePrice
                        ?.apply { updateChartSelection(true, TextFormatUtils.parseFloatOrZero(this)) }
                }
            }
            // The selection snapshot is taken after a 100 ms delay rather than immediately.
            view.postDelayed({ chartHelper?.backupSelection() }, 100)
            strikeDialog.setSelectedIndex(selectedIndex)
            strikeDialog.refreshRangeUI(strikeItems, currentPrice)
        }
    }

    /**
     * Applies the same expireDate/iv mapping as bindData and stores each data set. It then marks
     * every price from the latest request as checked, so each one reaches selectStrike with false.
     */
    private val requestCallback: ResultObserver<VolatilityStructureBean> =
        object : ResultObserver<VolatilityStructureBean>() {
            override fun onResult(vData: VolatilityStructureBean) {
                for (bean in vData.list) {
                    bean.volatilityStructureVoList?.apply {
                        for (item in this) {
                            item.x = item.expireDate
                            item.y = item.iv
                        }
                    }
                    bean.strikePrice?.apply {
                        chartHelper?.saveDataSet(this, bean.volatilityStructureVoList)
                    }
                }
                pendingPrices?.run {
                    for (price in this) {
                        updateChartSelection(true, TextFormatUtils.parseFloatOrZero(price))
                    }
                }
            }

            override fun onFailed(
                code: String?,
                msg: String?
            ) {
                // Failures are passed to the base observer and leave the chart unchanged.
                super.onFailed(code, msg)
            }
        }

    /**
     * Detaches the layout from the container before the dialog shows it, and restores the saved
     * selection first.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_qt_volatility_structure_strike_price) {
            container?.apply { removeView(rootView) }
            dialogShown = true
            updateVisibility()
            chartHelper?.restoreSelection()
            strikeDialog.show()
        }
    }

    /**
     * The main label puts the update text before the time; the dialog label puts it after.
     */
    fun setUpdateTime(time: String) {
        updateTimeView?.text = "$updateTimeLabel $time"
        dialogTimeView?.text = "$time $structureUpdateLabel"
    }

    /**
     * Inclusive range test that accepts bounds in either order; isBetween(22.0, 25.0, 20.0) is
     * true through the second clause.
     */
    companion object PriceRange2 {

        fun isBetween(
            current: Double,
            lowerBound: Double,
            upperBound: Double
        ): Boolean {
            return lowerBound <= current && current <= upperBound
                    || upperBound <= current && current <= lowerBound
        }
    }
}
