/*
 * A bottom dialog that lets the user choose which option expiry dates to use. The user can pick
 * one of four shortcut radio buttons (all dates, or within 7, 30 or 50 days) or tick rows one by
 * one. The shared view model's dateRange seeds dateRangeOption, and checkRadioForOption and
 * applySelectedDates turn that into the selectedDates list. Later shortcut clicks reach the same
 * rebuild through onRangeChecked, while row taps edit selectedDates directly and switch the option
 * to Custom. The adapter draws its checkboxes from selectedDates, and the confirm button is
 * enabled only while that list is non-empty. On confirm, the option is written back to the view
 * model and applied, then the listener runs.
 */
package com.hs.quotes.detail.tab.option

import android.app.Dialog
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.hs.kmp.biz.quote.option.bean.ExpireDateBean
import com.hs.kmp.biz.quote.option.gex.GexDateRangeOption
import com.hs.quotes.detail.R
import com.hs.quotes.detail.tab.option.gex.vm.GexMainVM
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.lib.basekit.utils.ResUtils
import com.dordevo.widget.shape.SelectorBuilder
import com.dordevo.widget.shape.ShapeBuilder
import com.dordevo.widget.shape.State
import com.dordevo.widget.shape.shape
import com.dordevo.widget.shape.selector
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.ext.buildExpireDateSpannable
import com.draledor.stock.ext.dpToPxInt
import kotlin.math.roundToInt
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import quotes.binding.EditRowBinding
import quotes.binding.GexDueDateDialogBinding
import unnamed.toDisplay

class GexDueDateDialog : BaseBottomDialog() {
    private lateinit var binding: GexDueDateDialogBinding

    /**
     * The view comes from the binding inflated in onCreateView, not from this id.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    private var adapter: HeaderFooterAdapter<ExpireDateBean>? = null

    /**
     * Membership is tested with contains and remove, so row matching depends on ExpireDateBean
     * equality.
     */
    private val selectedDates = mutableListOf<ExpireDateBean>()
    /**
     * True when the current selection came from row taps or a Custom option; it lets the
     * shortcut-clearing step in toggleDateSelection run only once per switch to custom.
     */
    private var customRangeActive: Boolean = false
    // 在程序修改勾选/重置时，避免触发 RadioGroup 的 OnCheckedChangeListener
    private var suppressCheckListener: Boolean = false

    /**
     * 当前到期日期范围选项
     */
    private var dateRangeOption: GexDateRangeOption? = null

    // 与宿主 Activity 共享的 ViewModel
    private val viewModel: GexMainVM by activityViewModels()

    /** Called after the chosen range is applied. */
    private var onConfirmListener: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirmListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // 拦截返回键抬起事件，返回键不关闭弹窗
        dialog.setOnKeyListener { _, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 隐藏标题栏
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 允许点击外部空白区域关闭 dialog
        dialog?.setCanceledOnTouchOutside(true)

        binding = GexDueDateDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        val params = window?.attributes
        // The sheet takes 87.5% of screen height, for example 1750 px on a 2000 px screen.
        params?.height = (UiUtil.getScreenHeight(context) * 0.875f).toInt()
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        adapter?.setData(viewModel.chartLogic.allExpireDateListFlow.value)
        binding.confirm.onMultiClickWithDefaults {
            onConfirmClicked()
        }

        // This runs before the check listener is attached, so the initial check does not go
        // through onRangeChecked; checkRadioForOption calls applySelectedDates itself.
        dateRangeOption = viewModel.dateRange
        checkRadioForOption(dateRangeOption)

        binding.secondIndex.setOnCheckedChangeListener { _, checkedId ->
            onRangeChecked(checkedId)
        }

        binding.close.onMultiClickWithDefaults {
            onCloseClicked()
        }

        // 通过选择器设置提交按钮背景
        binding.confirm.background = selector { buildConfirmSelector(this) }
        // Syncs the button with whatever selectedDates holds after the initial option was applied.
        updateConfirmEnabled()

        setShortcutTitles()
    }

    /**
     * 根据当前 dateRangeOption 更新 selectedDates，并刷新列表和确认按钮状态
     */
    private fun applySelectedDates() {
        when (val option = dateRangeOption) {
            is GexDateRangeOption.All -> {
                // 非自定义范围
                customRangeActive = false
                // 全部到期日
                selectedDates.clear()
                selectedDates += viewModel.chartLogic.allExpireDateListFlow.value ?: emptyList()

                // The option stores a copy, so later row toggles do not change this option's list.
                dateRangeOption = GexDateRangeOption.All(selectedDates.toList())
            }

            is GexDateRangeOption.WithinDays -> {
                // 非自定义范围
                customRangeActive = false
                // 指定天数内到期的日期
                selectedDates.clear()
                val days = option.days
                selectedDates += viewModel.chartLogic.allExpireDateListFlow.value?.filter {
                    // Keeps dates expiring within the limit; with days = 30, effectiveDays 12 is
                    // kept, 45 is dropped, and a null effectiveDays is always dropped.
                    it.effectiveDays?.let { days >= it } ?: false
                } ?: emptyList()
                dateRangeOption = GexDateRangeOption.WithinDays(days, selectedDates.toList())
            }

            is GexDateRangeOption.Custom -> {
                // 自定义范围
                customRangeActive = true
                selectedDates.clear()
                // A custom option is not re-filtered; its stored dates are taken as they are.
                selectedDates += option.selectedDates
            }

            else -> Unit
        }

        adapter?.run {
            // Rebinds every row so each checkbox re-reads selectedDates.
            notifyItemRangeChanged(0, itemCount)
        }
        updateConfirmEnabled()
    }

    private fun checkRadioForOption(option: GexDateRangeOption?) {
        when (option) {
            is GexDateRangeOption.All -> {
                binding.secondIndex.check(R.id.index1)
            }

            is GexDateRangeOption.WithinDays -> {
                when (option.days) {
                    7 -> binding.secondIndex.check(R.id.index2)
                    30 -> binding.secondIndex.check(R.id.index3)
                    // Any other day count checks no button, but the dates are still filtered by
                    // applySelectedDates below.
                    50 -> binding.secondIndex.check(R.id.index4)
                }
            }

            is GexDateRangeOption.Custom -> {
                // 自定义范围不高亮快捷按钮：清除选择
                binding.secondIndex.clearCheck()
            }

            else -> return
        }
        applySelectedDates()
    }

    /**
     * 初始化 RecyclerView，并设置自定义的 HeaderFooterAdapter
     */
    private fun setupRecyclerView() {
        binding.recycler.apply {
            layoutManager = LinearLayoutManager(activity)
            isNestedScrollingEnabled = false
            
            // 关闭 item 变更动画
            itemAnimator?.changeDuration = 0L
            
            this@GexDueDateDialog.adapter = object : HeaderFooterAdapter<ExpireDateBean>(
                activity, R.layout.qd_item_gex_due_date
            ) {
                override fun convert(helper: ItemViewHolder, item: ExpireDateBean?) {
                    if (item == null) return
                    EditRowBinding.bind(helper.itemView).apply {
                        date.text = item.toDisplay()?.let {
                            buildExpireDateSpannable(it)
                        }

                        // The checkbox state is derived from selectedDates on each bind, so
                        // recycled rows show the right state.
                        editCheckbox.isChecked = selectedDates.contains(item)
                        editContainer.onMultiClickWithDefaults {
                            toggleDateSelection(item, helper, it)
                        }
                    }
                }

                private fun toggleDateSelection(
                    item: ExpireDateBean,
                    helper: ItemViewHolder,
                    view: View
                ) {
                    if (selectedDates.contains(item)) {
                        // 当前已选中，改为取消选中
                        selectedDates.remove(item)
                    } else {
                        // 当前未选中，改为选中
                        selectedDates.add(item)
                    }

                    // 用户手动修改日期：切换到自定义范围，取消快捷按钮的高亮
                    if (!customRangeActive) {
                        customRangeActive = true
                        // clearCheck fires the check listener. Without this guard, onRangeChecked
                        // would rerun applySelectedDates with the old shortcut option and
                        // overwrite the toggle just made.
                        suppressCheckListener = true
                        binding.secondIndex.clearCheck()
                        suppressCheckListener = false
                    }

                    // Unlike the shortcut cases, this option holds the live selectedDates list
                    // rather than a copy.
                    dateRangeOption = GexDateRangeOption.Custom(selectedDates)

                    // Only the tapped row is rebound, which is enough because a toggle changes a
                    // single checkbox.
                    this@GexDueDateDialog.adapter?.notifyItemChanged(helper.position)

                    updateConfirmEnabled()
                }
            }
            adapter = this@GexDueDateDialog.adapter
        }
    }

    private fun setShortcutTitles() {
        // The date lists are null because these instances are built only to read their titles.
        binding.index1.text = GexDateRangeOption.All(null).shortcutTitle()
        binding.index2.text = GexDateRangeOption.WithinDays(7, null).shortcutTitle()
        binding.index3.text = GexDateRangeOption.WithinDays(30, null).shortcutTitle()
        binding.index4.text = GexDateRangeOption.WithinDays(50, null).shortcutTitle()
    }

    private fun onConfirmClicked() {
        // The dialog fields stay readable after dismiss, so the option can still be handed over
        // below.
        dismiss()
        viewModel.run {
            dateRange = dateRangeOption
            // The option is stored on the shared view model before applySelectedDateRange runs,
            // and the listener is called last.
            applySelectedDateRange()
        }
        onConfirmListener?.invoke()
    }

    private fun onCloseClicked() {
        dismiss()
    }

    /**
     * 根据 checkedId 更新 dateRangeOption，并刷新已选日期
     */
    private fun onRangeChecked(checkedId: Int) {
        // An unmatched id, such as the one sent when the check is cleared, leaves dateRangeOption
        // unchanged and just reapplies it.
        if (suppressCheckListener) return

        if (checkedId == R.id.index1) {
            dateRangeOption = GexDateRangeOption.All(null)
        } else if (checkedId == R.id.index2) {
            dateRangeOption = GexDateRangeOption.WithinDays(7, null)
        } else if (checkedId == R.id.index3) {
            dateRangeOption = GexDateRangeOption.WithinDays(30, null)
        } else if (checkedId == R.id.index4) {
            dateRangeOption = GexDateRangeOption.WithinDays(50, null)
        }
        applySelectedDates()
    }

    private fun buildConfirmSelector(selectorBuilder: SelectorBuilder) {
        selectorBuilder.addState(State.ENABLED) {
            createEnabledBackground()
        }
        selectorBuilder.defState {
            createDisabledBackground()
        }
    }

    private fun createEnabledBackground(): Drawable {
        return shape { configureEnabledShape() }
    }

    private fun ShapeBuilder.configureEnabledShape() {
        corners(dpToPxInt(6).toFloat())
        solid(ResUtils.getColor(R.color.hs_accent))
    }

    private fun createDisabledBackground(): Drawable {
        return shape { configureDisabledShape() }
    }

    private fun ShapeBuilder.configureDisabledShape() {
        corners(dpToPxInt(6).toFloat())
        val accentColor = ResUtils.getColor(R.color.hs_accent)
        // The disabled fill is the accent color at alpha 0.6 × 255 = 153.
        val disabledColor = ColorUtils.setAlphaComponent(accentColor, (0.6 * 255).roundToInt())
        solid(disabledColor)
    }

    private fun updateConfirmEnabled() {
        // Confirm needs at least one selected date, whichever way the selection was made.
        val enabled = selectedDates.isNotEmpty()
        if (!enabled) {
            binding.confirm.isEnabled = false
        } else {
            binding.confirm.isEnabled = true
        }
    }
}
