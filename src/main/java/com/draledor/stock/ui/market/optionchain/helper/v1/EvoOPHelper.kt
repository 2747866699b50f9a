/*
 * Wires the evo panel's tabs, slider buttons, legend items, tips icon and date filter to one click
 * handler, and reports changes through dataSetCallback and dateChangeListener. init must run
 * first: it stores the binding, resets the shared indexes, selects the first legend and styles the
 * tabs. The tab, slider and legend indexes live in the companion object, so every instance and any
 * Java caller share them. setTradeDays keeps the day list for the date dialog and fills in a
 * default date until the user picks one.
 */
package com.draledor.stock.ui.market.optionchain.helper.v1

import android.text.TextUtils
import android.view.View
import app.binding8.EvoFragmentBinding
import com.dordevo.quotes.R
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.market.option.TradeDayItemBean
import com.draledor.stock.ui.market.optionchain.helper.DataSetOPCallback
import com.draledor.stock.ui.market.optionchain.helper.DayCallback
import com.draledor.stock.ui.market.optionchain.ui.HisTradeDayDialog
import theme.ThemeUtils

class EvoOPHelper : View.OnClickListener {
    private var binding: EvoFragmentBinding? = null
    private var legendViews: Array<CustomTextView>? = null
    private var tradeDayDialog: HisTradeDayDialog? = null
    /**
     * Both icons are chosen once, at construction, from ThemeUtils.isRedUp. When red means up, the
     * rise legend gets the red rectangle and the fall legend the green one; otherwise the colors
     * are swapped.
     */
    private val fallIcon: Int = if (ThemeUtils.isRedUp()) {
        R.drawable.icn_rect_green_12_8
    } else {
        R.drawable.icn_rect_red_12_8
    }
    private val riseIcon: Int = if(ThemeUtils.isRedUp()){
        R.drawable.icn_rect_red_12_8
    }else{
        R.drawable.icn_rect_green_12_8
    }


    private var tradeDays: ArrayList<TradeDayItemBean>? = null

    var dateChangeListener: DayCallback? = null
    var dataSetCallback: DataSetOPCallback? = null
    private var selectedDate: String = ""

    fun setTradeDays(items: ArrayList<TradeDayItemBean>?) {
        this.tradeDays = items
        items?.let {
            // 未选过日期时默认取倒数第三个交易日
            val defaultItem = items.getOrNull(items.size - 3)
            if (TextUtils.isEmpty(selectedDate)) {
                defaultItem?.let {
                    selectedDate = defaultItem.date
                    binding?.evoDateFilter?.text = TextFormatUtils.orDoubleDash(defaultItem.date)
                }
            }
        }
    }

    fun init(binding: EvoFragmentBinding) {
        this.binding = binding
        // These companion fields are shared across instances, so each init puts them back to 0
        // before the views are styled.
        evoPosIndex = 0
        evoSliderPosition = 0
        evoLegendIndex = 0
        legendViews = arrayOf(binding.evoLegend1, binding.evoLegend2, binding.evoLegend3)
        OptionStateHelper.selectFirstOnly(legendViews)
        binding.evoTab1.setOnClickListener(this)
        binding.evoTab2.setOnClickListener(this)
        binding.tipsIcon.setOnClickListener(this)
        binding.evoExpDate.setOnClickListener(this)
        binding.evoStrikePrice.setOnClickListener(this)
        binding.evoLegend1.setOnClickListener(this)
        binding.evoLegend2.setOnClickListener(this)
        binding.evoLegend3.setOnClickListener(this)
        binding.evoDateFilter.setOnClickListener(this)

        binding.evoLegend2.setCompoundDrawablesRelativeWithIntrinsicBounds(riseIcon, 0, 0, 0)
        binding.evoLegend3.setCompoundDrawablesRelativeWithIntrinsicBounds(fallIcon, 0, 0, 0)
        updateLegendState()
    }

    /**
     * Makes the clicked legend the only selected one and dims every other legend through
     * updateAlpha. The index stays unchanged if the view id matches none of the three legend ids.
     */
    private fun selectLegend(v: View?) {
        val id: Int? = v?.id
        when {
            id == R.id.tv_evo_legend_1 -> evoLegendIndex = 0
            id == R.id.tv_evo_legend_2 -> evoLegendIndex = 1
            id == R.id.tv_evo_legend_3 -> evoLegendIndex = 2
        }
        legendViews?.forEach {
            it.isSelected = it === v
            OptionStateHelper.updateAlpha(it)
        }
    }

    /**
     * 更新tab按钮样式
     */
    private fun updateLegendState() {
        if (evoPosIndex == 0) {
            OptionStateHelper.setLegendStyle(binding?.evoTab1,true)
            OptionStateHelper.setLegendStyle(binding?.evoTab2,false)
        } else {
            OptionStateHelper.setLegendStyle(binding?.evoTab1,false)
            OptionStateHelper.setLegendStyle(binding?.evoTab2,true)
        }
    }

    /**
     * 更新slider背景色
     */
    private fun updateSliderBackground() {
        // Position 0 puts the slider background on the expiry button and clears the strike button,
        // since resource 0 removes the background; any other value swaps them.
        if (evoSliderPosition == 0) {
            binding?.evoExpDate?.setBackgroundResource(R.drawable.bg_slider)
            binding?.evoStrikePrice?.setBackgroundResource(0)
        } else {
            binding?.evoExpDate?.setBackgroundResource(0)
            binding?.evoStrikePrice?.setBackgroundResource(R.drawable.bg_slider)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_evo_tab_1 -> {
                // Clicking the tab that is already active returns early, so the callback fires
                // only on a real change.
                if(evoPosIndex ==  0){
                    return
                }
                evoPosIndex = 0
                updateLegendState()
                dataSetCallback?.updateDataSet(v)
            }
            R.id.tv_evo_tab_2 -> {
                if(evoPosIndex ==  1){
                    return
                }
                evoPosIndex = 1
                updateLegendState()
                dataSetCallback?.updateDataSet(v)
            }
            R.id.iv_evo_tips -> v.context?.let { OptionStateHelper.jumpToTips(it, 151, "positionId=2") }

            R.id.tv_evo_exp_date -> {
                // Unlike the tabs, slider clicks always notify, even when the position is
                // unchanged.
                evoSliderPosition = 0
                updateSliderBackground()
                dataSetCallback?.switchDataType2()
            }
            R.id.tv_evo_strike_price -> {
                evoSliderPosition = 1
                updateSliderBackground()
                dataSetCallback?.switchDataType2()
            }
            R.id.tv_evo_legend_1, R.id.tv_evo_legend_2, R.id.tv_evo_legend_3 -> {
                selectLegend(v)
                dataSetCallback?.updateDataSet(v)
            }
            R.id.tv_evo_date_filter -> {
                // The dialog and its listener are built on the first click and reused for every
                // later click.
                if (tradeDayDialog == null) {
                    tradeDayDialog = HisTradeDayDialog(v.context).apply {
                        setListener(object : DayCallback {
                            override fun onDaySelected(day: String?) {
                                // A null day is ignored; otherwise the label, the stored date and
                                // the outside listener all receive the picked day.
                                day?.let {
                                    binding?.evoDateFilter?.text = day
                                    selectedDate = day
                                    dateChangeListener?.onDaySelected(day)
                                }
                            }
                        })
                    }
                    tradeDayDialog?.setDayItems(tradeDays)
                }
                tradeDayDialog?.show()
            }
        }
    }

    companion object {
        /**
         * JvmField exposes these as static fields to Java. After clicks, evoPosIndex is 0 or 1 and
         * evoLegendIndex is 0 to 2.
         */
        @JvmField
        var evoPosIndex: Int = 0//切换按钮
        @JvmField
        var evoLegendIndex: Int = 0

        @JvmField
        var evoSliderPosition: Int = 0
    }

}
