/*
 * Binds function entries into cells of a horizontal list, each showing an icon, a title and an
 * optional badge. The cell width comes from setItemWidth, which rebinds every row only when a new
 * positive value arrives, and convert then applies that width to each cell's layout params. Clicks
 * on a cell are forwarded to the single listener set through setOnItemClickListener.
 */
package com.dordevo.trade.account.securitiesbiz.functionposition

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import binding2.BadgeItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.dordevo.trade.account.R
import com.draledor.controls.image.ImageLoaderHolder
import app.quotes.ThemeMode

class FunctionPositionHorizontalAdapter :
    BaseQuickAdapter<FunctionItemUIModel, BaseViewHolder>(R.layout.trade_item_function_position) {
    private var itemClickListener: ((FunctionItemUIModel) -> Unit)? = null
    private var itemWidth = 0

    fun setItemWidth(widthPx: Int) {
        // Zero or negative widths are ignored, and a width equal to the current one skips the full
        // rebind, so repeated layout passes that report the same 250 px rebind only once.
        if (widthPx <= 0 || widthPx == itemWidth) return
        itemWidth = widthPx
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (FunctionItemUIModel) -> Unit) {
        itemClickListener = listener
    }

    override fun convert(helper: BaseViewHolder, item: FunctionItemUIModel?) {
        item ?: return
        val binding = BadgeItemBinding.bind(helper.itemView)
        // While itemWidth is still 0, the cell keeps whatever width its layout file gives it.
        if (itemWidth > 0) {
            val lp = helper.itemView.layoutParams
            // A cell that has not been attached yet may have no params, so it gets fresh ones with
            // width itemWidth and a wrap-content height.
            if (lp == null) {
                helper.itemView.layoutParams = RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else if (lp.width != itemWidth) {
                lp.width = itemWidth
                helper.itemView.layoutParams = lp
            }
        }
        
        // The synthetic "more" entry uses a local drawable. Other entries load a URL chosen for
        // the dark or light theme at bind time, so a theme switch only shows up after a rebind.
        if (item.isMoreItem()) {
            binding.ivIcon.setImageResource(R.drawable.ic_function_more)
        } else {
            ImageLoaderHolder.getLoader().loadImage(
                binding.ivIcon,
                item.getThemedIconUrl(ThemeMode.isDarkTheme())
            )
        }
        binding.tvTitle.text = item.name
        // badgeType: 0 shows no badge, 1 shows the dot, 2 shows the text
        if (item.hasUnreadBadge && item.badgeType in 1..2) {
            if (item.badgeType == 1) {
                binding.vBadgeDot.visibility = View.VISIBLE
                binding.tvBadgeText.visibility = View.GONE
            } else if (item.badgeType == 2) {
                binding.vBadgeDot.visibility = View.GONE
                binding.tvBadgeText.visibility = View.VISIBLE
                binding.tvBadgeText.text = item.badgeText
            }
        } else {
            binding.vBadgeDot.visibility = View.GONE
            binding.tvBadgeText.visibility = View.GONE
        }

        // The listener is read when the click happens, so setting it after binding still works,
        // and a null listener makes the click do nothing.
        helper.itemView.setOnClickListener { itemClickListener?.invoke(item) }
    }
}
