/*
 * Bottom dialog that lets the user pick how many trading days a combination condition order stays
 * valid, then hands that choice to the shared create VM and opens the confirm screen. The shared
 * CombinationCondCreateVM is fetched in onAttach, so that must run before onCreateView, whose
 * steps all read it. Picking a day on the wheel calls setValidDay, which asks the local VM for the
 * matching end date. The observer stores that date and builds the label text. Confirm checks that
 * no timed child condition ends after that date, then writes the day count, end date and label
 * into the shared VM.
 */
package com.dordevo.trade.condorder.createcond.combination

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import trade.binding.CombinationCondSetValidityBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.enums.DataTypeStrategy
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.createcond.utils.TimeCondTimeUtil
import com.draledor.common.tools.DateUtil2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ext.setVisible
import wheel.WheelAdapter

// 组合条件-设置有效期
@Instrumented
class CombinationCondSetValidityFragment: BaseBottomDialog() {
    private lateinit var combinationCondCreateVM: CombinationCondCreateVM
    private val viewModel: CombinationCondSetValidityVM by viewModels()
    private lateinit var binding: CombinationCondSetValidityBinding
    /**
     * Only setValidDay assigns this, so for a modified order it stays 0 until the wheel is opened.
     */
    private var selectedDay: Int = 0
    private var tradeEndDate: String = ""
    /**
     * Equals dayOptions[4], which is why resetToDefaultDay selects wheel index 4 together with it.
     */
    private val defaultValidDay = 60
    // 单位交易日
    private val dayOptions = intArrayOf(1, 5, 10, 20, 60)

    fun getContentHeight(): Int {
        return 0
    }

    fun shouldShowTitle(): Boolean {
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        combinationCondCreateVM = getScopeViewModel(
            "combination_cond_create_vm_scope",
            CombinationCondCreateVM::class.java
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CombinationCondSetValidityBinding.inflate(inflater, container, false)
        initView()
        bindListeners()
        // Registered after initView has already queried the default day; LiveData gives a newly
        // active observer its latest value, so an earlier result still reaches the label.
        observeTradeEndDate()
        return binding.root
    }

    private fun bindListeners() {
        binding.closeIcon.onMultiClickWithDefaults {
            dismiss()
        }
        binding.validateText.setOnClickListener {
            toggleWheelView()
        }
        binding.selectValidateIcon.setOnClickListener {
            toggleWheelView()
        }
        binding.btnConfirm.onMultiClickWithDefaults {
            // 埋点
            ConditionOrderTracker.instance.reportComboCondSetDateClick(CondStatisticsUtil.effectiveDayCode(selectedDay))
            // Only cells with displayType 1 and condType 15 or 2 are checked. The group end date,
            // parsed to minutes, is compared with the child's cond1ValueStr, parsed to seconds,
            // and if the group ends first the dialog stays open with a message. A date that fails
            // to parse skips the check for that cell.
            val cells = combinationCondCreateVM.contentLD.value ?: emptyList()
            for(cell in cells) {
                if (cell.displayType != 1) continue
                if (cell.condType == 15 || cell.condType == 2) {
                    val type = DataTypeStrategy.getStrategyByMarketCode(combinationCondCreateVM.exchangeType)
                    val gTradeEndDate = TimeCondTimeUtil.parserDate(type, tradeEndDate, "yyyy-MM-dd HH:mm")
                    val childTradeEndDate = TimeCondTimeUtil.parserDate(type, cell.condInfoBean?.orderBean?.cond1ValueStr, "yyyy-MM-dd HH:mm:ss")
                    if (gTradeEndDate != null && childTradeEndDate != null && DateUtil2.isBefore(gTradeEndDate, childTradeEndDate)) {
                        DialogWidget(activity).showMessage(ResourceUtils.getString(R.string.ts_need_child_cond_time_before_combination_time))
                        return@onMultiClickWithDefaults
                    }
                }
            }
            dismiss()
            //点击确认各项值入库
            combinationCondCreateVM.orderId = selectedDay
            combinationCondCreateVM.tradeDate = tradeEndDate
            combinationCondCreateVM.sourceCode = binding.validateText.text?.toString()
            CombinationCondConfirmFragment.start(requireActivity())
        }
        binding.wheelView.setOnItemSelectedListener { selectedIndex ->
            val selectDay = dayOptions[selectedIndex]
            setValidDay(selectDay)
        }
    }

    /**
     * 观察截止交易日日期
     */
    private fun observeTradeEndDate() {
        viewModel.tradeEndDateLD.observe(viewLifecycleOwner) {
            if (it != null) {
                tradeEndDate = it.endDate
                // The label is the end date, then a US time suffix on P markets, then the
                // trading-day count read from selectedDay when the result arrives.
                val displayText = buildString {
                    append(it.endDate)
                    if (StockCodeUtils.isPMarket(combinationCondCreateVM.exchangeType)) {
                        append(" ")
                        append(ResourceUtils.getString(R.string.ts_us_time))
                    }
                    append(" ")
                    append(ResourceUtils.getString(R.string.ts_cond_trading_day, TextFormatUtils.toStringOrEmpty(selectedDay)))
                }
                binding.validateText.text = displayText
            } else {
                binding.validateText.text = null
            }
        }
    }

    // 切换滚轮视图
    private fun toggleWheelView() {
        // Opening the wheel always resets it to 60 days, so an earlier pick is replaced each time
        // the wheel is reopened.
        if (binding.wheelView.visibility == View.VISIBLE) {
            binding.wheelView.setVisible(false)
        } else {
            binding.wheelView.setVisible(true)
            resetToDefaultDay()
        }
    }

    // 重置到默认有效日期
    private fun resetToDefaultDay(){
        setValidDay(defaultValidDay)
        binding.wheelView.setCurrentItem(4)
    }

    // 设置有效日期
    private fun setValidDay(selectDay: Int) {
        selectedDay = selectDay
        // 任一子单委托标志为 1 或 2 时传 "1"
        val isShowBuySellFlag = combinationCondCreateVM.condSubmitParamBeans.any {
            it?.entrustFlag == 2 || it?.entrustFlag == 1
        }
        viewModel.queryTradeEndDate(
            exchangeType = combinationCondCreateVM.exchangeType ?: "",
            validDays = "1,5,10,20,60",
            stockSymbol = if (isShowBuySellFlag) "1" else null,
            dataType = null,
            dayNumber = selectDay
        )
    }

    private fun initView() {
        binding.wheelView.setAdapter(MyWheelAdapter())
        binding.wheelView.setCyclic(false)
        // The modify path shows the saved end time, plus the US time suffix on P markets, without
        // querying, and leaves selectedDay at 0. A new order starts at the 60-day default and
        // queries it.
        if (combinationCondCreateVM.isModifyOrder) {
            // 修改单
            val condInfoBean = combinationCondCreateVM.condInfoBean
            val tradeEndDate = condInfoBean?.getFormatEndTime(false)
            var endDateText: String? = null
            if (tradeEndDate != null) {
                this.tradeEndDate = tradeEndDate
                endDateText = tradeEndDate
                if (StockCodeUtils.isPMarket(combinationCondCreateVM.exchangeType)) {
                    endDateText = buildString {
                        append(tradeEndDate)
                        append(" ")
                        append(ResourceUtils.getString(R.string.ts_us_time))
                    }
                }
            }
            binding.validateText.text = endDateText
        } else {
            resetToDefaultDay()
        }
    }

    // adapter
    inner class MyWheelAdapter : WheelAdapter<String> {
        override fun getItemCount(): Int {
            return dayOptions.size
        }
        override fun getItem(index: Int): String {
            return ResourceUtils.getString(R.string.ts_cond_day, dayOptions[index])
        }

        /**
         * Reverses getItem by removing the label formatted with an empty argument and parsing what
         * remains; for example, the label for 20 leaves 20 and returns index 3. Text that does not
         * parse, or names a count missing from dayOptions, returns -1.
         */
        override fun indexOf(o: String): Int {
            val dayText = ResourceUtils.getString(R.string.ts_cond_day, "")
            val daySuffixValue = o.replace(dayText, "").trim()
            return dayOptions.indexOf(TextFormatUtils.parseIntOrZero(daySuffixValue))
        }

    }

    companion object {
        // 展示组合条件设置有效日期
        fun showDialog(fragmentManager: FragmentManager) {
            // Shown with a null tag, so it cannot be found later by tag through the
            // FragmentManager.
            CombinationCondSetValidityFragment().show(fragmentManager, null)
        }
    }

}
