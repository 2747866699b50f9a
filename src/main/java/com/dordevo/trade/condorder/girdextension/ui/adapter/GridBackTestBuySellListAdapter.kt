/*
 * Binds one row of a grid back-test trade list. Each row shows direction, price, volume with the
 * share unit, amount, holding and remaining cash. It also sets an optional highlight background
 * and splits the order time into date and time views.
 */
package com.dordevo.trade.condorder.girdextension.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.BackTestBuySellDetailBean
import com.draledor.common.tools.ResourceUtils

class GridBackTestBuySellListAdapter(
    private var dateType: Int
) : BaseQuickAdapter<BackTestBuySellDetailBean, BaseViewHolder>(R.layout.ts_item_grid_back_test_buy_sell) {
    override fun convert(helper: BaseViewHolder, item: BackTestBuySellDetailBean) {
        when (item.buyOrSell) {
            // Only 1 is shown as a buy, in yellow. Every other value, including null, is shown as
            // a sell, in blue.
            1 -> {
                helper.setText(R.id.tv_direction, ResourceUtils.getStringById(R.string.ts_buy_in))
                    .setTextColor(R.id.tv_direction, ResourceUtils.getColor(R.color.ts_text_yellow_f5a623))
            }
            else -> {
                helper.setText(R.id.tv_direction, ResourceUtils.getStringById(R.string.ts_sell_out))
                    .setTextColor(R.id.tv_direction, ResourceUtils.getColor(R.color.ts_text_blue_4f70ff))
            }
        }
        helper.setText(R.id.tv_price, item.orderPrice)
            .setText(R.id.tv_number, "${item.orderVolume}${ResourceUtils.getStringById(R.string.ts_unit_gu)}")
            .setText(R.id.tv_money, item.orderMoney)
            .setText(R.id.tv_position_number, item.holdingVolume)
            .setText(R.id.tv_surplus_money, item.remainingCash)
        // Resource 0 clears the background, so a recycled row without hasBg == true loses its
        // highlight.
        helper.setBackgroundRes(
            R.id.v_item_grid_back_test_buy_sell_bg,
            if (item.hasBg == true) {
                R.drawable.shape_ts_grid_back_detail_bg
            } else {
                0
            }
        )
        // orderTime is split on spaces, and a null time leaves both views untouched. If there is
        // no space, the date view gets the whole string, then reading the second part throws and
        // the exception is swallowed.
        item.orderTime?.split(" ")?.apply {
            try {
                helper.setText(R.id.tv_date, this[0])
                    .setText(R.id.tv_time, this[1])
            } catch (e: Exception) {
                // 时间格式不含日期和时间两部分时忽略
            }
        }

    }
}
