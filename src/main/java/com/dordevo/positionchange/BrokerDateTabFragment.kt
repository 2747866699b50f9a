/*
 * Shows a row of date-range tabs above a child container and swaps in one child list per tab. The
 * child type is fixed by the broker-type argument: BrokerHoldStockListFragment for type 0,
 * otherwise BrokerHoldIndustryListFragment. Tabs other than index 4 store their index in the
 * activity-scoped BrokerHoldTabViewModel and show their cached child. Index 4 opens a bottom
 * date-range picker. In the picker, scrolling the wheels edits the start and end text fields,
 * Confirm writes those fields to the ViewModel and switches to child 4, and Cancel restores the
 * tab recorded when the picker was opened.
 */
package com.dordevo.positionchange

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.positionchange.binding.PcFragmentBrokerDateTabBinding
import app.position.PositionAnalysisTracker
import app.refresh.RefreshListener
import picker.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.positionchange.vm.BrokerHoldTabViewModel
import com.dordevo.widget.FontRadioButton
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.fragment.HsFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Implements RefreshListener only to pass refresh requests on to whichever child is currently
 * shown.
 */
@Instrumented
class BrokerDateTabFragment : HsFragment(), RefreshListener {
    companion object {
    }

    private lateinit var binding: PcFragmentBrokerDateTabBinding
    private var pickerView: TimePickerView? = null
    private var dateSelected: Boolean = false
    private var currentFragment: Fragment? = null
    private var brokerType = 0

    // ✅ 记录上一次 Tab
    private var lastTabIndex: Int = 0
    /**
     * Kept in a field so a tab handler can detach it while it re-checks a button in code and then
     * attach it again.
     */
    private var checkedChangeListener: RadioGroup.OnCheckedChangeListener? = null

    private val tabs: Array<String> = ResourceUtils.getStringArray2(R.array.tabs_broker_data)
    /**
     * Holds one child per tab index. getTabFragment fills slots lazily, and addInitialFragment
     * fills slot 0.
     */
    private val fragments: Array<Fragment?> = arrayOfNulls(tabs.size)
    /**
     * Scoped to the activity, so the tab type and confirmed dates outlive this fragment's view and
     * are shared with the children.
     */
    private val viewModel: BrokerHoldTabViewModel by activityViewModels()
    /**
     * Says which date field a wheel change writes to. It is not reset when the picker reopens, so
     * the wheel reopens on the last field the user edited.
     */
    private var selectingStart = true

    /**
     * Assigned in bindPickerLayout when the picker layout is built, and null until then.
     */
    private var startDateView: TextView? = null
    private var endDateView: TextView? = null

    /**
     * Copy of the ViewModel dates taken each time the picker opens. It is read only in
     * onPickerConfirm, as a fallback when a date view is null.
     */
    private var initialStartDate: String = ""
    private var initialEndDate: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The tabs and the picker are built here, but the first child is added in onViewCreated,
        // after the inflated root has been returned.
        binding = PcFragmentBrokerDateTabBinding.inflate(inflater, container, false)
        initTabs()
        initDatePicker()
        return binding.root
    }

    /**
     * Does nothing when no child is shown or the shown child is not a RefreshListener.
     */
    override fun onRefresh() {
        (currentFragment as? RefreshListener)?.onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addInitialFragment()
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // A missing key gives 0, which selects the stock-list children and the matching tracking
        // label.
        brokerType = args.getInt("args_broker_type", 0)
        return super.parseArgs(context, args)
    }

    private fun createTabFragment(): Fragment =
        if (brokerType == 0) {
            BrokerHoldStockListFragment()
        } else {
            BrokerHoldIndustryListFragment()
        }

    /**
     * Reuses the cached child, or creates one with an empty argument Bundle and caches it, so
     * repeat clicks on a tab show the same instance. The index must be below tabs.size or the
     * array access throws.
     */
    private fun getTabFragment(index: Int): Fragment {
        return fragments[index] ?: createTabFragment().apply {
            arguments = Bundle()
            fragments[index] = this
        }
    }

    /**
     * Used only as the tracking label in notifyVisible.
     */
    private fun getTabName(): String = if (brokerType == 0) "持仓个股" else "行业分布"

    /* ================= Tab 初始化 ================= */

    private fun initTabs() {
        // Buttons are added in array order, so a tab's array index equals its child index in the
        // group. syncTabSelection, setTabBold and the checked listener all rely on this.
        tabs.forEachIndexed { index, tabName ->
            val rb = XMLParseInstrumentation.inflate(
                layoutInflater,
                R.layout.pc_item_tab_broker_date,
                binding.rgDateList,
                false
            ) as RadioButton

            if (rb is FontRadioButton) {
                rb.setForbidFontChange(true) // ✅ 禁止字体变化
            }
            rb.text = tabName
            binding.rgDateList.addView(rb)

            // This check happens before checkedChangeListener is installed, so it does not bold
            // anything. Bolding is done explicitly at the end of this method.
            if (index == 0) binding.rgDateList.check(rb.id)

            // Clicking the custom-range tab does not change the tab type or the child; it only
            // prepares and opens the picker.
            if (4 == index) {
                rb.setOnClickListener {
                    // ✅ 记录上一个 tab
                    lastTabIndex = viewModel.getTabType()

                    // ✅ UI 立即同步
                    binding.rgDateList.setOnCheckedChangeListener(null)
                    // The click has already checked index 4. Re-checking the ViewModel's tab,
                    // which is still the old one, keeps the group on that tab until Confirm.
                    // Because the listener is detached, this change does not run the bolding
                    // listener.
                    syncTabSelection()
                    binding.rgDateList.setOnCheckedChangeListener(checkedChangeListener)

                    // Refills the picker fields and the wheel from the last confirmed ViewModel
                    // dates before the picker is used.
                    updatePickerDates()
                }
            } else {
                // Stores the index as the tab type first, then shows that tab's cached child,
                // creating it on first use.
                rb.setOnClickListener {
                    val fragment = getTabFragment(index)
                    viewModel.setTabType(index)
                    switchFragment(fragment)
                }
            }
        }

        // ✅ 监听 Tab 切换，加粗选中项
        checkedChangeListener = RadioGroup.OnCheckedChangeListener { group, checkedId ->
            val index = (0 until group.childCount)
                .firstOrNull { group.getChildAt(it).id == checkedId }
                ?: 0
            // If checkedId matches no child (for example -1 after the group is cleared), index 0
            // is bolded.
            setTabBold(group, index)
        }
        binding.rgDateList.setOnCheckedChangeListener(checkedChangeListener)

        // ✅ 初始加粗当前 Tab
        if (viewModel.getTabType() != 0) {
            // Both branches bold the ViewModel's tab type. After recreation, the bold can follow a
            // stored tab while index 0 is still checked; notifyVisible later re-checks the
            // matching button.
            setTabBold(binding.rgDateList, viewModel.getTabType())
        } else {
            setTabBold(binding.rgDateList, 0)
        }
    }

    /* ================= DatePicker ================= */

    private fun initDatePicker() {
        /* 构建选择器 */
        val nowCalendar = Calendar.getInstance()
        val maxYear = nowCalendar[Calendar.YEAR]
        val maxMonth = nowCalendar[Calendar.MONTH]
        val startCalendar = Calendar.getInstance()
        // The selectable range runs from day 1 of the current month one year back to yesterday.
        // For example, in month M of year Y the start is day 1 of M in Y-1. Calendar months are
        // zero-based, but the same field is read and written, so there is no shift.
        startCalendar[maxYear - 1, maxMonth] = 1
        val endCalendar = Calendar.getInstance()
        endCalendar.add(Calendar.DAY_OF_MONTH, -1)

        // The submit callback ignores its date. Dates arrive through the time-select-change
        // listener on every wheel change and go to applyPickedDate. Only the year, month and day
        // wheels are shown, and their labels are blank when English is selected.
        pickerView = TimePickerBuilder(
            context
        ) { date: Date?, v: View? -> ignoreDateSelect(date, v) }
            .setTimeSelectChangeListener { date: Date? -> onPickerDateSelected(this, date) }
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .setLabel(
                if (LanguageUtils.isEnglishSelected()) "" else ResourceUtils.getStringById(R.string.pickerview_year),
                if (LanguageUtils.isEnglishSelected()) "" else ResourceUtils.getStringById(R.string.pickerview_month),
                if (LanguageUtils.isEnglishSelected()) "" else ResourceUtils.getStringById(R.string.pickerview_day),
                "", "", ""
            )
            .isDialog(true)
            .setOnClickListener { v: View? -> onPickerBackgroundClick(v) }
            .setBgColor(ResourceUtils.getColor(R.color.hs_foreground)) // background color
            .setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            .setRangeDate(startCalendar, endCalendar) // 可选日期区间设置
            .setLayoutRes(
                R.layout.pc_broker_hold_picker_time
            ) { v: View ->
                bindPickerLayout(
                    this,
                    v
                )
            }
            .build()
        val dialog: Dialog = pickerView!!.dialog

        // These full-width, bottom-aligned params with zero side margins are set on the view
        // returned by k(). Together with the window's bottom gravity below, they pin the picker to
        // the bottom edge.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM
        )
        params.leftMargin = 0
        params.rightMargin = 0
        pickerView!!.k().setLayoutParams(params)

        val dialogWindow = dialog.window
        dialogWindow?.apply {
            setWindowAnimations(com.bigkoo.pickerview.R.style.picker_view_slide_anim) //修改动画样式
            setGravity(Gravity.BOTTOM) //改成Bottom,底部显示
            setDimAmount(0.1f)
        }
    }

    /**
     * Receives the custom layout and keeps the start and end fields in fragment fields, so
     * applyPickedDate and updatePickerDates can reach them later.
     */
    private fun bindPickerLayout(fragment: BrokerDateTabFragment, v: View) {
        v.findViewById<View>(R.id.ll_root).background = DrawableUtils2.solidRoundRectRadii(ResourceUtils.getColor(R.color.hs_foreground), dpToPx(15f), dpToPx(15f), 0F, 0F)
        val confirm = v.findViewById<View>(R.id.tv_confirm)
        val reset = v.findViewById<View>(R.id.tv_reset)
        val cancel = v.findViewById<View>(R.id.iv_close)

        confirm.background =
            DrawableUtils2.solidRoundRect(ResourceUtils.getColor(R.color.hs_accent),
                dpToPx(8F))
        fragment.startDateView = v.findViewById(R.id.tv_start_date)
        fragment.endDateView = v.findViewById(R.id.tv_end_date)
        val startBottomLine = v.findViewById<View>(R.id.v_start_bottom_line)
        val endBottomLine = v.findViewById<View>(R.id.v_end_bottom_line)

        // Both fields start from the ViewModel's confirmed dates.
        fragment.startDateView?.text = fragment.viewModel.startDate
        fragment.startDateView?.setOnClickListener { view: View ->
            onStartDateClick(fragment, startBottomLine, endBottomLine, view)
        }
        fragment.endDateView?.text = fragment.viewModel.endDate
        fragment.endDateView?.setOnClickListener { view: View ->
            onEndDateClick(fragment, endBottomLine, startBottomLine, view)
        }
        confirm.setOnClickListener { view: View ->
            onPickerConfirm(fragment, view)
        }
        cancel.setOnClickListener { view: View ->
            onPickerCancel(fragment, view)
        }
        reset.setOnClickListener { view: View ->
            onPickerReset(fragment, view)
        }
    }

    /**
     * applyPickedDate has already refused inverted ranges, so the fields normally hold an ordered
     * range. The fields are copied to the ViewModel, tab 4 is made current, and the group and bold
     * are re-synced.
     */
    private fun onPickerConfirm(fragment: BrokerDateTabFragment, view: View) {
        fragment.pickerView?.apply {
            f()

            val startDate = fragment.startDateView?.text?.toString()
                ?: fragment.initialStartDate
            val endDate = fragment.endDateView?.text?.toString()
                ?: fragment.initialEndDate

            // 写入 ViewModel
            fragment.viewModel.startDate = startDate
            // Both dates must be in the ViewModel before the tab type becomes 4 and the child
            // switches, so the refreshed child reads the new range.
            fragment.viewModel.endDate = endDate

            // 切到索引 4 的自定义 Tab
            fragment.viewModel.setTabType(4)
            val tabFragment: Fragment = fragment.getTabFragment(4)
            // When child 4 is created here, its add is only committed, not executed yet. So
            // isAdded below is false and no refresh call reaches it on that first confirm.
            fragment.switchFragment(tabFragment)

            // ✅ 同步 Tab → 加粗索引4
            fragment.syncTabSelection()
            fragment.setTabBold(fragment.binding.rgDateList, 4)

            // 通知刷新
            if (tabFragment.isAdded) {
                (tabFragment as? RefreshListener)?.onRefresh()
            }

        }
    }

    /**
     * Text edited in the fields stays there, but the ViewModel dates are untouched, and the next
     * call to updatePickerDates overwrites the fields.
     */
    private fun onPickerCancel(fragment: BrokerDateTabFragment, view: View) {
        // ✅ 关键：把 tabType 还原到 picker 打开前
        fragment.viewModel.setTabType(fragment.lastTabIndex)
        fragment.switchFragment(fragment.getTabFragment(fragment.lastTabIndex))
        // ✅ UI 同步 & 加粗（索引回退）
        fragment.syncTabSelection()
        fragment.setTabBold(fragment.binding.rgDateList, fragment.lastTabIndex)
        // 关闭 picker
        fragment.pickerView?.f()
    }

    /**
     * Puts both fields back to the last confirmed ViewModel dates. Neither the wheel position nor
     * selectingStart is changed.
     */
    private fun onPickerReset(fragment: BrokerDateTabFragment, view: View) {
        fragment.startDateView?.text  = fragment.viewModel.startDate
        fragment.endDateView?.text = fragment.viewModel.endDate
    }

    /**
     * Sends later wheel changes to the start field, highlights its underline, greys the end
     * underline, and moves the wheel to the date now shown in the start field.
     */
    private fun onStartDateClick(
        fragment: BrokerDateTabFragment,
        thisBottomLine: View,
        thatBottomLine: View,
        view: View
    ) {
        fragment.selectingStart = true
        thisBottomLine.setBackgroundColor(ResourceUtils.getColor(R.color.hs_accent))
        thatBottomLine.setBackgroundColor(ResourceUtils.getColor(R.color.cm_divider_3999))
        fragment.pickerView?.setDate(
            fragment.parseDateToCalendar(fragment.startDateView!!.text.toString())
        )
    }

    /**
     * Mirror of onStartDateClick for the end field, with the two underline roles swapped.
     */
    private fun onEndDateClick(
        fragment: BrokerDateTabFragment,
        thisBottomLine: View,
        thatBottomLine: View,
        view: View
    ) {
        fragment.selectingStart = false
        thisBottomLine.setBackgroundColor(ResourceUtils.getColor(R.color.hs_accent))
        thatBottomLine.setBackgroundColor(ResourceUtils.getColor(R.color.cm_divider_3999))
        fragment.pickerView?.setDate(
            fragment.parseDateToCalendar(fragment.endDateView!!.text.toString())
        )
    }

    private fun ignoreDateSelect(date: Date?, v: View?) {
        // 空处理
        return
    }

    private fun onPickerDateSelected(fragment: BrokerDateTabFragment, date: Date?) {
        fragment.applyPickedDate(date)
    }

    private fun onPickerBackgroundClick(v: View?) {
        // 空处理
    }

    /**
     * Checks the new date against the other field's text and falls back to the ViewModel when a
     * field view is null. For example, while editing the start with the end field at day 10 of a
     * month, picking day 12 of that month shows a toast and leaves the start text unchanged.
     */
    private fun applyPickedDate(date: Date?) {
        if (date == null) return

        val start = startDateView?.text?.toString() ?: viewModel.startDate
        val end   = endDateView?.text?.toString() ?: viewModel.endDate

        if (selectingStart) {
            // 起始日不能晚于结束日
            if (DateUtil2.isAfter(date, DateUtil2.parseDateOrNull(end, "yyyy-MM-dd"))) {
                ToastUtil.showShortText(getString(R.string.capital_record_dilog_start_bigger_than_stop))
                return
            }
            // Written as yyyy-MM-dd, the same pattern that parseDateToCalendar and the checks here
            // parse back.
            startDateView?.text = DateUtil2.formatDate(date, "yyyy-MM-dd")
            dateSelected = true
        } else {
            // 结束日不能早于起始日
            if (DateUtil2.isBefore(date, DateUtil2.parseDateOrNull(start, "yyyy-MM-dd"))) {
                ToastUtil.showShortText(getString(R.string.end_time_smaller_than_begain))
                return
            }
            endDateView?.text = DateUtil2.formatDate(date, "yyyy-MM-dd")
            dateSelected = true
        }
    }

    @SuppressLint("SimpleDateFormat")
    private fun parseDateToCalendar(dateStr: String): Calendar {
        val dateFormat: DateFormat =
            SimpleDateFormat("yyyy-MM-dd")
        var date: Date? = null
        try {
            date = dateFormat.parse(dateStr)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        val calendar = Calendar.getInstance()
        if (date != null) {
            calendar.time = date
        }
        return calendar
    }

    // 同步RadioGroup中选项到tabType
    private fun syncTabSelection() {
        // Checks the child at the ViewModel's tab type. An index outside 0 until childCount
        // changes nothing. If the checked listener is attached, the bold follows.
        for (i in 0 until binding.rgDateList.childCount) {
            if (i == viewModel.getTabType()) {
                binding.rgDateList.check(binding.rgDateList.getChildAt(i).id)
                return
            }
        }
    }

    // 选中的tab加粗显示
    private fun setTabBold(rg: RadioGroup, position: Int) {
        // Only the child at position gets fake bold text. A position outside the child range
        // clears bold from every button.
        for (i in 0 until rg.childCount) {
            val rb = rg.getChildAt(i) as RadioButton
            rb.paint.setFakeBoldText(i == position)
        }
    }


    /**
     * Hides the current child and adds or shows the target in a single transaction. If
     * currentFragment is null, nothing is committed but the target is still recorded. Children are
     * never removed, so each visited tab's child stays in the manager, hidden.
     */
    private fun switchFragment(targetFragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()

        // Runs earlier commits, such as the initial add, so that isAdded below reflects them and
        // the same child is not added twice.
        childFragmentManager.executePendingTransactions()

        if (!targetFragment.isAdded) {
            currentFragment?.let { transaction.hide(it).add(R.id.fl_fragment, targetFragment).commit() }
        } else {
            currentFragment?.let { transaction.hide(it).show(targetFragment).commit() }
        }

        currentFragment = targetFragment
    }

    /**
     * Always adds a new slot-0 child. If a nonzero tab type was stored, it then switches to that
     * tab. For example, with tab type 2: child 0 is added, pending work is executed, child 0 is
     * hidden, and child 2 is added.
     */
    private fun addInitialFragment() {
        val transaction = childFragmentManager.beginTransaction()
        val f = createTabFragment().also {
            fragments[0] = it
            it.arguments = Bundle()
        }
        transaction.add(R.id.fl_fragment, f)
            .commitAllowingStateLoss()
        currentFragment = f
        if (viewModel.getTabType() != 0) switchFragment(getTabFragment(viewModel.getTabType()))
    }

    // 以当前 ViewModel 为时间源恢复控件
    private fun updatePickerDates() {
        // 记录初始值
        initialStartDate = viewModel.startDate
        // These copies feed only the null-view fallback in onPickerConfirm.
        initialEndDate   = viewModel.endDate

        startDateView?.text = viewModel.startDate
        endDateView?.text   = viewModel.endDate

        pickerView?.v()

        // The wheel opens on the date of the field that selectingStart currently points at.
        if (selectingStart) {
            pickerView?.setDate(parseDateToCalendar(viewModel.startDate))
        } else {
            pickerView?.setDate(parseDateToCalendar(viewModel.endDate))
        }
    }

    /**
     * Each time the fragment becomes visible, the button matching the stored tab type is
     * re-checked. Then a view event is tracked with the tab label, the broker code, the default
     * keep code and an empty fourth argument.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        syncTabSelection()
        PositionAnalysisTracker.trackBrokerOverviewView(
            getTabName(),
            viewModel.brokerCode.value,
            viewModel.defaultKeepCode,
            ""
        )
    }
}
