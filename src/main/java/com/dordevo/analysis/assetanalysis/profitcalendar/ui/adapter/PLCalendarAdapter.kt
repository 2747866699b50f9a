/*
 * Binds each PLCalendar cell of a profit calendar grid: the day text and its colour, the amount
 * and rate texts, their visibility for the current display type, and a background chosen by range,
 * emptiness, selection and the sign of the change. convert runs all four steps on a full bind. The
 * public setters first update adapter state (showAmount, displayType, minDate) and then post a
 * payload, so convertPayloads reruns only the affected steps. The background reads showAmount and
 * the checked calendar, so every payload that can change those also redraws it.
 */
package com.dordevo.analysis.assetanalysis.profitcalendar.ui.adapter

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dordevo.analysis.R
import com.dordevo.analysis.assetanalysis.myprofit.ui.adapter.RiseFallViewHolder
import com.dordevo.analysis.assetanalysis.profitcalendar.bean.PLCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.PLCalendarParamsChangedVM
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.defMinDate
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isShowTypeOne
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isShowTypeTwo
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isShowTypeZeroOrOne
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isShowTypeZeroOrTwo
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.isYearMode
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.dayOfMonth
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.month
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.toCalendar
import com.dordevo.analysis.assetanalysis.profitcalendar.vm.year
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.draledor.common.tools.parseAmount
import com.draledor.common.tools.toResDrawable
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.ext.dpToPxInt
import com.draledor.common.tools.toResColor
import com.draledor.stock.ext.setMarginTop
import theme.ThemeUtils
import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import kotlin.math.abs

class PLCalendarAdapter :
    BaseQuickAdapter<PLCalendar, PLCalendarAdapter.PLCalendarViewHolder>(R.layout.account_analysis_pl_calendar_item) {
    class PLCalendarViewHolder(rootView: View) : RiseFallViewHolder(rootView)

    /**
     * Read once at construction from the VM's current view type; only setDisplayType changes it
     * later.
     */
    private var displayType: Int = PLCalendarParamsChangedVM.getShowType(PLCalendarParamsChangedVM.getViewType())

    /**
     * When false, getItemBackground takes the hidden branch, so only the checked cell gets a
     * background; the flag is also passed to the text helpers in setRiseFall.
     */
    private var showAmount: Boolean = ParamsChangedVM.getAssetEyeStatus()

    /**
     * In year mode the minimum key has month precision (yyyyMM), otherwise day precision
     * (yyyyMMdd), and it is compared with pl.getDateStr("") as a string; the comparison only
     * follows date order if that string uses the same zero-padded layout.
     */
    private fun isOutOfRange(pl: PLCalendar): Boolean {
        val minValue = if (isYearMode(pl.showMode)) {
            // Calendar months are zero-based, so a month value of 2 becomes "03".
            String.format("%04d%02d", minDate.year, minDate.month + 1)
        } else {
            String.format("%04d%02d%02d", minDate.year, minDate.month + 1, minDate.dayOfMonth)
        }
        //超过今天或者小于最小日期的返回true
        return pl.afterToday(true) || pl.getDateStr("").compareTo(minValue) < 0
    }

    /**
     * Set from defMinDate when the adapter is created, before any bind can call isOutOfRange;
     * minDateChanged replaces it.
     */
    private var minDate: Calendar = defMinDate.toCalendar()

    /**
     * A null amount or rate clears its text, so a recycled holder shows nothing stale; non-null
     * values go to the RiseFallViewHolder helpers with the no-profit colour.
     */
    private fun setRiseFall(holder: PLCalendarViewHolder, pl: PLCalendar) {
        val tvValue1 = holder.getView<RiseFallTextView>(R.id.tvValue1)
        val plAmount = pl.plAmount
        if (plAmount != null) {
            with(RiseFallViewHolder) { tvValue1.setRiseFallAmountSign(
                plAmount, showAmount, R.color.ta_pl_calendar_no_profit
            ) }
        } else {
            tvValue1.text = ""
        }

        val tvValue2 = holder.getView<RiseFallTextView>(R.id.tvValue2)
        val plRate = pl.plRate
        if (plRate != null) {
            with(RiseFallViewHolder) { tvValue2.setRiseFallFormatPercentSign(
                plRate, showAmount, R.color.ta_pl_calendar_no_profit
            ) }
        } else {
            tvValue2.text = ""
        }
    }

    /**
     * True only when both values are null or blank; one present value is enough to count as having
     * a value.
     */
    private fun PLCalendar.isNoValue(): Boolean {
        return this.plAmount.isNullOrBlank() && this.plRate.isNullOrBlank()
    }

    /**
     * Branch order sets the priority: inactive, then out of range, then hidden or empty, then
     * zero, rise or fall. The change is the amount rounded to 2 places or the rate scaled to
     * percent and rounded, whichever is larger in magnitude, with ties going to the rate. For
     * example, amount "-0.004" rounds to 0.0 and rate "0.0123" becomes 1.23, so the change is 1.23
     * and counts as positive.
     */
    private fun getItemBackground(pl: PLCalendar): Drawable? {
        val amount = pl.plAmount.parseRounded(2, false)
        val rate = pl.plRate.parseRounded(2, true)
        val change = if (abs(amount) > abs(rate)) amount else rate
        val noValue = pl.isNoValue()
        // Compared with PLCalendar equality against the VM's current selection on every bind.
        val checked = pl == PLCalendarParamsChangedVM.getCheckedCalendar()
        return when {
            //非当月和周末的背景要设置为透明
            isInactive(pl) -> null
            // Out-of-range cells always get this drawable, even when they are checked or have
            // values, because this branch comes before the checked checks.
            isOutOfRange(pl) -> R.drawable.ts_an_pl_calendar_item_bg_after_today.toResDrawable(mContext)
            //空值或亏盈不可见时，选中显示背景，未选中不显示背景
            noValue || !showAmount -> {
                if (checked) {
                    R.drawable.ts_an_pl_calendar_item_bg_hide_checked.toResDrawable(mContext)
                } else {
                    null
                }
            }
            //盈亏为0
            change == 0.0 -> {
                if (checked) {
                    R.drawable.ts_an_pl_calendar_item_bg_no_profit_checked.toResDrawable(mContext)
                } else {
                    R.drawable.ts_an_pl_calendar_item_bg_no_profit.toResDrawable(mContext)
                }
            }
            //上涨
            (ThemeUtils.isRedUp() && change > 0) || (!ThemeUtils.isRedUp() && change < 0) -> {
                // Which sign counts as a rise depends on ThemeUtils.isRedUp(); when it is false, a
                // negative change takes the rise drawable.
                if (checked) {
                    R.drawable.ts_an_pl_calendar_item_bg_rise_checked.toResDrawable(mContext)
                } else {
                    R.drawable.ts_an_pl_calendar_item_bg_rise.toResDrawable(mContext)
                }
            }
            //下跌
            else -> {
                // This branch covers the remaining non-zero case: a negative change when isRedUp()
                // is true, or a positive change when it is false.
                if (checked) {
                    R.drawable.ts_an_pl_calendar_item_bg_fall_checked.toResDrawable(mContext)
                } else {
                    R.drawable.ts_an_pl_calendar_item_bg_fall.toResDrawable(mContext)
                }
            }
        }
    }

    private fun isInactive(pl: PLCalendar): Boolean {
        return !pl.isCurrMonth || pl.isWeekends()
    }

    private fun setBackground(holder: PLCalendarViewHolder, pl: PLCalendar) {
        holder.itemView.background = getItemBackground(pl)
    }

    /**
     * In showMode 1 only beforeTodayMonth decides, and the inactive and range checks are skipped;
     * in any other mode, inactive or out-of-range cells hide both values.
     */
    private fun canShow(pl: PLCalendar): Boolean {
        return if (pl.showMode == 1) {
            pl.beforeTodayMonth(true)
        } else {
            !isInactive(pl) && !isOutOfRange(pl)
        }
    }

    private fun setVisibility(holder: PLCalendarViewHolder, pl: PLCalendar) {
        val canShow = canShow(pl)
        val tvValue1 = holder.getView<TextView>(R.id.tvValue1)
        tvValue1.visibility =
            (if (canShow && isShowTypeZeroOrOne(displayType)) View.VISIBLE else View.GONE)
        // isShowTypeOne gives tvValue1 a 6dp top margin instead of 2dp; isShowTypeTwo does the
        // same for tvValue2 (6dp instead of 0).
        tvValue1.setMarginTop(if (isShowTypeOne(displayType)) 6.dpToPxInt() else 2.dpToPxInt(), false)

        val tvValue2 = holder.getView<TextView>(R.id.tvValue2)
        tvValue2.visibility =
            (if (canShow && isShowTypeZeroOrTwo(displayType)) View.VISIBLE else View.GONE)
        tvValue2.setMarginTop(if (isShowTypeTwo(displayType)) 6.dpToPxInt() else 0, false)
    }

    /**
     * The text is parsed with parseAmount, multiplied by 100 when toPercent is set, then rounded
     * through BigDecimal; for example, "0.0456" with toPercent gives 4.56.
     */
    private fun String?.parseRounded(
        scale: Int,
        toPercent: Boolean,
        roundingMode: Int = BigDecimal.ROUND_HALF_UP
    ): Double {
        val amount = this.parseAmount()
        val number = if (toPercent) amount * 100 else amount
        return BigDecimal(number).setScale(scale, roundingMode).toDouble()
    }

    /**
     * Colour priority: another month first, then after today or a weekend, otherwise primary text.
     */
    private fun bindDay(holder: PLCalendarViewHolder, pl: PLCalendar) {
        holder.setText(R.id.tvDay, pl.showText)

        holder.setTextColor(
            R.id.tvDay, when {
                //非当月颜色
                !pl.isCurrMonth -> R.color.ta_pl_calendar_not_curr_month.toResColor()
                //超过今天或周末颜色
                pl.afterToday(true) || pl.isWeekends() -> R.color.hs_text_second.toResColor()
                else -> R.color.hs_text_primary.toResColor()
            }
        )
    }

    /**
     * The rise/fall payload also reruns setBackground, because the background's hidden branch
     * depends on showAmount.
     */
    fun setShowAmount(showAmount: Boolean) {
        this.showAmount = showAmount
        notifyItemRangeChanged(0, data.size, PAYLOAD_RISE_FALL)
    }

    /**
     * getItemBackground reads the checked calendar from the VM on each bind, so after the
     * selection changes, this call is what moves the highlight.
     */
    fun refreshBackgrounds() {
        notifyItemRangeChanged(0, data.size, PAYLOAD_BACKGROUND)
    }

    fun minDateChanged(date: Date) {
        minDate = date.toCalendar()
        // minDate only feeds isOutOfRange. Changing it re-runs the background and visibility for every item.
        notifyItemRangeChanged(0, data.size, PAYLOAD_BACKGROUND)
        // Both payloads can reach the same item in one payload list; convertPayloads applies each
        // of them in turn.
        notifyItemRangeChanged(0, data.size, PAYLOAD_VISIBILITY)
    }

    /**
     * PAYLOAD_ALL redraws the day, values and background but not visibility; visibility only
     * changes through PAYLOAD_VISIBILITY or a full convert.
     */
    fun refreshAll() {
        notifyItemRangeChanged(0, data.size, PAYLOAD_ALL)
    }

    /**
     * Only visibility and margins depend on displayType, so only that payload is posted.
     */
    fun setDisplayType(type: Int) {
        this.displayType = type
        notifyItemRangeChanged(0, data.size, PAYLOAD_VISIBILITY)
    }

    /**
     * A null item leaves the holder as it is; a full bind runs every step, including visibility.
     */
    override fun convert(
        holder: PLCalendarViewHolder, item: PLCalendar?
    ) {
        item ?: return
        bindDay(holder, item)
        setRiseFall(holder, item)
        setVisibility(holder, item)
        setBackground(holder, item)
    }

    /**
     * Payloads are applied in list order, any value not listed in the companion is ignored, and a
     * repeated payload reruns its steps.
     */
    override fun convertPayloads(helper: PLCalendarViewHolder, pl: PLCalendar?, payloads: List<Any>) {
        pl ?: return
        payloads.forEach {
            when (it) {
                PAYLOAD_BACKGROUND -> setBackground(helper, pl)
                PAYLOAD_RISE_FALL -> {
                    setRiseFall(helper, pl)
                    setBackground(helper, pl)
                }
                PAYLOAD_VISIBILITY -> setVisibility(helper, pl)
                PAYLOAD_ALL -> {
                    bindDay(helper, pl)
                    setRiseFall(helper, pl)
                    setBackground(helper, pl)
                }
            }
        }
    }

    companion object {
        private const val PAYLOAD_VISIBILITY = 1
        private const val PAYLOAD_BACKGROUND = 2
        private const val PAYLOAD_RISE_FALL = 3
        private const val PAYLOAD_ALL = 4
    }
}
