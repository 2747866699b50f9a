/*
 * Holds the calendar configuration as one shared object that views read through its public fields.
 * init reads the NCalendar styleable attributes into color resource ids, sizes, enums, flags and
 * an animation duration, and then calls resolveColors to turn the stored ids into color ints. The
 * color int fields stay 0 until resolveColors has run. Calling resolveColors again re-reads all
 * five colors from the ids stored by the last init.
 */
package com.dordevo.calendar.ncalendar.common

import android.content.Context
import android.util.AttributeSet
import com.dordevo.calendar.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.dpToPx

/**
 * 日历配置属性
 */
object CalendarAttrs {
    /** Callers reach this object as `CalendarAttrs.instance`. */
    val instance: CalendarAttrs get() = this

    /**
     * This field and the four below it hold color resource ids, not colors, so resolveColors can
     * turn them into colors again later; each is 0 until init runs.
     */
    private var normalTextColorCurMonthRes = 0

    private var normalTextColorOtherMonthRes = 0

    private var selectedTextColorRes = 0

    private var selectedMaskColorRes = 0

    private var selectedOverlayColorRes = 0

    /**
     * A resolved color int set only by resolveColors; it is 0 before that call.
     */
    @JvmField
    var normalTextColorCurMonth = 0

    @JvmField
    var normalTextColorOtherMonth = 0

    @JvmField
    var selectedTextColor = 0

    @JvmField
    var selectedMaskColor = 0

    @JvmField
    var selectedCircleRadius = 0f

    /**
     * CalendarCollapseView reads this on each tap to choose which listener callback to call.
     */
    var currentModel: Model = Model.DAY

    var currentState: State = State.EXPANDED

    var defaultDayExpand = false
        private set

    var isDisplayNotThisMonthData = true
        private set

    var isDistinguishClickDates = false
        private set

    @JvmField
    var firstDayOfWeek: FirstDayOfWeek = FirstDayOfWeek.SUNDAY

    @JvmField
    var duration = 0

    @JvmField
    var rowHeight = 0f

    @JvmField
    var selectedOverlayColor: Int = 0

    /**
     * 将中间变量颜色转换成可直接使用的颜色
     */
    @JvmStatic
    fun resolveColors() {
        // Each lookup uses the id stored by init, so calling this before init looks up id 0.
        normalTextColorCurMonth = ResourceUtils.getColor(normalTextColorCurMonthRes)
        normalTextColorOtherMonth = ResourceUtils.getColor(normalTextColorOtherMonthRes)
        selectedTextColor = ResourceUtils.getColor(selectedTextColorRes)
        selectedMaskColor = ResourceUtils.getColor(selectedMaskColorRes)
        selectedOverlayColor = ResourceUtils.getColor(selectedOverlayColorRes)
    }

    /**
     * 从XML属性读取日历配置
     */
    @JvmStatic
    fun init(context: Context, attrs: AttributeSet?) {
        // With no XML attributes, once the fields have been set, every field keeps its current
        // value and the colors are not re-resolved; before that, the defaults are read.
        if (attrs == null && rowHeight != 0f) {
            return
        }
        // The typed array must be recycled once every value has been read from it, as done at the
        // end of init.
        val array = context.obtainStyledAttributes(attrs, R.styleable.NCalendar)
        normalTextColorCurMonthRes = array.getResourceId(R.styleable.NCalendar_normalTextColorByCurMonth, R.color.calendar_normal_text_color_cur_month_default)
        normalTextColorOtherMonthRes = array.getResourceId(R.styleable.NCalendar_normalTextColorByOtherMonth, R.color.calendar_normal_text_color_other_month_default)
        selectedTextColorRes = array.getResourceId(R.styleable.NCalendar_selectedTextColor, R.color.calendar_selected_text_color_default)
        selectedMaskColorRes = array.getResourceId(R.styleable.NCalendar_selectedMaskColor, R.color.calendar_selected_mask_color_default)
        selectedOverlayColorRes = array.getResourceId(R.styleable.NCalendar_selectedOverlayColor, R.color.calendar_selected_overlay_color_default)
        // Defaults are given in dp and turned into pixels through dpToPx, so 20 becomes 20 dp.
        selectedCircleRadius = array.getDimension(R.styleable.NCalendar_selectedCircleRadius, dpToPx(20f))
        // rowHeight is also the early-return check at the top of init, because after this line it
        // is non-zero unless the attribute itself is 0.
        rowHeight = array.getDimension(R.styleable.NCalendar_rowHeight, dpToPx(40f))
        // getString gives null when the attribute is absent, so a missing or unknown value falls
        // to the else branch.
        firstDayOfWeek = when (array.getString(R.styleable.NCalendar_firstDayOfWeek)) {
            "0" -> FirstDayOfWeek.SUNDAY
            "1" -> FirstDayOfWeek.MONDAY
            else -> FirstDayOfWeek.SUNDAY
        }
        // For example "1" selects WEEK, while a missing value or "3" gives DAY.
        currentModel = when (array.getString(R.styleable.NCalendar_defaultShowModel)) {
            "0" -> Model.DAY
            "1" -> Model.WEEK
            "2" -> Model.MONTH
            else -> Model.DAY
        }
        currentState = when (array.getString(R.styleable.NCalendar_defaultShowState)) {
            "0" -> State.EXPANDED
            "1" -> State.COLLAPSE
            else -> State.EXPANDED
        }
        defaultDayExpand = array.getBoolean(R.styleable.NCalendar_defaultDayExpand, false)
        isDisplayNotThisMonthData = array.getBoolean(R.styleable.NCalendar_isDisplayNotThisMonthData, true)
        isDistinguishClickDates = array.getBoolean(R.styleable.NCalendar_isDistinguishClickDates, false)
        // The duration is 240 when the attribute is not set.
        duration = array.getInt(R.styleable.NCalendar_duration, 240)
        array.recycle()
        // This runs last so the colors come from the ids that were just read.
        resolveColors()
    }
}
