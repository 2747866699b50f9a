/*
 * Shows a bottom dialog with year, month and day wheels for picking a date from the next calendar
 * day up to five years ahead, and returns it as epoch milliseconds through a callback. newInstance
 * stores the initial time in the arguments, handleBundle reads it back, and initViews builds the
 * wheels, wires their listeners and then calls setSelectedTime, which needs the wheels to exist.
 * Each wheel holds an index, and the real value is that index plus baseYear, minMonth or minDay.
 * The year and month listeners shift these minimums and rebuild the wheels below them, so no date
 * before the base day can be chosen.
 */
package com.dordevo.trade.placeorder.component.futurevaliddate

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.picker.lib.WheelView
import com.draledor.stock.ext.parseDate
import com.draledor.stock.ui.widget.dialogpop.BottomDialogFragment
import java.util.Calendar
import kotlin.math.max

class ValidDateSelectPopWindow : BottomDialogFragment() {

    companion object {
        fun newInstance(timeInMillis: Long?, callback: ((Long) -> Unit)?): ValidDateSelectPopWindow {
            return ValidDateSelectPopWindow().apply {
                arguments = Bundle().also {
                    // The key is left out when no time is given, so getLong in handleBundle yields
                    // 0. setSelectedTime then clamps that value to the first item of each wheel.
                    if (timeInMillis != null) it.putLong("TIME", timeInMillis)
                }
                setCallback(callback)
            }
        }

        fun show(fragmentManager: FragmentManager, timeInMillis: Long?, callback: ((Long) -> Unit)?) {
            newInstance(timeInMillis, callback).show(fragmentManager, "timePicker")
        }
    }

    private lateinit var yearWheel: WheelView
    private lateinit var monthWheel: WheelView
    private lateinit var dayWheel: WheelView

    private var callback: ((Long) -> Unit)? = null
    private var selectedTime: Long? = null

    fun setCallback(callback: ((Long) -> Unit)?) {
        this.callback = callback
    }

    /**
     * 下一个自然日
     */
    private val baseCalendar: Calendar = Calendar.getInstance().apply {
        // Tomorrow is the earliest selectable day. For example, on 31 December it rolls over to 1
        // January, so baseYear, baseMonth and baseDay all belong to the next year.
        add(Calendar.DAY_OF_MONTH, 1)
    }
    private val baseYear: Int = baseCalendar.get(Calendar.YEAR)
    /**
     * Calendar months are 0-based, so 1 is added to match the 1-based values that the wheels and
     * the date pattern use.
     */
    private val baseMonth: Int = baseCalendar.get(Calendar.MONTH) + 1
    private val baseDay: Int = baseCalendar.get(Calendar.DAY_OF_MONTH)

    /**
     * This is the month value at index 0 of the month wheel: baseMonth in the first year and 1 in
     * every later year.
     */
    private var minMonth = baseMonth

    /**
     * This is the day value at index 0 of the day wheel: baseDay only in the base month of the
     * first year, and 1 otherwise.
     */
    private var minDay = baseDay

    //起始日期下拉框显示。初始值月份和日期+1天（下一个自然日）
    private var startMonth = baseMonth

    private var startDay = baseDay

    /**
     * Converts a time to wheel indices by raising each part to the wheel's current minimum and
     * then subtracting that minimum, so a year before baseYear lands on index 0. A null time uses
     * the current moment. The lateinit wheels must already be set by initViews, or access throws.
     */
    fun setSelectedTime(time: Long?) {
        val calendar = Calendar.getInstance().apply {
            timeInMillis = time ?: System.currentTimeMillis()
        }
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1

        val day = calendar.get(Calendar.DAY_OF_MONTH)

        yearWheel.setCurrentItem(max(year, baseYear) - baseYear)
        monthWheel.setCurrentItem(max(month, minMonth) - minMonth)
        dayWheel.setCurrentItem(max(day, minDay) - minDay)
    }

    override fun handleBundle(arguments: Bundle) {
        selectedTime = arguments.getLong("TIME")
    }

    override fun initViews(viewGroup: View) {
        yearWheel = viewGroup.findViewById(R.id.year)
        monthWheel = viewGroup.findViewById(R.id.month)
        dayWheel = viewGroup.findViewById(R.id.day)



        //从当前自然日开始 当前+5年
        yearWheel.setAdapter(NumericWheelAdapter(baseYear, baseYear + 5))
        // The initial ranges assume the first year: months run from baseMonth to 12, and days run
        // from baseDay to the end of baseMonth.
        monthWheel.setAdapter(NumericWheelAdapter(baseMonth, 12))
        dayWheel.setAdapter(NumericWheelAdapter(baseDay, DaysInMonthUtil.daysInMonth(baseYear, baseMonth)))

        //年份改变，添加联动
        yearWheel.setOnItemSelectedListener { index ->
            //限制 月份是否从
            minMonth = if (index == 0) {
                // Only the first year is cut short and starts at baseMonth; every later year
                // offers all twelve months.
                baseMonth
            } else {
                1
            }

            //月份
            monthWheel.setAdapter(NumericWheelAdapter(minMonth, 12))
            yearWheel.currentItem = index

            //月份的index
            //如果月份item的数量由12变为了12之前，则将月份默认设置为第一项。
            val monthIndex: Int = if (monthWheel.currentItem > monthWheel.adapter.itemCount) 0 else monthWheel.currentItem

            //限制 天是否从
            minDay = if (minMonth + monthIndex == baseMonth && index == 0) {
                // Days start at baseDay only for baseMonth in the first year. For example, with a
                // base of 15 March, choosing March of the first year starts the days at 15, and
                // any other month starts them at 1.
                baseDay
            } else {
                1
            }

            //根据限制 minDay 和天数 来判断显示什么天
            dayWheel.setAdapter(NumericWheelAdapter(minDay, DaysInMonthUtil.daysInMonth(baseYear + index, minMonth + monthIndex)))
            // The current index is kept unless it exceeds the rebuilt adapter's item count, in
            // which case it falls back to 0. The month index above follows the same rule, so index
            // 5 on a three-item month wheel becomes 0.
            dayWheel.currentItem = if (dayWheel.currentItem > dayWheel.adapter.itemCount) 0 else dayWheel.currentItem
        }
        // 月份改变，添加联动
        monthWheel.setOnItemSelectedListener { index ->
            //  minMonth计算出真实月
            minDay = if (minMonth + index == baseMonth) {
                // Year index 0 is the base year, so only there is the day floor raised to baseDay.
                if (yearWheel.currentItem == 0) {
                    baseDay
                } else {
                    1
                }
            } else {
                1
            }
            monthWheel.currentItem = index

            //根据真实的年数，判断真实的天数
            dayWheel.setAdapter(NumericWheelAdapter(minDay, DaysInMonthUtil.daysInMonth(yearWheel.currentItem + baseYear, minMonth + index)))
            dayWheel.currentItem = if (dayWheel.currentItem > dayWheel.adapter.itemCount) 0 else dayWheel.currentItem
        }
        dayWheel.setOnItemSelectedListener { index ->
            dayWheel.currentItem = index
        }

        //设置不循环滚动
        yearWheel.setCyclic(false)
        monthWheel.setCyclic(false)
        dayWheel.setCyclic(false)

        // All wheels start at their first item before setSelectedTime moves them to the passed
        // time.
        yearWheel.currentItem = 0
        monthWheel.currentItem = 0
        dayWheel.currentItem = 0

        setSelectedTime(selectedTime)

        viewGroup.findViewById<View>(R.id.confirmBtn).onMultiClickWithDefaults {
            callback?.let {
                // Rebuilds the date from each index plus its minimum. For example, indices 1, 0
                // and 4 with minMonth 1 and minDay 1 give year baseYear+1, month 1, day 5. If
                // parsing yields null, the current time is sent instead.
                val englishTimeFormat = parseDate(("" + (yearWheel.currentItem + baseYear) + "-" + (monthWheel.currentItem + minMonth) + "-" + (dayWheel.currentItem + minDay)), "yyyy-M-dd")
                it(englishTimeFormat?.time ?: System.currentTimeMillis())
            }
            // The dialog closes after a confirm whether or not a callback was set.
            dismiss()
        }
    }

    override fun title(): CharSequence {
        return ResourceUtils.getString(R.string.txt_condition_detail_endTime)
    }

    override fun getContentLayoutId(): Int = R.layout.trans_valid_date_select_pop_window
}
