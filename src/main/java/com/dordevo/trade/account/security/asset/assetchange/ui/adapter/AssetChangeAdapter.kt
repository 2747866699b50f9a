/*
 * Binds asset-change notices into item_dialog_asset_change rows. AssetChangeVM.isRead decides
 * whether the unread dot shows and whether the name and info text use the secondary or primary
 * colour. The payload's runtime type chooses the title string, and getDetailsInfo fills the info
 * line. Each bound row gets a multi-click handler that passes the item and its position first to
 * the lambda callback and then to the listener interface.
 */
package com.dordevo.trade.account.security.asset.assetchange.ui.adapter

import android.content.Context
import android.view.View
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.R.ViewIds
import com.dordevo.trade.account.assetchange.change.vm.AssetChangeVM
import com.dordevo.trade.account.assetinfo.bean.PlanCCExpireNoticeData
import com.dordevo.trade.account.assetinfo.bean.PlanDivNoticeData
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.garlalin.bean.CapitalRecordBean
import com.dordevo.trade.common.ext.toResColor
import com.draledor.common.tools.ResourceUtils

class AssetChangeAdapter(context: Context?) : HeaderFooterAdapter<StockExtNotice>(context, R.layout.item_dialog_asset_change) {

    interface OnItemClickListener {
        fun onItemClick(item: StockExtNotice, position: Int)
    }

    private var itemClickListener: OnItemClickListener? = null
    private var itemClickCallback: ((StockExtNotice, Int) -> Unit)? = null
    private val adapterContext: Context? = context

    override fun convert(helper: ItemViewHolder, item: StockExtNotice) {
        val viewDot: View? = helper.findView(ViewIds.viewDot)
        // INVISIBLE rather than GONE keeps the dot's space in the layout, so read and unread rows
        // line up the same.
        if (AssetChangeVM.isRead(item)) {
            viewDot?.visibility = View.INVISIBLE
            helper.setTextColor2(ViewIds.tvName, R.color.hs_text_second.toResColor())
            helper.setTextColor2(ViewIds.tvInfo, R.color.hs_text_second.toResColor())
        } else {
            viewDot?.visibility = View.VISIBLE
            helper.setTextColor2(ViewIds.tvName, R.color.hs_text_primary.toResColor())
            helper.setTextColor2(ViewIds.tvInfo, R.color.hs_text_primary.toResColor())
        }

        // No branch covers other payload types, so for them tvName is not set in this call and
        // keeps whatever text the view already had.
        when (item.infoData) {
            is PlanDivNoticeData -> {
                helper.setText3(ViewIds.tvName, str(R.string.ts_interest))
            }
            is PlanCCExpireNoticeData -> {
                helper.setText3(ViewIds.tvName, str(R.string.ts_remaining_value))
            }
            is CapitalRecordBean.RecordBean -> {
                helper.setText3(ViewIds.tvName, str(R.string.ts_adr_fees))
            }
        }
        helper.setText3(ViewIds.tvInfo, item.getDetailsInfo())

        // Text is bound before this point, so a holder without an item view still shows its data
        // but gets no click handler.
        val itemView = helper.getItemView() ?: return
        itemView.onMultiClickWithDefaults {
            // The position is read when the click happens, not captured at bind time, so it
            // reflects where the holder sits at that moment.
            itemClickCallback?.invoke(item, helper.getPosition())
            itemClickListener?.onItemClick(item, helper.getPosition())
        }
    }

    /**
     * 取字符串资源，有格式化参数时按参数格式化；取不到时返回空串。
     */
    private fun str(resId: Int, vararg formatArgs: String): String {
        // With no format arguments the plain resource string is used. Every call in this class
        // takes that path, and a null lookup becomes an empty string.
        if (formatArgs.isNotEmpty()) {
            return ResourceUtils.getFormattedString(resId, *formatArgs) ?: ""
        }
        return ResourceUtils.getString(resId) ?: ""
    }

    /**
     * 设置项点击回调。点击时以 (item, position) 回调。
     */
    fun setItemClickCallback(callback: ((StockExtNotice, Int) -> Unit)?) {
        // Passing null clears the lambda; a set listener still receives clicks.
        itemClickCallback = callback
    }
}
