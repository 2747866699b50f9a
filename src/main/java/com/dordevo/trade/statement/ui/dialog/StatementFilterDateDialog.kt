/*
 * A month-range filter dialog for statements: two text fields (from, to) share one year-month
 * wheel picker, and whichever field is selected receives the wheel's value. Dates may be pushed in
 * before the view exists. They are kept in fromDate/toDate and written to the fields once
 * DateFilterContent binds the layout and calls initPicker. Every stored or shown date is clamped
 * up to minDate by clampToMinDate. Confirm parses both fields back with dateFormat, checks them,
 * and reports the formatted strings to the confirm listener. Reset restores the defaults and
 * reports nulls to the cancel listener.
 */
package com.dordevo.trade.statement.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import trade.binding.LegacyHeaderBinding
import trade.binding.TimePickerBinding
import com.dordevo.lib.basekit.utils.onMultiClick
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.draledor.common.tools.ToastUtil
import com.draledor.stock.ext.formatDate
import com.draledor.stock.ext.getMonthDate
import com.draledor.stock.ext.getYearDate
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.dialog.FilterDialogFragment
import com.draledor.stock.ui.dialog.filter.FilterPage
import date.pattern.DatePattern
import app.picker.WheelTimePicker
import java.util.Calendar
import java.util.Date

class StatementFilterDateDialog : FilterDialogFragment() {
    /**
     * Lower bound for every date; null means no bound. setMinDate stores it in dateFormat
     * precision.
     */
    private var minDate: Date? = null
    private var closeVisible = false
    private var closeView: View? = null
    private var onCloseListener: (() -> Unit)? = null
    /**
     * Bound only once DateFilterContent.initContentView runs; code reachable earlier checks
     * isInitialized first.
     */
    private lateinit var mBinding: TimePickerBinding
    private var yearMonthPicker: WheelTimePicker? = null
    private var defaultFromDate: Date? = null
    private var defaultToDate: Date? = null
    private var fromDate: Date? = null
    private var toDate: Date? = null
    var dateFormat = "yyyy-MM"

    private var confirmListener: ((startDate: String?, endDate: String?) -> Unit)? = null
    private var cancelListener: ((startDate: String?, endDate: String?) -> Unit)? = null
    /**
     * Last value passed to setPickerTime; it is stored even when the picker does not exist yet.
     */
    private var selectedMillis: Long? = null
    /**
     * Lazy, so createFilterContent hands back the same page each time and the binding is done once
     * per page.
     */
    private val contentHolder by lazy {
        DateFilterContent(this)
    }

    /**
     * Clamps both ends to minDate, then, if from is after to, replaces from with to. For example,
     * with no minDate, from 2024-05 and to 2024-03 become 2024-03 and 2024-03. The end date itself
     * is never moved.
     */
    private fun clampRange(fromDate: Date?, toDate: Date?): Pair<Date?, Date?> {
        val safeFrom = clampToMinDate(fromDate)
        val safeTo = clampToMinDate(toDate)
        val orderedFrom = if (safeFrom != null && safeTo != null && safeFrom.after(safeTo)) {
            safeTo
        } else {
            safeFrom
        }
        return orderedFrom to safeTo
    }

    /**
     * Fallback start date for setDefaultDates. It can still be raised to minDate; if clamping
     * gives null, the unclamped date is used.
     */
    private fun buildDefaultFromDate(): Date {
        val twoYearsAgo = Date().getYearDate(-2)
        val firstDayOfMonth = twoYearsAgo.getMonthDate(1)
        return clampToMinDate(firstDayOfMonth) ?: firstDayOfMonth
    }

    /**
     * With no minDate the input comes back unchanged, null included; otherwise a date earlier than
     * min is replaced by min.
     */
    private fun clampToMinDate(date: Date?): Date? {
        val min = minDate ?: return date
        if (date == null) return null
        return if (date.before(min)) min else date
    }

    class DateFilterContent(private val dialog: StatementFilterDateDialog) : FilterPage() {
        override fun getLayoutResId(): Int {
            return R.layout.ts_dialog_statement_filter_date
        }

        override fun initContentView(contentView: View?) {
            if (contentView is ViewGroup) {
                // Binds the first child of the page's root, so the layout's picker block must sit
                // at index 0.
                dialog.mBinding = TimePickerBinding.bind(contentView.getChildAt(0))
                dialog.initPicker()
            }
        }

        override fun resetChecked() {
        }

        override fun cancelChecked() {
        }
    }

    fun initPicker() {
        // The picker is created before selectDateView, which moves it; setPickerTime does nothing
        // while yearMonthPicker is null.
        yearMonthPicker = WheelTimePicker(mBinding.timePickerLayout, DatePattern.YEAR_MONTH) { time -> onPickerDateChanged(time) }
        // Writes any dates stored before the view existed into the two fields, so the next line
        // can parse tvFrom.
        setConfirmDate(fromDate, toDate)
        selectDateView(mBinding.tvFrom)
        mBinding.tvFrom.onMultiClick(200) { onFromClick(it) }
        mBinding.tvTo.onMultiClick(200) { onToClick(it) }
        yearMonthPicker?.setCyclic(false)
        syncPickerYear()
    }

    private fun onPickerDateChanged(date: Date) {
        getShowFormat(date).apply {
            // Only the selected field follows the wheel; selectDateView keeps at most one of them
            // selected.
            if (mBinding.tvFrom.isSelected) {
                mBinding.tvFrom.text = this
            } else if (mBinding.tvTo.isSelected) {
                mBinding.tvTo.text = this
            }
        }
    }

    private fun onFromClick(view: View) {
        selectDateView(mBinding.tvFrom)
    }

    private fun onToClick(view: View) {
        selectDateView(mBinding.tvTo)
    }

    private fun selectDateView(selectedView: TextView) {
        mBinding.tvFrom.isSelected = mBinding.tvFrom == selectedView
        mBinding.tvTo.isSelected = mBinding.tvTo == selectedView
        syncPickerYear()
        // Moves the wheel to the chosen field's date, raised to minDate. If the text does not
        // parse, null is passed and the wheel shows the current time.
        setPickerTime(clampToMinDate(selectedView.text.toString().parseDate(dateFormat))?.time)
    }

    private fun updateCloseVisibility() {
        closeView?.visibility = if (closeVisible) View.VISIBLE else View.GONE
    }

    private fun syncPickerYear() {
        // The upper year is always the current year; a lower year is set only when minDate exists.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        yearMonthPicker?.setMaxYear(currentYear)
        val min = minDate ?: return
        val minCalendar = Calendar.getInstance().apply { time = min }
        yearMonthPicker?.setMinYear(minCalendar.get(Calendar.YEAR))
    }

    override fun getTitle(): String {
        return R.string.statement_choose_time.toResStr()
    }

    override fun onClose2() {
        // 不使用 FilterDialogFragment 的关闭按钮，关闭按钮放到自定义 Header 中显示
    }

    override fun onReset() {
        // Null arguments make setDefaultDates fall back to buildDefaultFromDate and now.
        setDefaultDates(null, null)
        cancelListener?.invoke(null, null)
        dismiss()
    }

    override fun onConfirm() {
        val startDate: Date? = mBinding.tvFrom.text.toString().parseDate(dateFormat)
        val endDate: Date? = mBinding.tvTo.text.toString().parseDate(dateFormat)
        // If either field does not parse, the dialog stays open without a message.
        if (startDate == null || endDate == null) return
        // An out-of-range pick shows a toast, then rewrites the fields with clamped values so the
        // user sees the corrected range; the dialog stays open.
        if (minDate != null && (startDate.before(minDate) || endDate.before(minDate))) {
            ToastUtil.showShortText(getString(R.string.trade_app_10_163))
            setConfirmDate(startDate, endDate)
            return
        }

        // Both branches reject the same from-after-to case; the selected field only decides which
        // message is shown.
        val isStartPick = mBinding.tvFrom.isSelected
        if (isStartPick) {
            if (startDate.after(endDate)) {
                ToastUtil.showShortText(getString(R.string.capital_record_dilog_start_bigger_than_stop))//提示：开始时间不能大于结束时间！
                return
            }
        } else {
            if (endDate.before(startDate)) {
                ToastUtil.showShortText(getString(R.string.end_time_smaller_than_begain))//结束时间不能小于开始时间！
                return
            }
        }

        setConfirmDate(startDate, endDate, invokeResult = true)

        dismiss()
    }

    override fun createFilterContent(): FilterPage {
        return contentHolder
    }

    /**
     * The listener receives the formatted, clamped strings, not Date objects, and is called only
     * when invokeResult is true.
     */
    fun setConfirmDate(fromDate: Date?, toDate: Date?, invokeResult: Boolean = false) {
        val (safeFrom, safeTo) = clampRange(fromDate, toDate)
        this.fromDate = safeFrom
        this.toDate = safeTo
        val fromText = getShowFormat(safeFrom)
        val toText = getShowFormat(safeTo)
        if (this::mBinding.isInitialized) {
            mBinding.tvFrom.text = fromText
            mBinding.tvTo.text = toText
        }

        if (invokeResult) {
            confirmListener?.invoke(fromText, toText)
        }
    }

    fun setDefaultDates(fromDate: Date?, toDate: Date?) {
        val defaultFrom = fromDate ?: buildDefaultFromDate()
        val defaultTo = toDate ?: Date()
        defaultFromDate = defaultFrom
        defaultToDate = defaultTo
        setConfirmDate(defaultFrom, defaultTo)
    }

    fun setCloseVisible(visible: Boolean) {
        closeVisible = visible
        updateCloseVisibility()
    }

    fun setMinDate(date: Date?) {
        val formatDate = date?.formatDate(dateFormat)
        // Formatting and parsing back with dateFormat makes minDate compare at the same precision
        // as dates parsed from the fields.
        minDate = formatDate?.parseDate(dateFormat)
        if (this::mBinding.isInitialized) {
            syncPickerYear()
            setConfirmDate(fromDate, toDate)
            // Re-clamps the stored range and moves the wheel to the still-selected field under the
            // new bounds.
            selectDateView(if (mBinding.tvFrom.isSelected) mBinding.tvFrom else mBinding.tvTo)
        }
    }

    fun getShowFormat(date: Date?): String {
        // A null date is passed on to formatDate, so what a null produces depends on that
        // extension.
        return clampToMinDate(date).formatDate(dateFormat)
    }

    fun setOnCloseListener(listener: (() -> Unit)?) {
        onCloseListener = listener
    }

    fun setOnConfirm(listener: ((startDate: String?, endDate: String?) -> Unit)?) {
        confirmListener = listener
    }

    fun setOnCancelListener(listener: ((startDate: String?, endDate: String?) -> Unit)?) {
        cancelListener = listener
    }

    /**设置时间选择器的时间*/
    fun setPickerTime(timeMillis: Long?) {
        selectedMillis = timeMillis
        yearMonthPicker?.let {
            val cd = Calendar.getInstance()
            cd.timeInMillis = timeMillis ?: System.currentTimeMillis()
            val year = cd.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based, and it is passed on as is.
            val month = cd.get(Calendar.MONTH)
            val day = cd.get(Calendar.DAY_OF_MONTH)
            val hour = cd.get(Calendar.HOUR_OF_DAY)
            val minute = cd.get(Calendar.MINUTE)
            it.setDateTime(year, month, day, hour, minute)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindCloseButton(view)
        updateCloseVisibility()
    }

    private fun bindCloseButton(root: View) {
        // Without the base dialog's close button, or if its parent is not a LinearLayout, no
        // custom header is added.
        val closeButton = root.findViewById<View?>(com.dordevo.common.R.id.close_btn) ?: return
        val header = closeButton.parent as? LinearLayout ?: return
        // Guards against adding the header twice to the same parent. A header left in another
        // parent is detached first.
        if (closeView?.parent === header) return

        (closeView?.parent as? ViewGroup)?.removeView(closeView)
        val headerBinding = LegacyHeaderBinding.inflate(LayoutInflater.from(requireContext()), header, false)
        headerBinding.tvLegacyLink.setOnClickListener {
            onCloseListener?.invoke()
            dismissAllowingStateLoss()
        }
        closeView = headerBinding.root
        // Inserted at the close button's index, so it sits just before that button.
        header.addView(closeView, header.indexOfChild(closeButton))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the next view creation inflates a fresh header instead of holding the
        // destroyed one.
        closeView = null
    }

    fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager, "StatementFilterDateDialog")
    }

    fun show(transaction: FragmentTransaction) {
        super.show(transaction, "StatementFilterDateDialog")
    }
}
