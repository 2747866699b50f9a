/*
 * Shows a dropdown popup for picking a date range, either through preset buttons (all, today, one
 * week, one month, three months) or through separate start and end date pickers. Presets and
 * pickers both end in showStartDate/showEndDate. These write the visible text and the
 * startDateStr/endDateStr strings that are later reported. clampStart and setEndDate keep the
 * start no later than the end and within minDate and maxEndDate. Each showAsDropDown first calls
 * restoreSelection, which refills the fields and reselects the preset matching chooseText.
 * queryBtn packs the range and label into a FilterOption for the callback.
 */
package com.dordevo.trade.garlalin.securitylist.filter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.garlalin.securitylist.vm.GarlaLinListVM
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.widget.TimePickerDialog
import com.dordevo.widget.filter.FilterBasePopWindow
import com.dordevo.widget.filter.FilterOption
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ext.toFormatStr
import com.draledor.stock.ext.toYear
import com.draledor.stock.tool.DateConstant
import trade.binding.DateRangeFilterBinding
import java.text.ParseException
import java.util.Date
import java.util.Locale

class FilterDatePopWindow @JvmOverloads constructor(
    context: Context?,
    private val fragmentManager: FragmentManager,
    private val maxEndDate: Date,
    startDate: String,
    endDate: String,
    chooseText: String?,
    private val fromPage: String? = null
) : FilterBasePopWindow<FilterOption>(context) {
    /**
     * Lower bound for the start date. setMinDate can replace it, but never with a value later than
     * maxEndDate.
     */
    private var minDate: Date = GarlaLinListVM.defMinDate
    private lateinit var mBinding: DateRangeFilterBinding
    private val today = Date()
    /**
     * Tells the single picker callback in showDatePicker which end to edit; the from/to listeners
     * set it before opening the picker.
     */
    private var selectingStart = true

    // 当前选中的筛选项文案
    private var selectedRangeLabel: String? = chooseText

    //选中的view
    private var selectedView: View? = null

    //开始时间和结束时间
    private var startDateStr: String
    /**
     * These hold valuePattern strings and are what queryBtn sends, not the TextView text; they are
     * also parsed back to seed the picker and the clamps.
     */
    private var endDateStr: String

    //根据用户之前的选择的筛选项进行恢复之前的逻辑
    private var chooseText: String? = chooseText
    /**
     * Both patterns are identical, so the displayed text equals the stored string.
     */
    private val displayPattern = "yyyy-MM-dd"
    private val valuePattern = "yyyy-MM-dd"

    /**
     * Only affects the locale used for formatting, US when true and CHINA otherwise.
     */
    private var useEST = false

    /**
     * The dates are only stored here; nothing is shown in the from/to views until restoreSelection
     * runs on showAsDropDown.
     */
    init {
        startDateStr = startDate
        endDateStr = endDate
        bindViews(contentView)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_capital_flow_filter_date
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun bindViews(layout: View) {
        mBinding = DateRangeFilterBinding.bind(layout)
        with(mBinding) {
            from.setOnClickListener {
                selectingStart = true
                showDatePicker()
            }
            to.setOnClickListener {
                selectingStart = false
                showDatePicker()
            }
            // Spans minDate to the current date rather than maxEndDate; resetBtn clicks this
            // button to get the same result.
            all.onMultiClick(200L) {
                selectView(it)
                showStartDate(minDate)
                showEndDate(this@FilterDatePopWindow.today)
                selectedRangeLabel = ResourceToolExt.toResStr(R.string.trade_app_1_40)
            }
            // Inside with(mBinding), today names the button view, so the Date property must be
            // qualified with the outer class.
            today.onMultiClick(200L) {
                selectView(it)
                showStartDate(this@FilterDatePopWindow.today)
                showEndDate(this@FilterDatePopWindow.today)
                selectedRangeLabel = ResourceToolExt.toResStr(R.string.cm_today)
            }
            // The week, month and three-month presets end at maxEndDate, and their start comes
            // from DateConstant relative to it; the results are force-unwrapped.
            oneWeek.onMultiClick(200L) {
                selectView(it)
                val newStartDate = getWeekStart(maxEndDate)!!
                showStartDate(newStartDate)
                showEndDate(maxEndDate)
                selectedRangeLabel = ResourceToolExt.toResStr(R.string.capital_record_time_type_week)
            }
            oneMonth.onMultiClick(200L) {
                selectView(it)
                val date = getOneMonthAgo(maxEndDate)!!
                showStartDate(date)
                showEndDate(maxEndDate)
                selectedRangeLabel = ResourceToolExt.toResStr(R.string.capital_record_time_type_mounth)
            }

            // Unlike the other presets, a second click while already selected does nothing.
            threeMonth.onMultiClick(200L) {
                if (it.isSelected) return@onMultiClick
                selectView(it)
                showStartDate(toTradeDate(maxEndDate)!!)
                showEndDate(maxEndDate)

                selectedRangeLabel = ResourceToolExt.toResStr(R.string.capital_record_time_type_3_mounth)
            }
            // With no callback the popup just closes. For the custom label the reported value
            // becomes the two dates as yyyy/MM/dd joined by "~" and a line break; the key carries
            // the start string and the label carries the end string.
            queryBtn.setOnClickListener {
                callback?.let { callback ->
                    chooseText = selectedRangeLabel
                    if (customText == chooseText) {
                        chooseText = "${startDateStr.parseDate(valuePattern).formatDate("yyyy/MM/dd")}~\n${endDateStr.parseDate(valuePattern).formatDate("yyyy/MM/dd")}"
                    }
                    val option = FilterOption().apply {
                        this.setKey(startDateStr)
                        this.setLabel(endDateStr)
                        this.setValue(chooseText)
                    }
                    callback.onResult(option)
                }
                dismiss()
            }
            resetBtn.onMultiClick {
                all.performClick()
            }
        }
    }

    /**
     * The picker opens at the currently stored date for the chosen end, or at today if it cannot
     * be parsed, and offers years from minDate's year to the current year.
     */
    private fun showDatePicker() {
        val dateStr = if (selectingStart) startDateStr else endDateStr
        val initDate = parseDate(dateStr) ?: today
        TimePickerDialog.show(fragmentManager, false, initDate, minDate.toYear(), Date().toYear()) { pickedDate ->
            if (pickedDate != null) {
                var outOfRange = false
                if (selectingStart) {
                    // A start before minDate is replaced with minDate and a toast is shown;
                    // clampStart may then push the end forward.
                    outOfRange = pickedDate < minDate
                    val candidateDate = if (outOfRange) null else pickedDate
                    clampStart(candidateDate ?: minDate)
                } else {
                    // The minDate check compares yyyy-MM-dd strings, which sort like the dates
                    // they encode. This means only the day counts, so picking minDate's own day
                    // passes. An end after today falls back to today.
                    outOfRange = pickedDate > today || formatDate(pickedDate, valuePattern) < formatDate(minDate, valuePattern)
                    val candidateDate = if (outOfRange) null else pickedDate
                    setEndDate(candidateDate ?: today)
                }
                // Any manual pick drops the preset highlight and marks the range as custom.
                clearSelection()
                if (outOfRange) {
                    val toastMessage = ResourceToolExt.toResStr(R.string.unsupported_time_period)
                    ToastUtil.showShortText(toastMessage)
                }
            }
        }
    }

    /**
     * Returns this so it can be chained after construction.
     */
    fun setUseEST(useEST: Boolean): FilterDatePopWindow {
        this.useEST = useEST
        return this
    }

    /**
     * A null argument is ignored. If the new bound is later than the stored start, the start is
     * moved up to it, which may also move the end.
     */
    fun setMinDate(minDate: Date?) {
        if (minDate == null) {
            return
        }
        this.minDate = if (minDate > maxEndDate) maxEndDate else minDate
        val initDate = parseDate(startDateStr) ?: minDate
        if (minDate > initDate) {
            clampStart(minDate)
        }
    }

    private fun showStartDate(date: Date) {
        mBinding.from.text = formatDate(date, displayPattern)
        startDateStr = formatDate(date, valuePattern)
    }

    private fun showEndDate(date: Date) {
        mBinding.to.text = formatDate(date, displayPattern)
        endDateStr = formatDate(date, valuePattern)
    }

    /**
     * 新的结束时间早于开始时间时返回该结束时间，否则返回 null
     */
    private fun clampEndAgainstStart(newEndDate: Date, startDateStr: String): Date? {
        var needChange: Date? = null
        try {
            val startDate = parseDate(startDateStr)
            if (newEndDate.before(startDate)) {
                needChange = newEndDate
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return needChange
    }

    /**
     * 新的开始时间晚于结束时间时返回该开始时间，否则返回 null
     */
    private fun clampStartAgainstEnd(newStartDate: Date, endDateStr: String): Date? {
        var needChange: Date? = null
        try {
            val endDate = parseDate(endDateStr)
            if (newStartDate.after(endDate)) {
                needChange = newStartDate
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return needChange
    }

    /**
     * Deselects the previous view only when a different one is chosen, so reselecting the same
     * view keeps it selected.
     */
    private fun selectView(selectedView: View?) {
        selectedView?.isSelected = true
        if (this.selectedView != selectedView) {
            this.selectedView?.isSelected = false
            this.selectedView = selectedView
        }
    }

    /**
     * Keeps the reference to the deselected view, so a later selectView call still compares
     * against it.
     */
    private fun clearSelection() {
        selectedRangeLabel = customText
        selectedView?.isSelected = false
    }

    /**
     * Null becomes today and anything after maxEndDate is capped. If the stored start is then
     * after the end, the start is moved onto the end.
     */
    private fun setEndDate(date: Date?) {
        var safeDate = date ?: today
        if (safeDate > maxEndDate) {
            safeDate = maxEndDate
        }
        showEndDate(safeDate)
        val newStartDate = clampEndAgainstStart(safeDate, startDateStr)
        if (newStartDate != null) {
            showStartDate(newStartDate)
        }
    }

    /**
     * Null becomes minDate, and anything after maxEndDate is capped. If the stored end is earlier,
     * setEndDate moves it onto the start; its own check then finds them equal, so the recursion
     * stops.
     */
    private fun clampStart(date: Date?) {
        var safeDate = date ?: minDate
        if (safeDate > maxEndDate) {
            safeDate = maxEndDate
        }
        showStartDate(safeDate)
        val newEndDate = clampStartAgainstEnd(safeDate, endDateStr)
        if (newEndDate != null) {
            setEndDate(newEndDate)
        }
    }

    private fun formatDate(date: Date, pattern: String): String {
        return date.toFormatStr(pattern, locale)
    }

    private fun parseDate(dateStr: String): Date? {
        return dateStr.parseDate(valuePattern)
    }

    /**
     * 获取一个月前的日期
     */
    private fun getOneMonthAgo(maxEndDate: Date): Date? {
        return DateConstant.getOneMonthAgoDate(maxEndDate, false)
    }

    /**
     * 获取三个月前的日期
     */
    private fun toTradeDate(maxEndDate: Date): Date? {
        return DateConstant.getThreeMonthsAgoDate(maxEndDate, false)
    }

    /**
     * 获取近一周的开始日期
     */
    private fun getWeekStart(maxEndDate: Date): Date? {
        return DateConstant.getDate6DaysAgo(maxEndDate)
    }

    private val locale: Locale
        get() = if (useEST) Locale.US else Locale.CHINA


    /**
     * Restores state before showing so the popup opens with the last confirmed or edited range.
     */
    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        restoreSelection()
        super.showAsDropDown(anchor, xoff, yoff)
    }

    /**
     * Running both clamps fills the from/to views from the stored strings and reapplies the
     * bounds. A preset is reselected only when its button text exactly equals chooseText;
     * otherwise the state is treated as custom.
     */
    private fun restoreSelection() {
        clampStart(parseDate(startDateStr))
        setEndDate(parseDate(endDateStr))
        if (!chooseText.isNullOrBlank() && customText != chooseText) {
            val checkViewGroup = mBinding.containerCheckButtons
            for (child in checkViewGroup.children) {
                if (child is TextView && chooseText == child.text) {
                    selectView(child)
                    child.isSelected = true
                    selectedView = child
                    break
                }
            }
        } else {
            clearSelection()
        }
    }

    companion object {
        /**
         * Label for a manually chosen range, compared by string equality against chooseText and
         * selectedRangeLabel.
         */
        private val customText = ResourceToolExt.toResStr(R.string.cm_custom)   // 自定义
    }
}
