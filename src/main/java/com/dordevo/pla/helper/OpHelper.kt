/*
 * Runs the option-parameter panel: three snapping wheel pickers for price range, volatility and
 * expiry date, the value labels that stand in for them when closed, and a buy/sell toggle.
 * init(binding) must run first, because it wires the views, fills the price and volatility lists,
 * builds each wheel and restores the selections from PLAFragment.opParam. Tapping a label opens
 * its wheel. When a user drag settles, the centred value is written back into PLAFragment.opParam,
 * the label and date list are refreshed and the PLADataHelper is asked to recalculate. Each
 * HighlightItemDecoration's position serves as the selected index of its wheel; scrolling updates
 * it, and the callbacks and re-scrolls read it. A Handler message closes open wheels one second
 * after scrolling stops or after a wheel opens.
 */
package com.dordevo.pla.helper

import android.os.Handler
import android.os.Message
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.dordevo.pla.PLAFragment
import com.dordevo.pla.R
import com.dordevo.pla.adapter.ParamAdapter
import com.dordevo.pla.bean.PLARangeBean
import com.dordevo.pla.bean.SinglePLAData
import com.dordevo.pla.callback.ItemFormatCallback
import com.dordevo.pla.ui.HighlightItemDecoration
import com.dordevo.pla.ui.PLAWheelView
import com.dordevo.pla.util.DateRangeUtil
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.tool.SpanText

import java.lang.ref.WeakReference

import kotlin.math.abs

import app.tellera.PlaFragmentBinding
import app.pla.callbacks.OpListener

/**
 * 操作选择页面辅助类。
 */
open class OpHelper : View.OnClickListener {
    //当前日期列表对应的今天和到期日
    private var selectedRange: PLARangeBean? = null

    /** 是否已初始化过默认到期日，仅首次触发 */
    private var dateDefaulted: Boolean = false

    /**
     * Set through updateData. Each wheel selection calls its refreshCalcState, and nothing is
     * recalculated while it is null.
     */
    private var dataHelper: PLADataHelper? = null
    /**
     * Notified through onParamChanged only when buy or sell is tapped, not when a wheel changes.
     */
    private var clickListener: OpListener? = null
    /**
     * Receives "ASK" or "BID" every time refreshBuySell runs, including during init.
     */
    private var clickTypeListener: ((type: String?) -> Unit)? = null
    /**
     * Receives calcPrice and curType from refreshBuySell. While it is null the toggle still
     * switches, and the price label shows TextFormatUtils.orDoubleDash(null).
     */
    private var selectedData: SinglePLAData? = null

    private var buyView: CustomTextView? = null
    private var sellView: CustomTextView? = null

    private var rootView: View? = null

    private var priceView: CustomTextView? = null//购买/出售按钮的价格显示
    /**
     * The wheels are held here and also in wvParams, in the order price, volatility, date; the
     * value views are kept the same way in tvValues.
     */
    protected var priceWheel: PLAWheelView? = null
        private set
    protected var volatilityWheel: PLAWheelView? = null
        private set
    protected var dateWheel: PLAWheelView? = null
        private set

    protected var priceValueView: CustomTextView? = null
        private set
    protected var volatilityValueView: CustomTextView? = null
        private set
    protected var dateValueView: CustomTextView? = null
        private set

    /**
     * Resolved once when the helper is constructed, and appended to day counts by formatDate and
     * buildValueText.
     */
    private val unitDay: String = ResourceUtils.getStringById(R.string.qt_pla_unit_day)

    private val normalColor: Int = ResourceUtils.getColor(R.color.c_qt_pla_normal)
    private val deepDarkColor: Int = ResourceUtils.getColor(R.color.c_qt_pla_deep_dark)

    private val selectedColor: Int = ResourceUtils.getColor(R.color.c_qt_pla_selected)

    /**
     * Indices 0, 1 and 2 must stay price, volatility and date, because showWheel,
     * scrollWheelToSelected and onClick address the pickers by these numbers.
     */
    protected var wvParams: ArrayList<PLAWheelView?> = ArrayList()
    protected var tvValues: ArrayList<CustomTextView?> = ArrayList()

    /**
     * These lists are passed by reference to the wheel adapters in setupWheel, so the callbacks
     * index the same data the wheel shows.
     */
    private var priceItems: ArrayList<String> = ArrayList()
    private var volatilityItems: ArrayList<String> = ArrayList()
    private var dateItems: ArrayList<String> = ArrayList()
    /**
     * The date wheel displays dateLabels, while the selected value is read from dateItems at the
     * same index; refreshDates rebuilds both through DateRangeUtil.
     */
    private var dateLabels: ArrayList<String> = ArrayList()

    /**
     * Each decoration's position is its wheel's selected adapter index. Scrolling, refreshDates
     * and initValues write it; the callbacks and scrollWheelToSelected read it.
     */
    private val priceDecoration = HighlightItemDecoration()
    private val volatilityDecoration = HighlightItemDecoration()
    private val dateDecoration = HighlightItemDecoration()

    /**
     * Bounds that fillRange walks in steps of 10 during initValues.
     */
    private var defaultPriceRange: PLARangeBean = PLARangeBean("10", "100")
    private var defaultVolatilityRange: PLARangeBean = PLARangeBean("-90", "90")

    /** 复用的日期范围计算工具类 */
    private val dateRangeUtil = DateRangeUtil()



    /**
     * Closes every picker and shows every label. Reached from taps on a wheel or the root, from
     * init, and from the delayed message 100.
     */
    private fun hidePickers() {
        wvParams.forEach { it?.visibility = View.GONE }
        tvValues.forEach { it?.visibility = View.VISIBLE }
    }

    /**
     * Builds one wheel with a snap helper, a vertical LinearLayoutManager, the highlight
     * decoration, a formatting adapter and the scroll listener; a null wheel is skipped.
     */
    private fun setupWheel(
        recyclerView: PLAWheelView?,
        decoration: HighlightItemDecoration,
        items: ArrayList<String>,
        callback: OpCallback
    ) {
        if (recyclerView == null) return
        //清除已有的fling监听
        recyclerView.onFlingListener = null
        // The fling listener is cleared first because PagerSnapHelper will not attach to a
        // RecyclerView that already has one. The attached helper then becomes the wheel's
        // onFlingListener, which scrollWheelLater reads back.
        val snapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.addItemDecoration(decoration)
        val adapter = ParamAdapter(recyclerView.context)
        // Blank padding entries render empty through OpCallbackFormatter; other values go through
        // the callback's itemFormat.
        adapter.setFormatCallback(OpCallbackFormatter(callback = callback))
        addScrollListener(snapHelper, decoration, recyclerView, callback)
        adapter.setData(items)
        recyclerView.adapter = adapter
    }

    /**
     * Posts message 100 instead of hiding directly, so UIHandler can drop the work once the helper
     * is gone. handler is read only when this runs, so declaring it below is fine.
     */
    private var hideRunnable = Runnable {
        val msg = handler?.obtainMessage(100);
        msg?.sendToTarget()
    }

    /**
     * Handler() binds to the Looper of the constructing thread, so OpHelper has to be created on a
     * thread that has one.
     */
    private var handler: UIHandler? = UIHandler(this)

    /**
     * Each callback fires once a user drag settles (see addScrollListener). Price and volatility
     * ignore the passed position and read the decoration's tracked centre instead.
     */
    private fun setupWheels() {
        //单价余量
        setupWheel(priceWheel, priceDecoration, priceItems, object : OpCallback {
            override fun onPositionSelected(position: Int) {
                //更新价格行权价区间
                val price = priceItems[priceDecoration.position]
                // Stores the raw list entry, such as "-30"; the label shows it as "±30%".
                PLAFragment.opParam.priceRange = price
                val valueString = formatPriceRange(price)
                priceValueView?.text = valueString
                //更新到期日
                refreshDates()
                dataHelper?.refreshCalcState()
                // Only the statistics report is skipped when UiUtil.isFastClick(500) returns true;
                // the value and the recalculation above are applied either way.
                if (!UiUtil.isFastClick(500)) {
                    PLAFragment.mainTab = 2
                    PLAFragment.reportStatistics()
                }
            }

            override fun itemFormat(value: String): String {
                return formatPriceRange(value)
            }
        })
        //波动
        setupWheel(volatilityWheel, volatilityDecoration, volatilityItems, object : OpCallback {
            override fun onPositionSelected(position: Int) {
                // Volatility keeps its sign in the label, so "-30" shows as "-30%".
                val volatility = volatilityItems[volatilityDecoration.position]
                PLAFragment.opParam.volatility = volatility
                val valueString = formatPercent(volatility)
                volatilityValueView?.text = valueString
                refreshDates()
                dataHelper?.refreshCalcState()
                if (!UiUtil.isFastClick(500)) {
                    PLAFragment.mainTab = 3
                    PLAFragment.reportStatistics()
                }
            }

            override fun itemFormat(value: String): String {
                return formatPercent(value)
            }
        })
        //到期日
        setupWheel(dateWheel, dateDecoration, dateLabels, object : OpCallback {
            override fun onPositionSelected(position: Int) {//滑动停止时才会回调
                // This check also prevents a modulo by zero below while the date lists are still
                // empty.
                if (!hasEnoughOptions()) {
                    return
                }
                // True when the snapped item differs from the tracked centre; a -1 from a settle
                // without a snap view never counts.
                val noSelected = (position > -1) && position != dateDecoration.position

                // When UiUtil.isFastClick(500) returns true, a settle that only confirms the
                // tracked position is dropped, but a real change still goes through.
                if (UiUtil.isFastClick(500) && !noSelected) {
                    return
                }
                //不需要干扰选择后的回调
                if (noSelected) {
                    dateDecoration.position = position
                }

                // The modulo keeps each index inside its list; when both lists have the same
                // length, index and labelIndex are equal.
                val index = dateDecoration.position % dateItems.size
                val labelIndex = dateDecoration.position % dateLabels.size

                //更新到期日期
                val date = dateItems[index]
                val dayStr = dateLabels[labelIndex]
                // Blank padding entries are ignored, so settling on one leaves opParam and the
                // label unchanged.
                if (!date.isBlank()) {
                    PLAFragment.opParam.selectedDate = date
                    dateValueView?.text = buildValueText(dateItems[index], dayStr)
                    // refreshDates does nothing further unless today or the expiry date has
                    // changed since the lists were built.
                    refreshDates()
                    dataHelper?.refreshCalcState()
                    PLAFragment.mainTab = 5
                    PLAFragment.reportStatistics()
                }
            }

            override fun itemFormat(value: String): String {
                return formatDate(value)
            }
        })
    }

    /**
     * Gives each decoration the same format as its adapter, so the highlighted centre shows values
     * like "±30%", "-30%" or a day count with its unit.
     */
    private fun setupFormatters() {
        priceDecoration.formatCallback = (object : ItemFormatCallback {
            override fun format(value: String) = formatPriceRange(value)
        })
        volatilityDecoration.formatCallback = (object : ItemFormatCallback {
            override fun format(value: String) = formatPercent(value)
        })
        dateDecoration.formatCallback = (object : ItemFormatCallback {
            override fun format(value: String) = formatDate(value)
        })
    }

    /**
     * The list is cleared first, so a repeated init fills it afresh. For 10..100 it adds
     * 100, 90, …, 10 in descending order; for -90..90 it adds 90 … -90. A blank entry is added at
     * each end so the first and last values can sit in the highlighted centre.
     */
    private fun fillRange(buffer: ArrayList<String>, range: PLARangeBean) {
        val min = TextFormatUtils.parseFloatOrZero(range.min)
        val max = TextFormatUtils.parseFloatOrZero(range.max)
        val delta = abs(max - min)
        val remainder = delta % 10f
        // itemCount is the number of 10-wide steps, rounded up, and the loop adds itemCount + 1
        // values; for 10..100, delta 90 gives 9 steps and ten values.
        val itemCount = if (remainder == 0f) {
            (delta - remainder) / 10f
        } else {
            (delta - remainder) / 10f + 1
        }.toInt()
        buffer.clear()
        for (index in itemCount downTo 0) {
            buffer.add((min + index * 10f).toInt().toString())
            if (index == itemCount && remainder != 0f) {
                buffer.add(max.toInt().toString())
            }
        }
        // The leading blank shifts every value by one, so index 0 is always padding.
        buffer.add(0, "")
        buffer.add("")
    }

    private fun addScrollListener(
        snapHelper: PagerSnapHelper,
        decoration: HighlightItemDecoration,
        recyclerView: PLAWheelView,
        callback: OpCallback?
    ) {
        // One flag per wheel, shared by both overrides. Only a scroll that began with a user drag
        // reports a selection, so programmatic scrollToPosition or scrollBy never triggers the
        // callbacks.
        var scrolling = false
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                // Any movement cancels the pending auto-hide; it is re-armed when the scroll goes
                // idle.
                handler?.removeCallbacks(hideRunnable)

                //更新位置
                if (rv.layoutManager is LinearLayoutManager) {
                    val lm = rv.layoutManager as LinearLayoutManager
                    val firstVisible = lm.findFirstVisibleItemPosition()
                    val lastVisible = lm.findLastVisibleItemPosition()
                    var position = 0
                    // The centre is firstVisible plus half the visible span, rounded up. First 3
                    // and last 7 gives 3 + 2 = 5, and first 3 and last 6 also gives 5. With a
                    // single visible item the span is 0, so position becomes 0.
                    val range = lastVisible - firstVisible
                    if (range > 0) {
                        position = if (range % 2 == 0) range / 2 else (range + 1) / 2
                        position += firstVisible
                    }
                    decoration.position = position
                }
            }

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                //滚动状态变化时调用
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolling = true
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler?.removeCallbacks(hideRunnable)
                    // The wheel closes one second after the last scroll stops, unless another
                    // scroll or showWheel re-arms the timer.
                    handler?.postDelayed(hideRunnable, 1000)

                    //末尾检测
                    val findSnapView = snapHelper.findSnapView(rv.layoutManager)
                    if (scrolling && findSnapView != null) {
                        val position = rv.getChildAdapterPosition(findSnapView)
                        callback?.onPositionSelected(position)
                    } else if (scrolling) {
                        // Without a snap view the callback gets -1, which the date callback treats
                        // as keeping the tracked position.
                        callback?.onPositionSelected(-1)
                    }
                    // Reset so that a later idle without a new drag reports nothing.
                    scrolling = false
                }
            }
        })
    }

    /**
     * Reverses selectValue: clears the selected state, restores the normal colour and turns off
     * fake bold.
     */
    private fun deselectValue(view: CustomTextView?) {
        if (view == null) {
            return
        }
        view.isSelected = false
        view.setTextColor(normalColor)
        view.paint.isFakeBoldText = false
    }

    /**
     * Builds two lines: the day count with its unit in deep dark at size 13, then the date in the
     * normal colour at size 11. The newline is always added, so a missing part leaves an empty
     * line; day "3" with date D gives "3" plus unitDay, a newline, then D.
     */
    private fun buildValueText(date: String?, day: String?): SpannableStringBuilder {
        if (TextUtils.isEmpty(date) && TextUtils.isEmpty(day)) {
            return SpanText.create().build()
        }
        val dateText = if (date == null || TextUtils.isEmpty(date)) {
            ""
        } else {
            date
        }
        val daysText = if (!TextUtils.isEmpty(day)) {
            "$day$unitDay"
        } else {
            ""
        }
        return SpanText.create()
            .append(daysText)
            .setColor(deepDarkColor)
            .setTextSize(13)
            .append("\n")
            .append(dateText)
            .setColor(normalColor)
            .setTextSize(11).build()
    }

    /**
     * Steps back one item but never below 0; used when the requested item has not been laid out
     * yet.
     */
    private fun previousPosition(rv: Int): Int = if (rv > 0) rv - 1 else rv

    /**
     * Opens one picker and hides the others. Its label becomes INVISIBLE rather than GONE, so it
     * keeps its space in the layout. An index outside 0..2 closes every wheel and shows every
     * label.
     */
    private fun showWheel(index: Int) {
        handler?.removeCallbacks(hideRunnable)

        // The auto-hide also starts on open, so a picker left untouched closes after one second.
        handler?.postDelayed(hideRunnable, 1000)
        for (pos in 0 until wvParams.size) {
            val wheel = wvParams.getOrNull(pos)
            wheel?.apply {
                if (pos == index) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
        for (pos in 0 until tvValues.size) {
            val textView = tvValues.getOrNull(pos)
            textView?.apply {
                if (pos == index) {
                    visibility = View.INVISIBLE
                } else {
                    visibility = View.VISIBLE
                }
            }
        }
        // Re-centres the opened wheel on its decoration position once it has been laid out.
        scrollWheelToSelected(index)
    }

    private fun selectValue(view: CustomTextView?) {
        if (view == null) {
            return
        }
        // Marks the view as selected in three ways: the selected state, the selected colour and
        // fake bold text.
        view.isSelected = true
        view.setTextColor(selectedColor)
        view.paint.isFakeBoldText = true
    }

    /**
     * 延迟调整轮盘位置，确保布局完成后再滚动到指定位置。
     */
    private fun scrollWheelLater(wheel: PLAWheelView?, position: Int) {
        // Both posts let the scroll run after the current layout pass. Each one checks attachment,
        // because the view may be detached by the time it runs.
        if (wheel == null || position < 0) return
        wheel.post {
            if (!wheel.isAttachedToWindow) return@post
            val lm = wheel.layoutManager as? LinearLayoutManager ?: return@post
            val snapHelper = wheel.onFlingListener as? PagerSnapHelper
            // First pass: bring the target into the laid-out range.
            lm.scrollToPosition(position)
            wheel.post {
                if (!wheel.isAttachedToWindow) return@post
                val snapView = lm.findViewByPosition(position)
                // If the target is still not laid out, fall back to the previous item and skip
                // snapping.
                if (snapView == null) {
                    lm.scrollToPosition(previousPosition(position))
                    return@post
                }
                // Second pass: scroll the remaining offset that PagerSnapHelper computes to centre
                // the item; nothing happens if no snap helper is attached.
                val distance = snapHelper?.calculateDistanceToFinalSnap(lm, snapView)
                if (distance != null && (distance[0] != 0 || distance[1] != 0)) {
                    wheel.scrollBy(distance[0], distance[1])
                }
            }
        }
    }

    /**
     * Maps a wvParams index to its decoration; any other index does nothing.
     */
    private fun scrollWheelToSelected(wheelIndex: Int) {
        val position = when (wheelIndex) {
            0 -> priceDecoration.position
            1 -> volatilityDecoration.position
            2 -> dateDecoration.position
            else -> return
        }
        scrollWheelLater(wvParams.getOrNull(wheelIndex), position)
    }

    /**
     * Returns the first index whose integer value equals the default, skipping blank padding, and
     * falls back to 0 (the leading blank) when nothing matches or the list is empty. For "50" in
     * ["", "100", "90", …, "10", ""] it returns 6.
     */
    private fun findIndexOf(items: ArrayList<String>, defaultValue: String): Int {
        if (CollectionUtils2.isEmptyCollection(items)) {
            return 0
        }
        val target = TextFormatUtils.parseIntOrZero(defaultValue)
        // 查找数值与默认值相等的项对应的索引
        items.forEachIndexed { index, item ->
            if (TextUtils.isEmpty(item)) {
                return@forEachIndexed
            }
            val value = TextFormatUtils.parseIntOrZero(item)
            if (value == target) {
                return index
            }
        }
        return 0
    }

    /**
     * Shows the magnitude only, so "-30" and "30" both become "±30%"; null or empty gives "".
     */
    private fun formatPriceRange(value: String?): String = if (value == null || TextUtils.isEmpty(value)) {
        ""
    } else {
        "±${abs(TextFormatUtils.parseIntOrZero(value))}%"
    }

    /**
     * Keeps the sign, so "-30" becomes "-30%"; null or empty gives "".
     */
    private fun formatPercent(value: String?): String = if (value == null || TextUtils.isEmpty(value)) {
        ""
    } else {
        "$value%"
    }

    /**
     * Appends the day unit, so "3" becomes "3" followed by unitDay; null or empty gives "".
     */
    private fun formatDate(value: String?): String = if (value == null || TextUtils.isEmpty(value)) {
        ""
    } else {
        "$value$unitDay"
    }

    /**
     * The link between setupWheel and each wheel. onPositionSelected receives the snapped adapter
     * position, or -1, after a user drag settles. itemFormat formats a non-blank entry for
     * display.
     */
    interface OpCallback {
        fun onPositionSelected(position: Int)
        fun itemFormat(value: String): String
    }

    /**
     * 判断日期选项是否足够渲染时间轮。
     */
    private fun hasEnoughOptions(): Boolean {
        // Requires more than two entries in each of the two date lists.
        return dateItems.size > 2 && dateLabels.size > 2
    }

    /**
     * 刷新到期日列表，根据今天和到期日重新生成。
     */
    fun refreshDates() {
        val opParam = PLAFragment.opParam
        // today is refreshed first, so a change of day is caught by the comparison below.
        opParam.refreshToday()
        // An unchanged range and a filled list mean nothing needs rebuilding.
        if (selectedRange?.min == opParam.today && selectedRange?.max == opParam.expireDate && dateItems.isNotEmpty()) {
            return
        }
        selectedRange = PLARangeBean(opParam.today, opParam.expireDate)

        dateRangeUtil.initDate(opParam.expireDate, opParam.today)
        dateRangeUtil.updateDateRange(dateItems, dateLabels)

        // 首次仅在到期日不早于今天时，默认选中"今天 + 1 天"，但不超过到期日
        if (!dateDefaulted && opParam.expireDate >= opParam.today) {
            // Runs once per helper. When the expiry date is before today, no default is set and
            // the flag stays false, so a later refresh can still set it.
            val defaultDate = DateRangeUtil.addDays(opParam.today, 1)
            val clamped = if (defaultDate > opParam.expireDate) opParam.expireDate else defaultDate
            opParam.selectedDate = clamped
            dateDefaulted = true
        }

        //刷新数据
        dateWheel?.let { wheel ->
            val adapter = wheel.adapter
            // The adapter was built on the dateLabels list in setupWheel, and setData passes it
            // that same refilled list.
            if (adapter != null && adapter is ParamAdapter) {
                adapter.setData(dateLabels)
            }
        }

        // If selectedDate is not in the new list, the decoration, the wheel and the label keep
        // their previous state.
        val targetIdx = dateItems.indexOf(opParam.selectedDate)
        if (targetIdx >= 0) {
            dateDecoration.position = targetIdx
            scrollWheelLater(dateWheel, targetIdx)
            // Reads dateLabels at targetIdx, so the labels must be at least as long as dateItems.
            dateValueView?.text = buildValueText(opParam.selectedDate, dateLabels[targetIdx])
        }
    }

    /**
     * Every view registered here is handled by onClick, which dispatches on the view id.
     */
    protected fun bindClickListeners() {
        rootView?.setOnClickListener(this)
        priceValueView?.setOnClickListener(this)
        volatilityValueView?.setOnClickListener(this)
        dateValueView?.setOnClickListener(this)
        priceWheel?.setOnClickListener(this)
        volatilityWheel?.setOnClickListener(this)
        dateWheel?.setOnClickListener(this)
        buyView?.setOnClickListener(this)
        sellView?.setOnClickListener(this)
    }

    /**
     * The lists must be filled before setupWheels hands them to the adapters, and the positions
     * are looked up afterwards. The date lists stay empty here until refreshDates fills them.
     */
    protected fun initValues() {
        fillRange(priceItems, defaultPriceRange)
        fillRange(volatilityItems, defaultVolatilityRange)
        setupWheels()
        setupFormatters()

        priceDecoration.position = findIndexOf(priceItems, PLAFragment.opParam.priceRange)
        volatilityDecoration.position = findIndexOf(volatilityItems, PLAFragment.opParam.volatility)
        scrollWheelLater(priceWheel, priceDecoration.position)
        scrollWheelLater(volatilityWheel, volatilityDecoration.position)

        // A default that was not found lands on index 0, the blank padding, so the label shows "".
        priceValueView?.text = formatPriceRange(priceItems[priceDecoration.position])
        volatilityValueView?.text = formatPercent(volatilityItems[volatilityDecoration.position])
    }

    fun isAnyWheelVisible(): Boolean {
        // True while any picker is open.
        return wvParams.any { it?.visibility == View.VISIBLE }
    }

    protected fun setRootView(view: View?) {
        this.rootView = view
    }

    fun setClickListener(listener: OpListener?) {
        this.clickListener = listener
    }

    fun setSelectedData(data: SinglePLAData?) {
        this.selectedData = data
    }

    /**
     * Buy takes the ask price and "ASK", sell takes the bid price and "BID"; the result is shown
     * and passed to clickTypeListener.
     */
    fun refreshBuySell() {
        val curIsBuy = PLAFragment.opParam.isBuy
        if (curIsBuy) {
            selectValue(buyView)
            deselectValue(sellView)
            selectedData?.calcPrice = "${selectedData?.askPrice}"
            selectedData?.curType = "ASK"
        } else {
            selectValue(sellView)
            deselectValue(buyView)
            selectedData?.calcPrice = "${selectedData?.bidPrice}"
            selectedData?.curType = "BID"
        }
        priceView?.text = TextFormatUtils.orDoubleDash(selectedData?.calcPrice)
        clickTypeListener?.invoke(selectedData?.curType)
    }

    /**
     * Must run before the other methods have views to act on, and the list order set here defines
     * indices 0 to 2.
     */
    fun init(binding: PlaFragmentBinding) {
        priceWheel = binding.wvPlaCheck1
        volatilityWheel = binding.wvPlaCheck2
        dateWheel = binding.wvPlaCheck3
        priceValueView = binding.tvPlaPriceParam1Value
        volatilityValueView = binding.tvPlaPriceParam2Value
        dateValueView = binding.tvPlaPriceParam3Value
        rootView = binding.clPlaRoot
        priceView = binding.tvPlaPrice
        buyView = binding.tvPlaBuy
        sellView = binding.tvPlaSell
        // Cleared first, so a repeated init does not append duplicates.
        wvParams.clear()
        wvParams.add(priceWheel) //价格
        wvParams.add(volatilityWheel) //波动
        wvParams.add(dateWheel) //日期
        tvValues.clear()
        tvValues.add(priceValueView)
        tvValues.add(volatilityValueView)
        tvValues.add(dateValueView)
        bindClickListeners()
        // Order matters: the wheels are built and filled first, then the toggle state is shown,
        // and finally every picker starts closed.
        initValues()
        refreshBuySell()
        hidePickers()
    }

    override fun onClick(v: View?) {
        // Buy and sell also notify clickListener. Value labels open their wheel, and taps on a
        // wheel or the root close all pickers.
        when (v?.id) {
            R.id.tv_pla_buy -> {
                PLAFragment.opParam.isBuy = true
                refreshBuySell()
                clickListener?.onParamChanged()
            }

            R.id.tv_pla_sell -> {
                PLAFragment.opParam.isBuy = false
                refreshBuySell()
                clickListener?.onParamChanged()
            }

            R.id.tv_pla_price_param_1_value -> showWheel(0)
            R.id.tv_pla_price_param_2_value -> showWheel(1)
            R.id.tv_pla_price_param_3_value -> showWheel(2)

            R.id.wv_pla_check_1 -> hidePickers()
            R.id.wv_pla_check_2 -> hidePickers()
            R.id.wv_pla_check_3 -> hidePickers()

            R.id.cl_pla_root -> hidePickers()
        }
    }

    fun setClickTypeListener(listener: (type: String?) -> Unit) {
        this.clickTypeListener = listener
    }

    /**
     * Stores the helper that each wheel change asks to recalculate.
     */
    fun updateData(helper: PLADataHelper) {
        this.dataHelper = helper
    }

    /**
     * Blank entries (the padding at both ends) and a null callback both render as "".
     */
    private class OpCallbackFormatter(val callback: OpCallback?) : ItemFormatCallback {
        override fun format(value: String) = if (callback == null || TextUtils.isEmpty(value)) {
            ""
        } else {
            callback.itemFormat(value)
        }
    }

    /**
     * Holds the helper weakly so a pending hide message does not keep it alive; message 100 closes
     * the pickers.
     */
    private class UIHandler(helper: OpHelper) : Handler() {
        private var helperRef = WeakReference(helper)

        override fun handleMessage(msg: Message) {
            // If the helper has already been collected, the message is dropped.
            val helper = helperRef.get() ?: return
            when (msg.what) {
                100 -> helper.hidePickers()
            }
        }
    }

    companion object

}
