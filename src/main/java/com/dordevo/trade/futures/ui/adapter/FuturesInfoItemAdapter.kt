/*
 * Binds AccountInfoItem rows, each with a title, an optional description, a formatted value and an
 * arrow. It can also redraw only part of a row. setItemClickable and setItemValue find the first
 * item in data with a matching itemId, change it in place, and call notifyItemChanged with a
 * payload. convertPayloads then rebinds only the arrow or only the value, not the whole row. An
 * itemId that matches no item is ignored.
 */
package com.dordevo.trade.futures.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.lib.basekit.utils.StringUtils
import com.dordevo.trade.R
import com.dordevo.trade.account.assetinfo.bean.AccountInfoItem

class FuturesInfoItemAdapter : BaseQuickAdapter<AccountInfoItem, BaseViewHolder>(R.layout.trans_account_info_sub_item) {

    /**
     * A full bind runs when a row is first shown or is refreshed without a payload, and a null
     * item leaves the holder untouched.
     */
    override fun convert(helper: BaseViewHolder, item: AccountInfoItem?) {
        if (item == null)
            return
        helper.setText(R.id.text, item.title)
        bindDescription(helper, item)
        bindValue(helper, item)
        bindArrow(helper, item)
    }

    override fun convertPayloads(helper: BaseViewHolder, item: AccountInfoItem?, payloads: MutableList<Any>) {
        if (item == null) return
        // Several payloads can reach one bind when notifications are merged, so each one is
        // handled, and unknown payloads are skipped.
        payloads.forEach {
            when (it) {
                PayLoadValue -> {
                    bindValue(helper, item)
                }

                PayLoadDirection -> {
                    bindArrow(helper, item)
                }

                else -> {}
            }
        }
    }

    /**
     * 设置是否可点击
     * @param needClick true, 可点击
     */
    fun setItemClickable(itemId: Int, needClick: Boolean) {
        // Only the first item with this itemId is changed, and an id that is not found gives -1,
        // so nothing happens.
        val index = data.indexOfFirst { it.itemId == itemId }
        if (index >= 0) {
            data[index].clickable = needClick
            notifyItemChanged(index, PayLoadDirection)
        }
    }

    fun setItemValue(itemId: Int, value: String?) {
        val index = data.indexOfFirst { it.itemId == itemId }
        if (index >= 0) {
            data[index].value = value
            notifyItemChanged(index, PayLoadValue)
        }
    }

    private fun bindValue(helper: BaseViewHolder, item: AccountInfoItem) {
        helper.getView<TextView>(R.id.value)?.apply {
            // The raw value string goes through StringUtils.formatNumberOrDashes, which also
            // decides how a null value is shown.
            text = StringUtils.formatNumberOrDashes(item.value)
        }
    }

    private fun bindArrow(helper: BaseViewHolder, item: AccountInfoItem) {
        helper.getView<ImageView>(R.id.ivArrow)?.apply {
            // An arrow appears only when itemId is 3 or 4 and the item is clickable. For example,
            // itemId 3 that is clickable gets VISIBLE with cm_arrow, while itemId 3 that is not
            // clickable, or itemId 5 that is clickable, gets GONE.
            when (item.itemId) {
                // 只有这两类条目在可点击时显示箭头
                3, 4 -> {
                    visibility = if (item.clickable) {
                        setImageResource(R.drawable.cm_arrow)
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                else -> {
                    visibility = View.GONE
                }
            }
        }
        // Clickability is applied to the whole row whatever the itemId, so a clickable row with
        // itemId 5 reacts to taps but shows no arrow.
        helper.itemView.isClickable = item.clickable
    }

    private fun bindDescription(helper: BaseViewHolder, item: AccountInfoItem) {
        helper.getView<TextView>(R.id.clickDescTv)!!.apply {
            // A null or empty descName hides the view, and the text is set only when the view is
            // shown, so a hidden view keeps whatever text it had before.
            visibility = if (item.descName.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (visibility == View.VISIBLE) {
                text = item.descName
            }
        }
    }

    companion object {
        private const val PayLoadValue = 1
        private const val PayLoadDirection = 2
    }

}
