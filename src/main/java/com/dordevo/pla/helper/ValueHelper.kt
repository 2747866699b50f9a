/*
 * Fills a results panel from a PLADataHelper. init wires nullable view references from the
 * fragment binding, and the label strings are cached when the helper is built. updateData stores
 * the data and pushes max profit, min profit, expected value, balance and win rate into their
 * views, and refreshViews repeats that push from the stored data. reset drops the data and shows
 * "--", while updateLabels picks one of two label sets from PLAFragment's isExp flag. Until init
 * runs, every write is skipped through the null-safe calls.
 */
package com.dordevo.pla.helper

import app.tellera.PlaFragmentBinding
import android.content.Context
import com.dordevo.pla.PLAFragment
import com.dordevo.pla.R
import com.draledor.common.tools.ColorUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.getDefault
import com.draledor.controls.text.CustomTextView

class ValueHelper {

    private var binding: PlaFragmentBinding? = null

    private var probabilityLabel: CustomTextView? = null
    private var balanceLabel: CustomTextView? = null
    private var expectProfitLabel: CustomTextView? = null
    private var winRateView: CustomTextView? = null
    private var balanceView: CustomTextView? = null
    private var expectValueView: CustomTextView? = null
    private var maxProfitView: CustomTextView? = null
    private var minProfitView: CustomTextView? = null

    private var data: PLADataHelper? = null

    /**
     * Both label sets are resolved once when the helper is constructed, so updateLabels only swaps
     * text that is already loaded.
     */
    private val expProbabilityText = ResourceUtils.getStringById(R.string.qt_pla_exp_p_probability)
    private val plateProbabilityText = ResourceUtils.getStringById(R.string.qt_pla_plate_p_probability)
    private val expBalanceText = ResourceUtils.getStringById(R.string.qt_pla_exp_balance)
    private val plateBalanceText = ResourceUtils.getStringById(R.string.qt_pla_plate_pl_balance)
    private val expExpectProfitText = ResourceUtils.getStringById(R.string.qt_pla_exp_expect_profit)
    private val plateExpectProfitText = ResourceUtils.getStringById(R.string.qt_pla_plate_expect_profit)

    /**
     * The global isExp flag is read at call time, so this must run again whenever that flag
     * changes; value views are not touched here.
     */
    fun updateLabels() {
        if (PLAFragment.getCalParam().isExp) {
            this.probabilityLabel?.text = expProbabilityText
            this.balanceLabel?.text = expBalanceText
            this.expectProfitLabel?.text = expExpectProfitText
        } else {
            this.probabilityLabel?.text = plateProbabilityText
            this.balanceLabel?.text = plateBalanceText
            this.expectProfitLabel?.text = plateExpectProfitText
        }
    }

    fun init(binding: PlaFragmentBinding) {
        this.binding = binding
        this.probabilityLabel = binding.tvPlaExpWinRate
        this.winRateView = binding.tvPlaExpWinRateValue
        this.balanceLabel = binding.tvPlaExpBalance
        this.balanceView = binding.tvPlaExpBalanceValue
        this.expectProfitLabel = binding.tvPlaExpectProfit
        this.expectValueView = binding.tvPlaExpectProfitValue
        this.maxProfitView = binding.tvPlaMaxProfitValue
        this.minProfitView = binding.tvPlaMinProfitValue
    }

    fun refreshViews() {
        // Without data (before updateData or after reset) nothing is written, so the views keep
        // whatever they last showed.
        val data = this.data ?: return
        setMaxProfit(data.getMaxProfit())
        setMinProfit(data.getMinProfit())
        setExpectValue(data.getExpectValue())
        setBalance(data.getBalance())
        setWinRate(data.getWinRate())
    }

    fun updateData(helper: PLADataHelper) {
        this.data = helper
        refreshViews()
    }

    private fun setWinRate(value: String) {
        this.winRateView?.text = value
    }

    private fun setBalance(value: String) {
        this.balanceView?.text = value.getDefault()
    }

    private fun setExpectValue(value: String) {
        val view = this.expectValueView ?: return
        // In non-exp mode with the first day selected, the expected value is hidden as "--" and
        // colored as if it were zero, whatever the data holds.
        if (PLAFragment.opParam.selectFirstDay() && !PLAFragment.getCalParam().isExp) {
            view.text = "--"
            view.setTextColor(ColorUtil2.getTextColor(view.context, "0"))
            return
        }
        view.text = value
        view.setTextColor(ColorUtil2.getTextColor(view.context, view.text.toString()))
    }

    private fun setMaxProfit(value: String) {
        val view = this.maxProfitView ?: return
        view.text = formatInfinity(value)
        // The color is chosen from the raw value, not the formatted text, so "-∞" still matches
        // its case in resolveValueColor after formatInfinity has swapped its minus sign.
        view.setTextColor(resolveValueColor(view.context, value))
    }

    private fun setMinProfit(value: String) {
        val view = this.minProfitView ?: return
        view.text = formatInfinity(value)
        view.setTextColor(resolveValueColor(view.context, value))
    }

    /**
     * Only negative infinity changes: its ASCII hyphen becomes the Unicode minus sign U+2212,
     * while "+∞" and every other string pass through as they are.
     */
    private fun formatInfinity(value: String): String {
        return when (value) {
            "+∞" -> "+∞"
            "-∞" -> "\u2212∞"
            else -> value
        }
    }

    /**
     * Empty and "--" get the fixed deep dark color; the infinities are mapped to "1" and "-1", so
     * ColorUtil2 receives a plain positive or negative value instead of the symbol.
     */
    private fun resolveValueColor(context: Context, value: String): Int {
        return when (value) {
            "", "--" -> ResourceUtils.getColor(R.color.c_qt_pla_deep_dark)
            "+∞" -> ColorUtil2.getTextColor(context, "1")
            "-∞" -> ColorUtil2.getTextColor(context, "-1")
            else -> ColorUtil2.getTextColor(context, value)
        }
    }

    fun reset() {
        this.data = null
        listOf(
            this.winRateView,
            this.balanceView,
            this.expectValueView
        ).forEach {
            // These three views only get "--" as text and keep their last color, while max and min
            // profit go through their setters and switch to the deep dark color.
            it?.text = "--"
        }
        setMaxProfit("--")
        setMinProfit("--")
    }
}
