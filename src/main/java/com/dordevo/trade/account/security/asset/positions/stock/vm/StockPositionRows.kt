/*
 * Turns a tree of stock position rows into the flat list the table shows, and picks the row that
 * carries the action button. hideAndSort reorders each level so visible rows come first and
 * recurses into relationPositions. flatten expands unfolded section and combo rows in place,
 * attaching a leg-less copy of each combo header to that combo's last leg. buttonTarget reads that
 * attachment so an expanded combo's button moves to its last leg. Visibility comes from
 * PositionVisibilityHelper, and no state is kept between calls.
 */
package com.dordevo.trade.account.security.asset.positions.stock.vm

import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.StockPositionUiModel
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityHelper

/**
 * 持仓表格行集合变换（纯函数集合）：只读行树 → 显示行序列 / 行按钮目标计算。
 */
object StockPositionRows {

    /**
     * 将行树展平为显示行序列：展开的 section 行后递归接其子行，
     * 展开的组合行（[StockPositionUiModel.isComboHeader]）后接其各条腿，其余行各占一行。
     */
    fun flatten(
        positions: List<StockPositionUiModel>,
        visibility: PositionVisibilityHelper
    ): List<StockPositionUiModel> {
        // ------- 只读行树 → 展平的可显示行 -------
        return positions.flatMap { model ->
            when {
                // 系统 section：展开时子行直接跟在 header 之后
                model.isSectionStyle && model.isUnfolded -> {
                    val section = listOf(model)
                    val children = model.relationPositions.orEmpty()
                    // The recursion also expands nested unfolded sections, while a folded section
                    // contributes only its header row.
                    section + flatten(children, visibility)
                }

                // 组合行：展开时后接各条腿；只有最后一条腿记下组合动作行
                model.isComboHeader && model.isUnfolded -> {
                    val legs = model.legs ?: emptyList()
                    val group = listOf(model)
                    // With three legs, indices 0 and 1 get null and leg 2 gets the header copy;
                    // that copy has legs cleared, so no leg carries the whole leg list.
                    val numbered = legs.mapIndexed { i, leg ->
                        leg.copy(
                            comboActionPosition = if (i == legs.lastIndex) model.copy(legs = null) else null
                        )
                    }
                    group + numbered
                }

                // 其余行：单独一行
                else -> listOf(model)
            }
        }
    }


    /**
     * 递归地按显隐状态排序（显示在前 / 隐藏在后），子行同样处理。
     */
    @Suppress("kotlin:S134")
    fun hideAndSort(
        positions: List<StockPositionUiModel>,
        visibility: PositionVisibilityHelper
    ): List<StockPositionUiModel> {
        // false sorts before true, so shown rows lead; sortedBy is stable, so each group keeps its
        // original order.
        return positions.sortedBy { !isShown(it, visibility) }.map { model ->
            model.copy(
                relationPositions = model.relationPositions?.let {
                    hideAndSort(it, visibility)
                }
            )
        }
    }

    /** 行是否显示；section 行取决于其子行 */
    fun isShown(
        row: StockPositionUiModel,
        visibility: PositionVisibilityHelper
    ): Boolean {
        return when {
            // 系统 section 行：子渠道全隐藏即跟随隐藏
            row.isSectionStyle -> {
                val legs = row.relationPositions.orEmpty()
                when {
                    // A section with no children takes the helper's default for a missing setting.
                    legs.isEmpty() -> visibility.resolveVisibility(null)
                    // all() is true on an empty list, which is why the empty case is handled
                    // first.
                    legs.all { !isShown(it, visibility) } -> false
                    else -> true
                }
            }

            // 组合腿：按所属组合的键判断
            row.isComboLeg -> {
                // Every leg of one combo reads the same key, so legs show or hide together with
                // their combo.
                val storageKey = "combo:${row.parentComboCode.orEmpty()}"
                visibility.resolveVisibility(visibility.getVisibility(storageKey))
            }

            // 普通行：按自身 rowKey 判断
            else -> visibility.resolveVisibility(visibility.getVisibility(row.rowKey))
        }
    }

    /**
     * 行按钮的目标行：组合动作行的 rowKey 与展开行一致时取组合动作行；
     * 其余行按自身 rowKey 判断。
     */
    fun buttonTarget(
        row: StockPositionUiModel,
        expandedRowKey: String?
    ): StockPositionUiModel? {
        // The == true check turns a missing combo action row into false.
        val isTarget = row.comboActionPosition?.let { it.rowKey == expandedRowKey } == true
        return when {
            isTarget -> row.comboActionPosition
            // An expanded combo header that has legs yields null, so the button appears only on
            // its last leg through the branch above.
            row.rowKey == expandedRowKey -> row.takeIf {
                // 已展开且有腿的组合行不显示按钮
                // 此时按钮落在最后一条腿上
                !(it.isComboHeader && it.isUnfolded && !it.legs.isNullOrEmpty())
            }
            else -> null
        }
    }
}
