/*
 * Hosts a calendar widget that stacks a quick-choice row, a range display, a prev/next title bar
 * and a calendar view, all inflated into this layout through one view binding. XML attributes are
 * read once in init and turned into calls to the public setters, which forward to the calendar
 * view or toggle child visibility. Selection rules such as min/max range, multi-select size and
 * range mixing live in a lazily built CalendarSettings. setSelectMode reads those settings, so
 * they must be updated before the mode is applied. Selected dates come back out as Date values
 * converted with the calendar time zone.
 */
package com.dordevo.hs_design_token.widget.calendar.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.withStyledAttributes
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTConstraintLayout
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.calendar.ext.getCalendarTimeZone
import com.dordevo.hs_design_token.widget.choice.DTChoiceComponents
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import java.util.Date
import viewbinding.CalendarComponentsBinding

/**
 * 日历组件
 * 包括快捷选择项、当前选择日期范围显示、日历视图、标题日历切换
 */
@Instrumented
class DTCalendarComponents @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : DTConstraintLayout(context, attrs, defStyleAttr), DTMarker {

    companion object {

        /**
         * 选择模式：
         * 默认
         */
        const val SELECT_MODE_DEFAULT = 0

        /**
         * 单选
         */
        const val SELECT_MODE_SINGLE = 1

        /**
         * 范围选择
         */
        const val SELECT_MODE_RANGE = 2

        /**
         * 多选
         */
        const val SELECT_MODE_MULTI = 3

        /**
         * 快捷选择：按权重显示
         */
        const val QUICK_SELECT_MODE_WEIGHT = 0

        /**
         * 快捷选择：可水平滑动
         */
        const val QUICK_SELECT_MODE_SCROLL = 1

        /**
         * 周起始日 周日
         */
        const val WEEK_START_WITH_SUN = 1

        /**
         * 周起始日 周一
         */
        const val WEEK_START_WITH_MON = 2

        /**
         * 周起始日 周六
         */
        const val WEEK_START_WITH_SAT = 7

        // 月份视图展示模式
        /**
         * 展示所有的月份数据
         */
        const val MODE_ALL_MONTH = 0

        /**
         * 只展示当前月份的数据
         */
        const val MODE_ONLY_CURRENT_MONTH = 1

        /**
         * 固定模式
         */
        const val MODE_FIT_MONTH = 2

        /**
         * 年份最小值
         */
        const val MIN_YEAR = 1971

        /**
         * 年份最大值
         */
        const val MAX_YEAR = 2055

    }


    /**
     * Passing this as the parent attaches the inflated views to this layout. Property initializers
     * run in declaration order before the init block at the end of the class, so the binding
     * already exists when applyAttributes runs.
     */
    private val viewBinding: CalendarComponentsBinding =
        CalendarComponentsBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Built on first access, from the already inflated binding. During construction that happens
     * inside applyAttributes, either when a range or multi select mode reads limits or at the
     * final applySettings call.
     */
    private val calendarSettingsLazy: Lazy<CalendarSettings> = lazy {
        CalendarSettings(viewBinding)
    }

    /**
     * 日历设置
     */
    val calendarSettings: CalendarSettings
        get() = calendarSettingsLazy.value


    /**
     * 快捷选择组件
     */
    val quickChoice: DTChoiceComponents
        get() = viewBinding.quickChoiceComponents

    /**
     * 范围选择组件
     */
    val rangeSelector: DTRangeSelector
        get() = viewBinding.rangeSelector

    /**
     * 当前月份日历高度
     */
    val currMonthViewHeight: Int
        get() = viewBinding.calendarView.getRealViewHeight()

    /**
     * 获取所选范围起始结束日期
     */
    val rangeSelectedList: List<Date>
        get() = viewBinding.calendarView.selectCalendarRange.map {
            // Each selected calendar entry becomes one Date, converted in the calendar time zone
            // rather than the device default. An empty selection yields an empty list.
            calendarSettings.toDate(it, getCalendarTimeZone())
        }

    /**
     * 设置当前日历展示模式
     */
    fun setMonthViewShowMode(showMode: Int) {
        // Values outside the three MODE_ constants match no branch, so the current show mode stays
        // unchanged.
        when (showMode) {
            MODE_ALL_MONTH -> {
                viewBinding.calendarView.setAllMode()
            }
            MODE_ONLY_CURRENT_MONTH -> {
                viewBinding.calendarView.setOnlyCurrentMode()
            }
            MODE_FIT_MONTH -> {
                viewBinding.calendarView.setFixMode()
            }
        }
    }

    /**
     * 设置当前日历选择模式，可指定自定义月视图类（须直接继承对应模式的月视图类）
     */
    fun setSelectMode(
        selectMode: Int,
        customMothView: Class<out Any>? = null
    ) {
        val calendarView = viewBinding.calendarView

        // Any value other than SELECT_MODE_MULTI or SELECT_MODE_RANGE falls into single selection,
        // including SELECT_MODE_DEFAULT (0) and unknown ints.
        when (selectMode) {
            // The month view class is set before the selection mode. A custom class is kept only
            // when its direct superclass is exactly DTMultiMonthView. A subclass of a subclass, or
            // an unrelated class, silently falls back to DTMultiMonthView itself.
            SELECT_MODE_MULTI -> {
                calendarView.apply {
                    setMonthView(
                        customMothView?.takeIf { it.superclass == DTMultiMonthView::class.java }
                            ?: DTMultiMonthView::class.java
                    )
                    setSelectMultiMode()
                    // The limit is read from calendarSettings each time the mode is applied, so
                    // changes to the settings take effect only when this is called again.
                    setMaxMultiSelectSize(calendarSettings.maxMultiSelectSize())
                }
            }
            SELECT_MODE_RANGE -> {
                calendarView.apply {
                    setMonthView(
                        customMothView?.takeIf { it.superclass == DTRangeMonthView::class.java }
                            ?: DTRangeMonthView::class.java
                    )
                    setSelectRangeMode()
                    // The min and max range and the mix flag come from calendarSettings as they
                    // are at this moment. This is why setRangeSelectMode writes the settings
                    // first.
                    setSelectRange(calendarSettings.minRange(), calendarSettings.maxRange())
                    setRangeSelectMix(calendarSettings.rangeSelectMix)
                }
            }
            else -> {
                calendarView.apply {
                    setMonthView(
                        customMothView?.takeIf { it.superclass == DTMonthView::class.java }
                            ?: DTMonthView::class.java
                    )
                    setSelectSingleMode()
                }
            }
        }
    }

    /**
     * 范围选择模式
     * @param minRange 最小可选择范围
     * @param maxRange 最大可选择范围
     * @param rangeSelectMix 范围选择混合设置
     */
    fun setRangeSelectMode(
        minRange: Int = calendarSettings.minRange(),
        maxRange: Int = calendarSettings.maxRange(),
        rangeSelectMix: Boolean = calendarSettings.rangeSelectMix
    ) {
        // Defaults read the current settings, so any argument left out keeps its present value.
        // The settings are written before setSelectMode, which reads them back. Because no custom
        // class is passed, a previously installed custom range month view is replaced by
        // DTRangeMonthView.
        calendarSettings.updateMinRange(minRange)
        calendarSettings.updateMaxRange(maxRange)
        calendarSettings.updateRangeSelectMix(rangeSelectMix)
        setSelectMode(SELECT_MODE_RANGE)
    }

    fun setSelectedDateFlag(start: String?, end: String?) {
        viewBinding.calendarView.setSelectedDateFlag(start, end)
    }

    /**
     * 设置是否显示快捷选择组件
     */
    fun showQuickChoice(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden component takes no space in the layout.
        viewBinding.quickChoiceComponents.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置是否显示范围选择组件
     */
    fun showRangeSelector(isShow: Boolean) {
        viewBinding.rangeSelector.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 设置是否显示标题栏
     */
    fun showTitleBar(isShow: Boolean) {
        // Only the two arrow images and the year-month text change visibility.
        viewBinding.imgBtnPre.visibility = if (isShow) View.VISIBLE else View.GONE
        viewBinding.imgBtnNext.visibility = if (isShow) View.VISIBLE else View.GONE
        viewBinding.tvYearMonth.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * 上一月
     */
    @SensorsDataInstrumented
    private fun onPreClick(view: View) {
        // The MethodInfo enter and end calls bracket the whole handler, with the scroll and the
        // analytics click tracking in between.
        MethodInfo.onClickEventEnter(view, DTCalendarComponents::class.java)
        viewBinding.calendarView.scrollToPre(true)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    /**
     * 下一月
     */
    @SensorsDataInstrumented
    private fun onNextClick(view: View) {
        MethodInfo.onClickEventEnter(view, DTCalendarComponents::class.java)
        viewBinding.calendarView.scrollToNext(true)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun applyAttributes(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) {
        // withStyledAttributes recycles the TypedArray after the block, so every attribute is read
        // inside it.
        context.withStyledAttributes(
            attrs,
            R.styleable.DTCalendarComponents,
            defStyleAttr
        ) {
            // If the attribute is absent, single selection is used, not SELECT_MODE_DEFAULT.
            setSelectMode(
                getInt(
                    R.styleable.DTCalendarComponents_dt_calendar_select_mode,
                    SELECT_MODE_SINGLE
                )
            )
            showQuickChoice(
                getBoolean(
                    R.styleable.DTCalendarComponents_dt_calendar_show_quick_choice,
                    false
                )
            )
            showTitleBar(
                getBoolean(
                    R.styleable.DTCalendarComponents_dt_calendar_show_title_bar,
                    true
                )
            )
            showRangeSelector(
                getBoolean(
                    R.styleable.DTCalendarComponents_dt_calendar_show_range_selector,
                    false
                )
            )
            val fromText =
                getString(R.styleable.DTCalendarComponents_dt_calendar_range_start_def_text)
            val toText =
                getString(R.styleable.DTCalendarComponents_dt_calendar_range_end_def_text)

            // A null or blank attribute leaves the range selector's existing start and end text
            // untouched.
            if (!fromText.isNullOrBlank()) {
                viewBinding.rangeSelector.setStartText(fromText)
            }
            if (!toText.isNullOrBlank()) {
                viewBinding.rangeSelector.setEndText(toText)
            }
            setMonthViewShowMode(
                getInt(
                    R.styleable.DTCalendarComponents_dt_calendar_month_view_show_mode,
                    MODE_ALL_MONTH
                )
            )

            /**
             * 标识开始日期和结束日期
             */
            val selectedFromFlag =
                getString(R.styleable.DTCalendarComponents_dt_calendar_selected_start_date_flag)
            val selectedToFlag =
                getString(R.styleable.DTCalendarComponents_dt_calendar_selected_end_date_flag)

            // Flags are applied only as a pair. If just one of start or end is set in XML, neither
            // is passed to the calendar view.
            if (!selectedFromFlag.isNullOrBlank() && !selectedToFlag.isNullOrBlank()) {
                setSelectedDateFlag(selectedFromFlag, selectedToFlag)
            }

        }

        // Runs after all attribute-driven setters, outside the styled-attributes block. It also
        // forces the lazy settings to be created if no earlier step did.
        calendarSettings.applySettings()
    }

    /**
     * This is only called after inflation from XML. The previous and next click listeners are
     * also bound in init, so views created in code get them too.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        viewBinding.layerBtnPre.setOnClickListener(this::onPreClick)
        viewBinding.layerBtnNext.setOnClickListener(this::onNextClick)
    }

    init {
        // Runs after all property initializers, because the init block is the last member in the
        // class body, so viewBinding and the settings delegate are ready.
        applyAttributes(context, attrs, defStyleAttr)
        bindClickListeners()
    }
}
