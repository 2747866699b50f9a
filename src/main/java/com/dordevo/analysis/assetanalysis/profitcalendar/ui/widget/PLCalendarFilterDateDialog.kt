/*
 * Shows a year-and-month picker inside a FilterDialogFragment, using two numeric wheels whose
 * ranges are limited by minDate and maxDate. DateFilterContent binds the layout and calls
 * setupViews, which builds the wheels and builds them again once the account open date arrives.
 * Turning a wheel updates selectedYear and selectedMonth and the title text, and onConfirm passes
 * that pair to the confirm listener. setConfirmDate and setInitDate may run before the view is
 * bound: they then only store the values, and setupWheels applies them later.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.widget

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import app.ui.binding.DatePickerBinding
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.calendarOf
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.defMinDate
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getMonth
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.getYear
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isMonthMode
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.trade.common.ext.toResStr
import com.draledor.stock.ext.getTimeZoneBeijing
import com.draledor.stock.ext.toDate
import com.draledor.stock.ui.dialog.FilterDialogFragment
import com.draledor.stock.ui.dialog.filter.FilterPage
import java.util.Date
import java.util.Locale
import kotlin.ranges.coerceAtMost
import wheel.NumericWheelAdapter

class PLCalendarFilterDateDialog : FilterDialogFragment() {
    private var confirmListener: ((year: Int, month: Int) -> Unit)? = null
    private var resetListener: ((year: Int, month: Int) -> Unit)? = null
    private lateinit var binding: DatePickerBinding
    private val homeParamsViewModel: ParamsChangedVM by activityViewModels()
    private val calendarParamsViewModel: PLCalendarParamsChangedVM by activityViewModels()
    private val today = Date()
    private var minDate = defMinDate
    private var maxDate = today
    private var initYear = 2016
    private var initMonth = 1
    /**
     * getMonth counts from zero here, hence the +1, so selectedMonth runs from 1 to 12.
     */
    private var selectedYear: Int = calendarOf(today).getYear()
    private var selectedMonth: Int = calendarOf(today).getMonth() + 1
    private val textSize = 21
    private val contentFactory by lazy { DateFilterContent(this) }

    /**
     * Computed again on every read from the current selectedYear, so it follows year changes.
     */
    private val monthBounds get() = getMonthBounds(selectedYear)
    private val minMonth get() = calendarOf(minDate).getMonth() + 1
    private val minYear get() = calendarOf(minDate).getYear()
    private val maxMonth get() = calendarOf(maxDate).getMonth() + 1
    private val maxYear get() = calendarOf(maxDate).getYear()
    private var cyclic: Boolean = false

    private val paramsChangedVM: PLCalendarParamsChangedVM get() = calendarParamsViewModel

    override fun createFilterContent(): FilterPage = contentFactory

    private fun createRangeAdapter(min: Int, max: Int) = RangeWheelAdapter(min, max)

    /**
     * Returns the first and last selectable month of a year. With minDate in March 2016 and
     * maxDate in August 2024, 2016 gives [3, 12], 2024 gives [1, 8] and 2020 gives [1, 12].
     */
    private fun getMonthBounds(year: Int): IntArray {
        return intArrayOf(getStartMonth(year), if (year == maxYear) maxMonth else 12)
    }

    private fun getStartMonth(year: Int): Int {
        return if (year == minYear) minMonth else 1
    }

    internal fun setupViews() {
        setupWheels()
        homeParamsViewModel.getAccountOpenDate {
            // An unparseable string falls back to defMinDate. The wheels are rebuilt because the
            // year range and the first year's months may have changed.
            minDate = it.toDate("yyyyMMdd", getTimeZoneBeijing(), Locale.getDefault()) ?: defMinDate
            setupWheels()
        }
        binding.tvDate.isSelected = true

        paramsChangedVM.getViewShowModeChangedLD().observe(viewLifecycleOwner) {
            binding.monthWheel.visibility = if (isMonthMode(it)) View.VISIBLE else View.GONE
        }
    }

    private fun setupWheels() {
        val min = minYear
        val max = maxYear
        binding.yearWheel.apply {
            setCyclic(this@PLCalendarFilterDateDialog.cyclic)
            setTextSize(this@PLCalendarFilterDateDialog.textSize.toFloat())
            adapter = createRangeAdapter(min, max)
            // If the kept position lies past the new range, it is moved to the last year and the
            // title is refreshed.
            if (currentItem > (max - min)) {
                currentItem = (max - min)
                selectedYear = max
                updateTitle(max, selectedMonth)
            }
            setOnItemSelectedListener {
                // Position 0 is minYear, so the year is the offset plus minYear.
                selectedYear = it + minYear
                // Passes the current month position so the month stays where it was when the new
                // year allows it; updateMonthWheel clamps it otherwise.
                updateMonthWheel(selectedYear, binding.monthWheel.currentItem)
                updateTitle(selectedYear, selectedMonth)
            }
        }
        val eds = monthBounds
        binding.monthWheel.apply {
            setCyclic(this@PLCalendarFilterDateDialog.cyclic)
            setTextSize(this@PLCalendarFilterDateDialog.textSize.toFloat())
            adapter = createRangeAdapter(eds[0], eds[1])
            setOnItemSelectedListener {
                // Positions count from the year's first month. In minYear with minMonth 3,
                // position 0 is March.
                selectedMonth = getStartMonth(selectedYear) + it
                updateTitle(selectedYear, selectedMonth)
            }
        }
        // Puts the stored selection back onto the newly built wheels without calling the confirm
        // listener.
        setConfirmDate(selectedYear, selectedMonth)
    }

    private fun updateMonthWheel(year: Int, selectedItem: Int) {
        val eds = getMonthBounds(year)
        binding.monthWheel.adapter = createRangeAdapter(eds[0], eds[1])
        // Moving from December (position 11) into a year with bounds [1, 8] clamps the position to
        // 7, which is August.
        val position = selectedItem.coerceAtMost(eds[1] - eds[0])
        binding.monthWheel.currentItem = position
        selectedMonth = position + getStartMonth(year)
        updateTitle(selectedYear, selectedMonth)
    }

    private fun selectWheelItems(year: Int, month: Int) {
        if (!this::binding.isInitialized) return
        // Wheel positions are offsets from minYear, and the month position is an offset from that
        // year's first month.
        binding.yearWheel.currentItem = year - minYear
        updateMonthWheel(year, month - getMonthBounds(year)[0])
    }

    private fun updateTitle(year: Int, month: Int) {
        if (!this::binding.isInitialized) return
        // In the default show mode the title shows year and month, so 2023 and 5 become "2023-05";
        // otherwise it shows only "2023".
        val text = if (paramsChangedVM.isDefaultShowMode()) {
            "%04d-%02d".format(year, month)
        } else {
            "%04d".format(year)
        }
        binding.tvDate.text = text
    }

    override fun getTitle(): String {
        return R.string.statement_choose_time.toResStr()
    }

    /**
     * Restores the stored initial year and month without calling the confirm listener, then
     * reports them to the reset listener.
     */
    override fun onReset() {
        setInitDate(initYear, initMonth)
        resetListener?.invoke(initYear, initMonth)
    }

    /**
     * Calls the confirm listener with the wheel selection before the dialog closes.
     */
    override fun onConfirm() {
        setConfirmDate(selectedYear, selectedMonth, true)
        dismiss()
    }

    override fun onClose2() {
    }

    fun setInitDate(year: Int, month: Int, invokeResult: Boolean = false) {
        this.initYear = year
        this.initMonth = month
        setConfirmDate(year, month, invokeResult)
    }

    /**
     * A null argument falls back to the default. The wheels are not rebuilt here, so new bounds
     * apply only the next time setupWheels runs.
     */
    fun setMinMaxDate(minData: Date? = defMinDate, maxDate: Date? = today) {
        minDate = minData ?: defMinDate
        this.maxDate = maxDate ?: today
    }

    /**
     * Before binding exists this only stores the values, because updateTitle and selectWheelItems
     * return early. The confirm listener runs only when invokeResult is true.
     */
    fun setConfirmDate(year: Int, month: Int, invokeResult: Boolean = false) {
        selectedYear = year
        selectedMonth = month
        updateTitle(year, month)
        selectWheelItems(year, month)
        if (invokeResult) confirmListener?.invoke(year, month)
    }

    fun setOnConfirm(l: ((year: Int, month: Int) -> Unit)?) {
        this.confirmListener = l
    }

    fun setOnReset(l: ((year: Int, month: Int) -> Unit)?) {
        this.resetListener = l
    }

    /**
     * indexOf turns a value into a wheel position by subtracting the start, so 2019 with start
     * 2016 gives 3. Anything that is not an Int gives -1.
     */
    class RangeWheelAdapter(min: Int, max: Int) : NumericWheelAdapter(min, max) {
        override fun indexOf(o: Any?): Int {
            if (o is Int) {
                return o - start
            }
            return -1
        }
    }

    fun show(fragmentManager: FragmentManager) {
        super.show(fragmentManager, "PLCalendarDateDialog")
    }

    fun show(transaction: FragmentTransaction) {
        super.show(transaction, "PLCalendarDateDialog")
    }

    //region FilterContent
    class DateFilterContent internal constructor(private val dialog: PLCalendarFilterDateDialog) : FilterPage() {
        override fun getLayoutResId(): Int = R.layout.ts_an_dialog_pl_calendar_date
        override fun initContentView(contentContainer: View?) {
            if (contentContainer is ViewGroup) {
                // Binds the first child of the container. binding must be set before setupViews,
                // which reads it immediately.
                dialog.binding = DatePickerBinding.bind(contentContainer.getChildAt(0))
                dialog.setupViews()
            }
        }

        override fun resetChecked() {}
        override fun cancelChecked() {}
    }
    //endregion
}
