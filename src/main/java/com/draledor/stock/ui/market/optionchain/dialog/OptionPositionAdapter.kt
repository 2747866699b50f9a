/*
 * Binds the flat row list built by toPositionRows into a RecyclerView. Each OptionPositionRow
 * subtype is registered with its own layout by item type, and convert dispatches on the sealed
 * type to a binder that writes the row's preformatted strings. Leg rows also toggle the expiry
 * text and the connector lines that visually chain legs together.
 */
package com.draledor.stock.ui.market.optionchain.dialog

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.quotes.R

class OptionPositionAdapter(data: MutableList<OptionPositionRow>?) :
    BaseMultiItemQuickAdapter<OptionPositionRow, BaseViewHolder>(data) {
    /**
     * These constants must match each row class's getItemType, since the multi-item adapter picks
     * the layout to inflate by that number.
     */
    init {
        addItemType(OptionPositionRow.ITEM_TYPE_COMBO_SUMMARY, R.layout.item_option_position_group_header)
        addItemType(OptionPositionRow.ITEM_TYPE_LEG, R.layout.item_option_position_leg)
        addItemType(OptionPositionRow.ITEM_TYPE_SINGLE_LEG, R.layout.item_option_position_single_leg)
    }

    override fun convert(helper: BaseViewHolder, item: OptionPositionRow) {
        when (item) {
            is OptionPositionRow.ComboSummary -> bindComboSummary(helper, item)
            is OptionPositionRow.Leg -> bindLeg(helper, item)
            is OptionPositionRow.SingleLeg -> bindSingleLeg(helper, item)
        }
    }

    private fun bindComboSummary(helper: BaseViewHolder, item: OptionPositionRow.ComboSummary) {
        helper.setText(R.id.group_name, item.name)
        helper.setText(R.id.group_code, item.displayCode)
        helper.setText(R.id.group_num, item.quantity)
        helper.setText(R.id.group_cost, item.cost)
    }

    private fun bindLeg(helper: BaseViewHolder, item: OptionPositionRow.Leg) {
        helper.setText(R.id.item_code, item.name)
        helper.setText(R.id.item_num, item.quantity)
        helper.setText(R.id.item_cost, item.cost)
        // The expiry line is hidden when the subtitle is null or blank, for example for a leg that
        // has neither an expiry date nor a strike.
        helper.setVisible(R.id.item_expire, !item.subtitle.isNullOrBlank())
        if (!item.subtitle.isNullOrBlank()) helper.setText(R.id.item_expire, item.subtitle)
        helper.setVisible(R.id.leg_icon, true)
        // The upper connector shows on every grouped leg or any non-first leg; toPositionRows
        // always passes isGrouped true, so a combo's first leg also joins toward its summary row
        // above.
        helper.setVisible(R.id.leg_connector_up, item.isGrouped || !item.isFirstLeg)
        // Only the last leg drops its lower connector, so a one-leg combo shows the upper line but
        // not the lower one.
        helper.setVisible(R.id.leg_connector_down, !item.isLastLeg)
    }

    private fun bindSingleLeg(helper: BaseViewHolder, item: OptionPositionRow.SingleLeg) {
        helper.setText(R.id.item_code, item.displayCode)
        helper.setText(R.id.item_num, item.quantity)
        helper.setText(R.id.item_cost, item.cost)
    }
}
