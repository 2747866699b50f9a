/*
 * A ConstraintLayout that hosts a wheel picker, either a list of string options or a date/time
 * wheel, and paints a rounded highlight band behind its centre row. At construction, styled
 * attributes fill the fields for colours, typography strings, row height, item gap and mode. These
 * fields are only copied into a builder when showPeriodPicker or showTimePicker runs, so they must
 * be set before that call. Each show call builds a picker with this layout as its decor view,
 * shows it and stores it in pickerView, which onDraw then uses to place the band. Selections reach
 * the caller's lambda through small private adapters.
 */
package com.dordevo.hs_design_token.widget.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.dordevo.hs_design_token.R
import com.dordevo.hs_design_token.widget.DTMarker
import com.dordevo.hs_design_token.widget.wheel.pickerview.view.BasePickerView
import com.dordevo.hs_design_token.widget.wheel.wheelview.WheelView
import picker.builder.OptionsPickerBuilder
import picker.builder.TimePickerBuilder
import java.util.Calendar
import java.util.Date

class DTWheelDatePicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr), DTMarker {
    /**
     * Fallbacks read from resources once at construction; applyAttributes uses them when an XML
     * attribute is absent, so the literal initial values of the mutable fields below are
     * overwritten during init.
     */
    private val defaultCenterTypography: String = context.getString(R.string.en_single_f_e_s)
    private val defaultCenterTextColor: Int =
        ContextCompat.getColor(context, R.color.color_datepicker_date_text_default)
    private val defaultOuterTextColor: Int =
        ContextCompat.getColor(context, R.color.color_datepicker_date_text_disable)
    private val defaultIndicatorColor: Int =
        ContextCompat.getColor(context, R.color.color_datepicker_date_mask_bg_active)
    private val defaultIndicatorRadius: Int =
        resources.getDimensionPixelSize(R.dimen.radius_datepicker_roll_bg)
    private val defaultCenterItemHeight = resources.getDimensionPixelSize(R.dimen.height_datepicker_roll_bg)
    // 日期模式
    private var mode = WheelMode.Period
    private var outerTypography: String = ""
    private var outerTextColor: Int = Color.GRAY
    private var centerTypography: String = ""
    private var centerTextColor: Int = Color.BLACK
    /**
     * 48 only holds until init, which replaces it with dt_centerItemHeight or the resource
     * default.
     */
    private var centerItemHeight: Int = 48
    /**
     * Holds the picker from the latest show call; onDraw paints nothing while it is null, and each
     * new show call replaces it.
     */
    private var pickerView: BasePickerView? = null
    private var paddingHorizontal: Int = 0
    // 选中项背景
    @ColorInt
    private var indicatorColor = 0
    private var indicatorRadius = 0f
    /**
     * Pixel gap that showTimePicker applies as the right margin of the first wheel and the left
     * margin of the last; it stays 0 unless dt_wp_item_gap is set.
     */
    private var itemGap = 0
    private var showTopBar = false
    /**
     * Shared with indicatorRect by every onDraw pass; init fixes the style to FILL and onDraw
     * refreshes the colour from indicatorColor each time.
     */
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val indicatorRect = RectF()

    init {
        applyAttributes(context, attrs, defStyleAttr)
        indicatorPaint.style = Paint.Style.FILL
    }

    /**
     * Reads the DTWheelDatePicker styleable into the fields through the public setters, falling
     * back to the resource defaults above; the TypedArray is recycled at the end, so it cannot be
     * read afterwards.
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.DTWheelDatePicker, defStyleAttr, 0)

        // dt_typography sets the centre typography first; a null string is stored as empty by
        // setCenterTextTypography.
        if (a.hasValue(R.styleable.DTWheelDatePicker_dt_typography)) {
            a.getString(R.styleable.DTWheelDatePicker_dt_typography).let {
                setCenterTextTypography(it)
            }
        } else {
            setCenterTextTypography(defaultCenterTypography)
        }
        //中间2级文字
        setCenterTextColor(
            a.getColor(
                R.styleable.DTWheelDatePicker_dt_textColorCenter,
                defaultCenterTextColor
            )
        )
        // dt_textTypographyCenter overrides the value chosen above; when it is absent, the current
        // centerTypography is passed back, so dt_typography or the default is kept.
        setCenterTextTypography(a.getString(R.styleable.DTWheelDatePicker_dt_textTypographyCenter) ?: centerTypography)
        //外部1级文字
        setOuterTextColor(
            a.getColor(
                R.styleable.DTWheelDatePicker_dt_textColorOuter,
                defaultOuterTextColor
            )
        )
        // A missing dt_textTypographyOuter gives null, which becomes an empty outer typography.
        setOuterTextTypography(a.getString(R.styleable.DTWheelDatePicker_dt_textTypographyOuter))
        setIndicatorBg(
            a.getColor(
                R.styleable.DTWheelDatePicker_dt_centerIndicatorColor,
                defaultIndicatorColor
            ),
            a.getDimensionPixelSize(
                R.styleable.DTWheelDatePicker_dt_centerIndicatorRadius,
                defaultIndicatorRadius
            ).toFloat()
        )
        setCenterItemHeight(
            a.getDimensionPixelSize(
                R.styleable.DTWheelDatePicker_dt_centerItemHeight,
                defaultCenterItemHeight
            )
        )
        // 边缘2级文字透明度渐变
        setAlphaGradient(a.getBoolean(R.styleable.DTWheelDatePicker_dt_alphaGradient, true))

        //单位显示
        setLabel(a.getString(R.styleable.DTWheelDatePicker_dt_label))
        setLabelFollow(a.getBoolean(R.styleable.DTWheelDatePicker_dt_isLabelFollow, false))
        // The default is the current mode's ordinal (Period, 0); an ordinal outside WheelMode
        // falls back to Period through find.
        setPickerMode(
            WheelMode.find(
                a.getInt(
                    R.styleable.DTWheelDatePicker_dt_pickerMode,
                    mode.ordinal
                )
            )
        )

        // Used as both start and end padding, replacing any XML start/end padding while keeping
        // top and bottom; onDraw insets the band by the resulting left and right padding.
        paddingHorizontal = a.getDimensionPixelSize(R.styleable.DTWheelDatePicker_dt_paddingHorizontal, 0)
        setPaddingRelative(paddingHorizontal, paddingTop, paddingHorizontal, paddingBottom)

        itemGap = a.getDimensionPixelSize(R.styleable.DTWheelDatePicker_dt_wp_item_gap, itemGap)
        showTopBar = a.getBoolean(R.styleable.DTWheelDatePicker_dt_wp_show_top_bar, showTopBar)
        // After recycling, drawing is switched on: a ViewGroup skips onDraw by default, and
        // without that the band would never be painted.
        a.recycle()
        //设置背景需要重写该方法
        this.setWillNotDraw(false)
    }

    /**
     * Adapts the builders' listener shapes to the caller's single-index callback: only the
     * first-level index is forwarded, the other indexes and the view are dropped, and a null
     * callback does nothing.
     */
    private fun invokeIntCallbackWithView(callback: ((index: Int) -> Unit)?, index: Int, index2: Int, index3: Int, v: View?) {
        callback?.invoke(index)
    }

    private fun invokeIntCallback(callback: ((index: Int) -> Unit)?, index: Int, index2: Int, index3: Int) {
        callback?.invoke(index)
    }

    /**
     * Date counterparts of the adapters above; they forward the date and ignore the view.
     */
    private fun invokeDateCallbackWithView(callback: ((date: Date) -> Unit)?, date: Date?, view: View?) {
        callback?.invoke(date!!)
    }

    private fun invokeDateCallback(callback: ((date: Date) -> Unit)?, date: Date?) {
        callback?.invoke(date!!)
    }

    /**
     * Sets the wheel's right margin to itemGap and reassigns the params so the layout is redone;
     * the wheel's layoutParams must be MarginLayoutParams, or the cast throws ClassCastException.
     */
    private fun applyRightMargin(picker: DTWheelDatePicker, view: WheelView) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).also { paramas ->
            paramas.rightMargin = picker.itemGap
            view.layoutParams = paramas
        }
    }

    /**
     * Mirror of applyRightMargin for the left margin.
     */
    private fun applyLeftMargin(picker: DTWheelDatePicker, view: WheelView) {
        (view.layoutParams as ViewGroup.MarginLayoutParams).also { paramas ->
            paramas.leftMargin = picker.itemGap
            view.layoutParams = paramas
        }
    }

    private fun setPickerMode(mode: WheelMode) {
        this.mode = mode
    }

    fun setAlphaGradient(gradient: Boolean) {
    }

    /**
     * Paints the band under the children, since a ViewGroup draws its children after onDraw.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pickerView?.let { p ->
            p.getContentView()?.let { wp ->
                indicatorRect.setEmpty()
                // Despite the name, this is a vertical midpoint in the parent's coordinates: with
                // top 100 and height 300 it is 250, so a 48 px centerItemHeight gives a band from
                // 226 to 274, spanning the width between the paddings.
                val centerX = wp.top + wp.height / 2F
                indicatorPaint.color = indicatorColor
                indicatorRect.set(
                    paddingLeft.toFloat(),
                    centerX - centerItemHeight / 2F,
                    (width - paddingRight).toFloat(),
                    centerX + centerItemHeight / 2F
                )
                canvas.drawRoundRect(indicatorRect, indicatorRadius, indicatorRadius, indicatorPaint)
            }
        }
    }

    /**
     * Read at the next show call, where it goes to setOffset, and at the next draw of the band.
     */
    fun setCenterItemHeight(height: Int) {
        this.centerItemHeight = height
    }

    fun setCenterTextColor(@ColorInt color: Int) {
        this.centerTextColor = color
    }

    fun setCenterTextTypography(label: String?) {
        this.centerTypography = label ?: ""
    }

    fun setIndicatorBg(@ColorInt color: Int, radius: Float) {
        this.indicatorColor = color
        this.indicatorRadius = radius
    }

    fun setLabel(label: String?) {

    }

    fun setLabelFollow(follow: Boolean) {

    }

    fun setOuterTextColor(@ColorInt color: Int) {
        this.outerTextColor = color
    }

    fun setOuterTextTypography(label: String?) {
        this.outerTypography = label ?: ""
    }

    /**
     * Builds a cyclic, non-cancelable options picker over wheelData's strings, shows it inside
     * this layout and keeps it for onDraw; both listeners set on the builder report only the
     * first-level index to callback.
     */
    fun showPeriodPicker(wheelData: OptionWheelData, callback: ((index: Int) -> Unit)?) {
        val data = wheelData.getData()
        // setItemsVisible gets the selected item's position, with -1 (null or not listed) raised
        // to 0: for ["AM", "PM"], "PM" gives 1 and "X" gives 0. The style fields are copied into
        // the builder here, so later setter calls do not change this picker.
        val optionsPickerView = OptionsPickerBuilder(context) { options1: Int, options2: Int, options3: Int, v ->
            //返回的分别是三个级别的选中位置
            invokeIntCallbackWithView(callback, options1, options2, options3, v)
        }.setDecorView(this)
            .setCancelable(false)
            .setCyclic(true)
            .setListener { index1: Int, index2: Int, index3: Int ->
                invokeIntCallback(callback, index1, index2, index3)
            }
            .setItemsVisible(data.indexOf(wheelData.getSelected()).coerceAtLeast(0))
            .setOffset(centerItemHeight)
            .setSubmitColor(centerTextColor)
            .setSubmitText(centerTypography)
            .setBackgroundColor(outerTextColor)
            .setCancelText(outerTypography)
            .setTextSize(0)
            .setDividerColor(0)
            .setCenterLabel(false)
            .setOutsideCancelable(false)
            .build<String>()

        // The list is attached after build and before show.
        optionsPickerView.setPicker(data)
        optionsPickerView.setKeyBackCancelable(false)
        optionsPickerView.show()
        // Replacing the field makes onDraw measure the new picker's content view from the next
        // draw pass on.
        pickerView = optionsPickerView
    }

    /**
     * Builds a time picker whose wheels depend on mode, seeds its date and optional range from
     * data, shows it in this layout, then spaces the outer wheels by itemGap; Period gets an empty
     * type array and no margins.
     */
    fun showTimePicker(data: DateWheelData, callback: ((date: Date) -> Unit)?) {
        if (data == null) return
        val builder = TimePickerBuilder(context) { date, view ->
            invokeDateCallbackWithView(callback, date, view)
            //选中事件回调
        }.setDecorView(this).setCancelable(false)
        // Six flags per mode: Y_M and Y_M_D switch on the first two or three, H_m the fourth and
        // fifth, and H_m_s the fourth to sixth.
        val types = when (mode) {
            WheelMode.Y_M -> booleanArrayOf(true, true, false, false, false, false)
            WheelMode.Y_M_D -> booleanArrayOf(true, true, true, false, false, false)
            WheelMode.H_m -> booleanArrayOf(false, false, false, true, true, false)
            WheelMode.H_m_s -> booleanArrayOf(false, false, false, true, true, true)
            else -> booleanArrayOf()
        }
        builder.setType(types)
            .setListener {
                invokeDateCallback(callback, it)
            }.apply {
                when (mode) {
                    WheelMode.Y_M -> setType(5).setYearRange(3)
                    WheelMode.Y_M_D -> setType(5).setMonthRange(3)
                    WheelMode.H_m -> setDayRange(5).setHourRange(3)
                    WheelMode.H_m_s -> setDayRange(5).setMinuteRange(3)
                    else -> {}
                }
            }
            .apply {
                val dates = data.getData()
                // 选中日期
                val calendar = Calendar.getInstance()
                // With no selected date, the calendar keeps the current time, so the wheels open
                // on now.
                data.getSelected()?.let {
                    calendar.time = it
                }
                setDate(calendar)
                // Only the first two dates form the range, start then end; with fewer than two no
                // range is set, and further entries are ignored.
                if (dates.size > 1) {
                    //范围
                    val startCalendar = Calendar.getInstance()
                    startCalendar.time = dates[0]
                    val endCalendar = Calendar.getInstance()
                    endCalendar.time = dates[1]
                    setRangeDate(startCalendar, endCalendar)
                }
            }.setCyclic(true).setTextSize(0).setDividerColor(0)
            .setOffset(centerItemHeight)
            .setSubmitColor(centerTextColor)
            .setSubmitText(centerTypography)
            .setBackgroundColor(outerTextColor)
            .setCancelText(outerTypography)
            .setCenterLabel(false)
            .setOutsideCancelable(false)

        // The wheels are fetched from the built view below, so margins can only be applied after
        // build.
        val timePickerView = builder.build()
        timePickerView.setKeyBackCancelable(false)
        timePickerView.show()

        fun checkAndSetRightMargin(view: WheelView) = applyRightMargin(this, view)

        fun checkAndSetLeftMargin(view: WheelView) = applyLeftMargin(this, view)

        // Only the outermost wheels get the gap, on their inner side: for Y_M_D the year gets a
        // right margin and the day a left one, while the month is untouched.
        when (mode) {
            WheelMode.Y_M -> {
                checkAndSetRightMargin(timePickerView.getWheelYear())
                checkAndSetLeftMargin(timePickerView.getWheelMonth())
            }
            WheelMode.Y_M_D -> {
                checkAndSetRightMargin(timePickerView.getWheelYear())
                checkAndSetLeftMargin(timePickerView.getWheelDay())
            }
            WheelMode.H_m -> {
                checkAndSetRightMargin(timePickerView.getWheelHour())
                checkAndSetLeftMargin(timePickerView.getWheelMinute())
            }
            WheelMode.H_m_s -> {
                checkAndSetRightMargin(timePickerView.getWheelHour())
                checkAndSetLeftMargin(timePickerView.getWheelSecond())
            }
            else -> {}
        }

        pickerView = timePickerView
    }
}
