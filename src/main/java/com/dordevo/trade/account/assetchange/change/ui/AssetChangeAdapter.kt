/*
 * Binds each StockExtNotice into one row of the asset change list. The notice's read state sets
 * the dot's visibility and the text colors. The concrete type of its infoData picks the title
 * string, and the notice supplies its own detail text. A row tap is passed on to the lambda set
 * through setClickAction and to an optional OnItemClickListener, and both get the item and the
 * holder's position.
 */
package com.dordevo.trade.account.assetchange.change.ui

import android.content.Context
import android.view.View
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.account.assetchange.change.vm.ReminderTipsVM
import com.dordevo.trade.account.assetinfo.bean.PlanCCExpireNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanDivNoticeData
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.common.ext.toResColor
import com.draledor.common.tools.ResourceUtils
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

class AssetChangeAdapter(private val context: Context?) :
    HeaderFooterAdapter<StockExtNotice>(context, R.layout.item_dialog_asset_change) {

    interface OnItemClickListener {
        fun onItemClick(item: StockExtNotice, position: Int)
    }

    private var clickAction: ((StockExtNotice, Int) -> Unit)? = null
    private var itemClickListener: OnItemClickListener? = null

    /**
     * The position is read from the holder when the tap happens, not captured at bind time. Both
     * callbacks are optional, so if neither is set the tap does nothing.
     */
    private fun notifyItemClick(
        adapter: AssetChangeAdapter,
        item: StockExtNotice,
        holder: ItemViewHolder,
        v: View
    ) {
        adapter.clickAction?.invoke(item, holder.position)
        adapter.itemClickListener?.onItemClick(item, holder.position)
    }

    /**
     * With format args the string is formatted, and without them it is a plain lookup; a null from
     * either becomes "". For example, getStringRes(R.string.ts_interest) takes the plain branch.
     */
    private fun getStringRes(res: Int, vararg args: String): String {
        return when {
            args.isNotEmpty() -> ResourceUtils.getFormattedString(res, *args) ?: ""
            else -> ResourceUtils.getString(res) ?: ""
        }
    }

    fun setClickAction(clickAction: ((StockExtNotice, Int) -> Unit)?) {
        this.clickAction = clickAction
    }

    override fun convert(holder: ItemViewHolder, item: StockExtNotice) {
        // Read notices hide the dot and use the secondary text color
        val isRead = with(ReminderTipsVM) { item.isRead() }
        if (isRead) {
            holder.findView<View>(R.id.viewDot)?.visibility = View.INVISIBLE
            holder.setTextColor2(R.id.tvName, R.color.hs_text_second.toResColor())
            holder.setTextColor2(R.id.tvInfo, R.color.hs_text_second.toResColor())
        } else {
            holder.findView<View>(R.id.viewDot)?.visibility = View.VISIBLE
            holder.setTextColor2(R.id.tvName, R.color.hs_text_primary.toResColor())
            holder.setTextColor2(R.id.tvInfo, R.color.hs_text_primary.toResColor())
        }

        val target = item.infoData
        // The when has no else branch, so only these three infoData types set a title; any other
        // type leaves tvName as it is.
        when (target) {
            is PlanDivNoticeData -> holder.setText3(
                R.id.tvName,
                getStringRes(R.string.ts_interest)
            )

            is PlanCCExpireNoticeData -> holder.setText3(
                R.id.tvName,
                getStringRes(R.string.ts_remaining_value)
            )

            is CapitalRecordBean.RecordBean -> holder.setText3(
                R.id.tvName,
                getStringRes(R.string.ts_adr_fees)
            )
        }

        holder.setText3(R.id.tvInfo, item.getDetailsInfo())

        // The handler is replaced on every bind, so a tap always reports the item currently bound
        // to this holder.
        holder.itemView?.onMultiClickWithDefaults {
            notifyItemClick(this, item, holder, it)
        }
    }
}
