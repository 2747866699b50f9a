/*
 * Renders a conditional order's status history as a vertical timeline: each row shows status,
 * description and modify time next to a dot, with a dashed connector toward the next row. Records
 * with highlight equal to 1 use the orange text color and orange dot; all others use the standard
 * text colors and a grey dot.
 */
package com.dordevo.trade.condorder.mycond.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.condorder.mycond.data.CondStatusRecordBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StringUtils2
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.setVisible
import com.draledor.stock.global.AppGlobals

/**
 * 条件单状态记录列表
 */
class CondDetailStatusRecordAdapter :
    BaseQuickAdapter<CondStatusRecordBean, BaseViewHolder>(R.layout.ts_item_cond_detail_status_record) {

    override fun convert(helper: BaseViewHolder, item: CondStatusRecordBean?) {
        // A null item returns before anything is set, so the row keeps whatever its recycled views
        // last showed.
        if (item == null) return
        val tvStatus = helper.getView<TextView>(R.id.tv_status)
        val tvDescription = helper.getView<TextView>(R.id.tv_description)
        val tvTime = helper.getView<TextView>(R.id.tv_time)
        val ivPoint = helper.getView<ImageView>(R.id.iv_point)
        val ivDashedLine = helper.getView<ImageView>(R.id.iv_dashed_line)

        tvStatus.text = TextFormatUtils.orDoubleDash(item.status)
        tvDescription.text = TextFormatUtils.orDoubleDash(item.description)
        tvTime.text = TextFormatUtils.orDoubleDash(item.modifyTime)
        // The connector is hidden only on the row whose position equals the last data index; with
        // 4 records, position 3 has no dashed line.
        ivDashedLine.setVisible(helper.absoluteAdapterPosition != (data.size - 1))
        // Both branches set every text color and the dot background, so a recycled row that was
        // highlighted does not keep the orange styling.
        if (item.highlight == 1) {
            val color = ResourceUtils.getColor(R.color.ts_text_yellow_ff8200)
            tvStatus.setTextColor(color)
            tvDescription.setTextColor(color)
            tvTime.setTextColor(color)
            ivPoint.background = ResourceUtils.getDrawable(
                AppGlobals.getContext(), R.drawable.ts_bg_circle_ff8200
            )
        } else {
            tvStatus.setTextColor(ResourceUtils.getColor(R.color.hs_text_primary))
            tvDescription.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            tvTime.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            ivPoint.background = ResourceUtils.getDrawable(
                AppGlobals.getContext(), R.drawable.ts_bg_circle_ececec
            )
        }
    }
}
