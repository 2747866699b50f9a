/*
 * Holds the per-mode rules of the combination order grid. One integer display mode decides span
 * width, which cells show, which saved column count is used, what a cell tap opens and which
 * ViewModel backs the grid. Modes 0 to 2 share one ViewModel through the named scope of
 * getScopeViewModel, and statuses 1, 13 and 14 drive both mode-2 visibility and
 * indexOfFirstActiveCell.
 */
package com.dordevo.trade.condorder.createcond.combination

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelStoreOwner
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.trade.R
import com.dordevo.trade.condorder.ConditionManager
import com.dordevo.trade.condorder.createcond.combination.data.CellContentBean
import com.dordevo.trade.condorder.createcond.common.data.CondInfoBean
import com.dordevo.trade.condorder.mycond.ui.CombinationCondDetailDialog
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.ext.createVM

/**
 * 组合单 Grid 列表统一适配器
 *
 * [displayModel] 取值：
 * - 0：组合单列表-创建页-启动模式
 * - 1：组合单列表-创建页-监测模式
 * - 2：组合单列表-详情页
 * - 3：组合单列表-提交启动页
 * - 4：组合单列表-提交监测页
 * - 5：组合单列表-撤单流程-撤单详情页
 */
class CombinationGridAdapter(private val displayModel: Int) {

    /** displayModel 为 3、4、5 时占满 totalColumn 列，其他为 1 */
    fun getSpanCount(totalColumn: Int): Int = when (displayModel) {
        0,
        1,
        2 -> 1
        // With totalColumn 4, modes 3 to 5 return 4, so each cell fills a whole row; modes 0 to 2
        // and unknown modes return 1.
        3,
        4,
        5 -> totalColumn
        else -> 1
    }

    /** 详情页（2）中第一个状态为 1、13、14 的单元格所在位置，没有则返回 0 */
    fun indexOfFirstActiveCell(cellContentBeans: List<CellContentBean>?): Int {
        if (cellContentBeans == null) return 0
        if (displayModel != 2) return 0
        var position = 0
        cellContentBeans.forEach {
            when (it.status) {
                1,
                13,
                14 -> {
                    // Returns the first element of the pair for the index of the first matching
                    // cell, ending the loop at once.
                    return CombinationCondGridFragment.getContentCellPosition(position).first
                }
            }
            // The index counts every cell, matching or not; for statuses [2, 5, 13] the loop
            // reaches 13 with position 2.
            position++
        }
        return 0
    }

    fun getSavedColumn(): Int {
        // Mode 5 keeps its own key, so a column choice on the cancel-detail page leaves the value
        // shared by all other modes unchanged.
        val key = if (displayModel == 5) {
            "key_combination_user_select_column_for_detail"
        } else {
            "key_combination_user_select_column"
        }
        return PreferenceStore.getDefault().getInt(key, 0)
    }

    fun setSavedColumn(column: Int) {
        val key = if (displayModel == 5) {
            "key_combination_user_select_column_for_detail"
        } else {
            "key_combination_user_select_column"
        }
        PreferenceStore.getDefault().putInt2(key, column)
    }

    fun clickContentCellSkip(activity: FragmentActivity, cellContentBean: CellContentBean, condInfoBean: CondInfoBean?) {
        // Unknown modes do nothing, and every listed mode returns silently when the tapped cell
        // has no condition bean.
        when (displayModel) {
            0 -> {
                val condBean = cellContentBean.condInfoBean ?: return
                // Modes 0 to 2 each pass the cell's condition bean, true and 8 to a different
                // ConditionManager entry.
                ConditionManager.startNewCondPage(
                    activity,
                    condInfoBean = condBean,
                    true,
                    8
                )
            }

            1 -> {
                val condBean = cellContentBean.condInfoBean ?: return
                ConditionManager.startNewCondPageForMonitor(
                    activity,
                    condInfoBean = condBean,
                    readOnlyValue = true,
                    orderFrom = 8
                )
            }

            2 -> {
                val condBean = cellContentBean.condInfoBean ?: return
                ConditionManager.startNewCondPageByModify(
                    activity,
                    condBean,
                    true,
                    8
                )
            }

            3,
            4,
            5 -> {
                // The dialog needs both the combination-level bean passed in and the cell's own
                // bean; without either, the tap is ignored.
                if (condInfoBean == null) return
                val condBean = cellContentBean.condInfoBean ?: return
                val entry = when (displayModel) {
                    3 -> 1
                    4 -> 2
                    else -> 0
                }
                CombinationCondDetailDialog.newInstance(condInfoBean, condBean, entry)
                    .show(activity.supportFragmentManager, "CondDetailDialog")
            }

            else -> {}
        }
    }

    /** 条件类型既不是 15 也不是 12 时返回 true */
    fun isSupportedCondType(condType: Int?): Boolean = condType != 15 && condType != 12

    fun isVisibleStatus(status: Int?): Boolean {
        // Create-page and submit modes show every status; mode 2 shows only 1, 13 and 14, so a
        // null status is hidden there; unknown modes hide everything.
        return when (displayModel) {
            0,
            1 -> true

            2 ->
                status == 1 ||
                        status == 13 ||
                        status == 14

            3,
            4,
            5 -> true

            else -> false
        }
    }

    /**
     * 根据 [displayModel] 获取对应的 [CombinationCondGridVM] 实例。
     *
     * - 0, 1, 2 → 按作用域共享的组合单创建 VM
     * - 3, 4 → Confirm VM
     * - 5 → Detail VM
     * - 其他 → Grid VM
     */
    fun getViewModel(viewModelStoreOwner: ViewModelStoreOwner, lifecycleOwner: LifecycleOwner): CombinationCondGridVM {
        // Modes 0 to 2 ignore viewModelStoreOwner and bind lifecycleOwner to the shared scope, so
        // they all get one CombinationCondCreateVM until every bound host is destroyed.
        return when (displayModel) {
            0,
            1,
            2 -> {
                lifecycleOwner.getScopeViewModel("combination_cond_create_vm_scope", CombinationCondCreateVM::class.java)
            }

            3,
            4 -> {
                createVM(viewModelStoreOwner, CombinationCondConfirmVM::class.java)
            }

            5 -> {
                createVM(viewModelStoreOwner, CombinationCondDetailVM::class.java)
            }

            else -> {
                createVM(viewModelStoreOwner, CombinationCondGridVM::class.java)
            }
        }
    }

    val isDetailMode: Boolean
        get() = displayModel == 5

    /**
     * True for the three create-page modes; isStartMode narrows this to 0 and 1, leaving out the
     * detail page.
     */
    val isCreateMode: Boolean
        get() = displayModel == 0 ||
                displayModel == 1 ||
                displayModel == 2

    val isStartMode: Boolean
        get() = displayModel == 0 ||
                displayModel == 1

    /**
     * Stage 1 is never editable; any other stage is editable only in modes 0 and 1, so mode 2
     * shows every stage read-only.
     */
    fun isStageEditable(stage: Int): Boolean = when (stage) {
        1 -> false
        else -> isStartMode
    }

    /**
     * Types 12 and 15 reuse the price and time texts of types 1 and 2; a null or unlisted type
     * gives an empty string.
     */
    fun defaultTriggerCond(condType: Int?): String = when (condType) {
        1 -> ResourceUtils.getStringById(R.string.ts_combination_price_cond_trigger_default_content)
        2 -> ResourceUtils.getStringById(R.string.ts_combination_time_cond_trigger_default_content)
        3 -> ResourceUtils.getStringById(R.string.ts_combination_full_stop_cond_trigger_default_content)
        5 -> ResourceUtils.getStringById(R.string.ts_combination_trailing_stop_cond_trigger_default_content)
        11 -> ResourceUtils.getStringById(R.string.ts_combination_trailing_stop_buy_cond_trigger_default_content)
        4 -> ResourceUtils.getStringById(R.string.ts_combination_pegged_cond_trigger_default_content)
        12 -> ResourceUtils.getStringById(R.string.ts_combination_price_cond_trigger_default_content)
        15 -> ResourceUtils.getStringById(R.string.ts_combination_time_cond_trigger_default_content)
        else -> "" // 未知类型返回空
    }

    fun isNotTimeCond(condType: Int?): Boolean = condType != 15

    fun isNotCondType13(condType: Int?): Boolean = condType != 13

    /** displayModel 为 5、2、4 时为 true */
    val isConfirmOrDetailMode: Boolean
        get() = displayModel == 5 ||
                displayModel == 2 ||
                displayModel == 4

    /** 条件类型是否为 15 或 12 */
    fun isTimeOrPegCond(condType: Int?): Boolean =
        condType == 15 || condType == 12
}
