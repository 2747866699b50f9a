/*
 * Bottom dialog that lets the user pick a condition type for a cell of the combination condition
 * grid and then opens the creation page for that type. showDialog packs the bean and the re-select
 * flag into arguments; onAttach injects them back into the fields and fetches the scoped view
 * model; onCreateView inflates the layout, styles the entrust option and wires the clicks. The
 * selected cell's row, and the relation before it, both read from the view model, decide whether
 * the entrust option is dimmed and whether its click is refused with a toast. Each type choice
 * closes the dialog and reports tracking events.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.graphics.ColorUtils
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import trade.binding.TsCombinationSelectCondBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.manager.ConditionOrderTracker
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.combination.CombinationCondCreateVM
import com.dordevo.trade.condorder.createcond.combination.CombinationCondGridFragment
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.controls.dialog.DialogWidget
import com.draledor.stock.ext.dpToPxInt

/**
 * 类型:选择弹框
 */
class CombinationSelectCondFragment : BaseBottomDialog() {

    /**
     * Filled by ARouter injection from the "cond_trade_bean" argument. It stays null when
     * showDialog got no bean, and then chooseCondType passes only the type number.
     */
    @JvmField
    @Autowired(name = "cond_trade_bean")
    var condTradeBean: CondInfoBean? = null

    /**
     * Injected from the "selectAgain" argument. Only true makes the tracking label "重选"; false or
     * null gives "新增".
     */
    @JvmField
    @Autowired(name = "selectAgain")
    var selectAgain: Boolean? = null

    private lateinit var binding: TsCombinationSelectCondBinding
    /**
     * Set in onAttach, so it is ready before onCreateView calls initView, which reads the selected
     * cell from it.
     */
    private lateinit var viewModel: CombinationCondCreateVM

    companion object {
        fun showDialog(
            fragmentManager: FragmentManager,
            condInfoBean: CondInfoBean?,
            selectAgain: Boolean = false
        ) {
            val dialog = CombinationSelectCondFragment()
            dialog.arguments = bundleOf(
                "cond_trade_bean" to condInfoBean,
                "selectAgain" to selectAgain
            )
            dialog.show(fragmentManager, null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run before anything reads condTradeBean or selectAgain.
        ARouter.getInstance().inject(this)
        viewModel =
            getScopeViewModel("combination_cond_create_vm_scope", CombinationCondCreateVM::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // With this off, taps outside the dialog leave it open.
        dialog?.setCanceledOnTouchOutside(false)
        binding = TsCombinationSelectCondBinding.inflate(inflater, container, false)
        // Both steps use the binding, so they must run after inflate.
        initView()
        bindClickListeners()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        //弹框高度:屏幕高度减去88dp
        val dialog = dialog
        val window = dialog?.window
        val wp = window?.attributes
        // The height is the screen height minus 88dp in pixels. For example, on a 2000px screen at
        // density 3, 88dp is 264px, which gives 1736px.
        wp?.height = UiUtil.getScreenHeight(activity) - 88.dpToPxInt()
        window?.attributes = wp
    }

    private fun bindClickListeners() {
        // Entrust is refused in two cases, checked in this order: a first-row cell, then a cell
        // whose previous relation is 0. A refusal shows a toast and still reports the click with
        // the sub code of type 13, but opens no page.
        binding.tvPureEntrust.onMultiClickWithDefaults {
            if (isFirstStage()) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_first_stage_nonsupport_entrust_order))
                ConditionOrderTracker.reportComboCondSelectClick(CondStatisticsUtil.condTypeSubCode(13))
            } else if (isSameStageOrUnsupported()) {
                ToastUtil.showShortText(ResourceUtils.getStringById(R.string.ts_the_same_stage_or_nonsupport_entrust_order))
                ConditionOrderTracker.reportComboCondSelectClick(CondStatisticsUtil.condTypeSubCode(13))
            } else {
                chooseCondType(condType = 13)
            }
        }
        binding.tvPurePrice.onMultiClickWithDefaults { chooseCondType(condType = 12) }
        binding.tvPureTime.onMultiClickWithDefaults { chooseCondType(condType = 15) }
        binding.tvPrice.onMultiClickWithDefaults { chooseCondType(condType = 1) }
        binding.tvTime.onMultiClickWithDefaults { chooseCondType(condType = 2) }
        binding.tvBracket.onMultiClickWithDefaults { chooseCondType(condType = 3) }
        binding.tvTrailingStop.onMultiClickWithDefaults { chooseCondType(condType = 5) }
        binding.tvPegged.onMultiClickWithDefaults { chooseCondType(condType = 4) }
        binding.tvTrailingStopBuy.onMultiClickWithDefaults { chooseCondType(condType = 11) }
        binding.ivClose.onMultiClickWithDefaults {
            dismiss()
            ConditionOrderTracker.recordUnitModuleTrack(null, "按钮", "关闭")
        }
        //委托单
        binding.tvEntrustSection.onMultiClickWithDefaults {
            val title = ResourceUtils.getStringById(R.string.ts_entrust_order_explain)
            val msg = ResourceUtils.getStringById(R.string.ts_combination_entrust_explain)
            showExplainDialog(title, msg)
            ConditionOrderTracker.recordUnitModuleTrack(null, "类型释义", "委托单")
        }
        //纯条件
        binding.tvPureCondSection.onMultiClickWithDefaults {
            val title = ResourceUtils.getStringById(R.string.ts_pure_cond_explain)
            val msg = ResourceUtils.getStringById(R.string.ts_combination_pure_cond_explian)
            showExplainDialog(title, msg)
            ConditionOrderTracker.recordUnitModuleTrack(null, "类型释义", "纯条件")

        }
        //条件单
        binding.tvCondOrderSection.onMultiClickWithDefaults {
            val title = ResourceUtils.getStringById(R.string.ts_cond_order_explain)
            val msg = ResourceUtils.getStringById(R.string.ts_combination_cond_order_explain)
            showExplainDialog(title, msg)
            ConditionOrderTracker.recordUnitModuleTrack(null, "类型释义", "条件单")
        }
    }

    private fun isSameStageOrUnsupported(): Boolean {
        val clickRowIndex = CombinationCondGridFragment.getContentCellPosition(viewModel.selectedCellIndex).first
        // The relation before row r is read at index (r - 1) * 2. For example, row 3 reads index 4
        // and row 1 reads index 0.
        val beforeRelationIndex = (clickRowIndex - 1) * 2
        // With no relation data yet, the check returns false, which leaves entrust enabled unless
        // the cell is in the first row.
        val cellRelation = viewModel.relationLD.value ?: return false
        val beforeRelation = cellRelation[beforeRelationIndex]
        // Returns true only when an entry exists at that index and its relation is 0; a null entry
        // gives false.
        return beforeRelation?.relation == 0
    }

    /**
     * Row 1 of the content cell position counts as the first stage.
     */
    private fun isFirstStage(): Boolean =
        CombinationCondGridFragment.getContentCellPosition(viewModel.selectedCellIndex).first == 1

    private fun showExplainDialog(title: String, msg: String) {
        // The explanation dialog has one right button, which only dismisses it.
        val dialog = DialogWidget(activity)
        dialog.addTitledView(title, msg, false)
        dialog.setRightButton(ResourceUtils.getStringById(R.string.know)) {
            dialog.dismiss()
        }
        dialog.show()
    }

    private fun chooseCondType(condType: Int) {
        // The dialog closes first; the new page is then started from the host activity.
        dismiss()
        condTradeBean?.let {
            // The chosen type is written into the bean itself, so the page opened next receives a
            // bean that carries condOrderType.
            it.condOrderType = condType
            ConditionManager.startNewCondPage(
                requireActivity(),
                it,
                true,
                8
            )
        } ?: ConditionManager.startNewCondPage(
            requireActivity(),
            condType,
            true,
            8
        )
        // The first tracked value is the statistics name of the type; the last is "重选" for a
        // re-select and "新增" otherwise.
        ConditionOrderTracker.recordUnitModuleTrack(
            CondStatisticsUtil.getCondNameForStatistics(condType), "单元选择操作",
            if (selectAgain == true) "重选" else "新增"
        )
        ConditionOrderTracker.reportComboCondSelectClick(CondStatisticsUtil.condTypeSubCode(condType))
    }

    //第一阶段或者不支持选择委托单
    private fun initView() {
        // The same two checks as the entrust click decide how the option looks. An alpha of 99 out
        // of 255 dims both the background and the text colour when entrust is refused, and 255
        // shows them fully opaque.
        if (isFirstStage() || isSameStageOrUnsupported()) {
            binding.tvPureEntrust.background.alpha = 99
            binding.tvPureEntrust.setTextColor(
                ColorUtils.setAlphaComponent(
                    ResourceUtils.getColor(R.color.hs_text_primary),
                    99
                )
            )
        } else {
            binding.tvPureEntrust.background.alpha = 255
            binding.tvPureEntrust.setTextColor(
                ColorUtils.setAlphaComponent(
                    ResourceUtils.getColor(R.color.hs_text_primary),
                    255
                )
            )
        }
    }

    fun createPresenter(): Int = 0
}
