/*
 * Shows a bottom sheet for picking the strike-price range of the GEX view, either one of four
 * preset radio options or a custom range dragged on a price slider. When the view is created, it
 * reads the range held by the activity-scoped view model, checks the matching radio button and
 * positions the slider. A radio change builds a new range option from the full strike list and the
 * underlying price, then moves the slider to it. The first drag after a preset clears the radio
 * group. Confirm stores the custom or preset range in the view model, applies it, dismisses the
 * dialog and then calls the listener.
 */
package com.hs.quotes.detail.tab.option

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.activityViewModels
import com.hs.kmp.biz.quote.option.biz.findNearestPrices
import com.hs.kmp.biz.quote.option.gex.GexPriceRangeOption
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.widget.shape.shape
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.ext.dpToPxInt
import quotes.binding.GexStrikeDialogBinding

/**
 * Gex 价格范围选择对话框（中文）
 * 支持四种固定 index 区间（index1~index4）以及手动调整开始/结束行权价；
 */
class GexStrikeDialog : BaseBottomDialog() {

    /**
     * Scoped to the activity, so the range written on confirm is seen by the screens that share
     * this GexMainVM.
     */
    private val viewModel by activityViewModels<GexMainVM>()

    /** Called after the chosen range is applied. */
    private var onConfirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirmListener = listener
    }

    private lateinit var binding: GexStrikeDialogBinding

    // 临时选中的 index 区间（根据 Index1~Index4 中哪个按钮选中来确定）
    private var selectedPriceRange: GexPriceRangeOption? = null

    // 记录左右滑块选择价格
    private var leftStrikePrice: String? = null
    private var rightStrikePrice: String? = null

    // 手动拖动标记（表示用户是否进行了自定义拖动）
    private var customRangeSelected = false

    // 代码清除选中时屏蔽 RadioGroup 回调
    private var ignoreCheckChanges = false

    /**
     * Returns 0 because the layout comes from the binding inflated in onCreateView.
     */
    override fun getLayoutId(): Int = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.setCanceledOnTouchOutside(true)
        binding = GexStrikeDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listeners are bound first, so checking a radio button below already runs the radio
        // listener and recomputes selectedPriceRange from current data.
        bindListeners()

        // 初始化已选 index 区间和滑块范围
        selectedPriceRange = viewModel.priceRange
        checkRadioForRange(selectedPriceRange)
        // Positions the slider from the chart logic's current range, replacing whatever the radio
        // listener set.
        updateSlider(viewModel.chartLogic.selectedPriceRangeFlow.value)


        binding.confirm.background = shape {
            corners(6.dpToPxInt().toFloat())
            solid(ResUtils.getColor(R.color.hs_accent))
        }
    }

    private fun bindListeners() {
        // Index1~Index4 选择
        binding.secondIndex.setOnCheckedChangeListener { group, checkedId ->
            if (ignoreCheckChanges) return@setOnCheckedChangeListener
            customRangeSelected = false

            // The else branch covers checkedId -1, which clearCheck reports, and keeps the
            // previous range.
            selectedPriceRange = when (checkedId) {
                binding.index1.id -> {
                    GexPriceRangeOption.All(
                        viewModel.chartLogic.allStrikePriceListFlow.value ?: emptyList()
                    )
                }

                binding.index2.id -> {
                    val all = viewModel.chartLogic.allStrikePriceListFlow.value ?: emptyList()
                    val underlying = viewModel.chartLogic.getGexDateFlow.value?.underlyingPrice
                    // These percent values must match those in checkRadioForRange, or reopening
                    // the dialog will not re-check the button.
                    GexPriceRangeOption.WithinPercent(75,//范围百分比
                        findNearestPrices(all, underlying, 75f))
                }

                binding.index3.id -> {
                    val all = viewModel.chartLogic.allStrikePriceListFlow.value ?: emptyList()
                    val underlying = viewModel.chartLogic.getGexDateFlow.value?.underlyingPrice
                    GexPriceRangeOption.WithinPercent(50,//范围百分比
                        findNearestPrices(all, underlying, 50f))
                }

                binding.index4.id -> {
                    val all = viewModel.chartLogic.allStrikePriceListFlow.value ?: emptyList()
                    val underlying = viewModel.chartLogic.getGexDateFlow.value?.underlyingPrice
                    GexPriceRangeOption.WithinPercent(25, //范围百分比
                        findNearestPrices(all, underlying, 25f))
                }

                else -> selectedPriceRange
            }

            updateSlider(selectedPriceRange)
        }

        // 滑块拖动回调（自定义价格范围）
        binding.priceSlider.priceChangedHandler = { lower, upper ->
            leftStrikePrice = lower
            rightStrikePrice = upper

            //手动启用自定义范围标记
            if (!customRangeSelected) {
                customRangeSelected = true
                ignoreCheckChanges = true //临时屏蔽 RadioGroup 监听
                // Clearing the group fires the radio listener with -1. Without the guard, that
                // call would reset customRangeSelected to false, and confirm would then apply the
                // preset instead of the dragged range.
                binding.secondIndex.clearCheck()
                ignoreCheckChanges = false
            }
        }

        // 确认按钮
        binding.confirm.onMultiClickWithDefaults {
            if (customRangeSelected) {
                val all = viewModel.chartLogic.allStrikePriceListFlow.value ?: emptyList()
                // Looks up the dragged prices in the full list. With all = [100, 105, 110, 115],
                // left 105 and right 110, the indices are 1 and 2, and the sublist is [105, 110].
                val startIdx = all.indexOf(leftStrikePrice)
                val endIdx = all.indexOf(rightStrikePrice)
                // If either price is missing (for example null) or the two are reversed, the whole
                // list is used instead.
                val sublist = if (startIdx != -1 && endIdx != -1 && startIdx <= endIdx)
                    all.subList(startIdx, endIdx + 1)
                else
                    all

                viewModel.priceRange = GexPriceRangeOption.Custom(
                        leftStrikePrice ?: "",
                        rightStrikePrice ?: "",
                        sublist
                    )
            } else {
                viewModel.priceRange = selectedPriceRange
            }
            // The range is applied before dismissing, so the confirm listener, called last, sees
            // the new range.
            viewModel.applySelectedPriceRange()
            dismiss()
            onConfirmListener?.invoke()
        }



        binding.close.onMultiClickWithDefaults {
            dismiss()
        }
    }


    private fun updateSlider(option: GexPriceRangeOption?) {
        // Does nothing when there is no option or no strike list, so the slider keeps its previous
        // data.
        if (option == null) return
        val all = viewModel.chartLogic.allStrikePriceListFlow.value
        if (all.isNullOrEmpty()) return
        val underlyingPrice = viewModel.chartLogic.getGexDateFlow.value?.underlyingPrice
        binding.priceSlider.setData(all, underlyingPrice, option.min, option.max)
    }


    /**
     * 根据当前的 range 来选中对应的 Radio（主要用于初始化）。
     * All -> index1_button；
     * WithinPercent 75 -> index2_button；
     * WithinPercent 50 -> index3_button；
     * WithinPercent 25 -> index4_button；
     * Custom -> 清除选中（用户手动滑动）。
     */
    private fun checkRadioForRange(range: GexPriceRangeOption?) {
        when(range){
            is GexPriceRangeOption.All -> binding.index1.isChecked = true
            is GexPriceRangeOption.Custom -> binding.secondIndex.clearCheck()
            is GexPriceRangeOption.WithinPercent -> {
                // Any other percent leaves the radio group as it is.
                when(range.percent){
                    75 -> binding.index2.isChecked = true
                    50 -> binding.index3.isChecked = true
                    25 -> binding.index4.isChecked = true
                }
            }

            null -> {}
        }
    }
}
