package com.draledor.stock.ui.market.optionchain.dialog

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The class is sealed so the adapter's when can cover every row kind.
 */
sealed class OptionPositionRow : MultiItemEntity {
    /**
     * These ids must stay distinct, because the adapter maps each one to its own layout.
     */
    companion object {
        const val ITEM_TYPE_COMBO_SUMMARY = 1
        const val ITEM_TYPE_LEG = 2
        const val ITEM_TYPE_SINGLE_LEG = 3
    }

    data class ComboSummary(
        val name: String,
        val displayCode: String,
        val quantity: String,
        val cost: String
    ) : OptionPositionRow() {
        override fun getItemType(): Int = ITEM_TYPE_COMBO_SUMMARY
    }

    /**
     * isFirstLeg, isLastLeg and isGrouped decide which connector lines the adapter draws between
     * legs.
     */
    data class Leg(
        val name: String,
        val subtitle: String?,
        val quantity: String,
        val cost: String,
        val isFirstLeg: Boolean,
        val isLastLeg: Boolean,
        val isGrouped: Boolean
    ) : OptionPositionRow() {
        override fun getItemType(): Int = ITEM_TYPE_LEG
    }

    data class SingleLeg(
        val displayCode: String,
        val quantity: String,
        val cost: String
    ) : OptionPositionRow() {
        override fun getItemType(): Int = ITEM_TYPE_SINGLE_LEG
    }
}
