/*
 * Binds each function config item to a row with a theme-matched icon, its name and an optional
 * badge, and always hides the subtitle. onCreateDefViewHolder inflates the view binding and wraps
 * it in VH, so convert can reach each view through holder.binding.
 */
package com.dordevo.trade.account.securitiesbiz.transfer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding2.TransferItemBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.dordevo.trade.account.R
import com.draledor.controls.image.ImageLoaderHolder
import app.quotes.ThemeMode

// 转入/转出适配器
class TransferAdapter : BaseQuickAdapter<FunctionItemUIModel, TransferAdapter.VH>(R.layout.trade_item_transfer) {

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = TransferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun convert(holder: VH, item: FunctionItemUIModel) {
        with(holder.binding) {
            // 加载图标，跟随当前主题使用对应的亮/暗版本
            val iconUrl = item.getThemedIconUrl(ThemeMode.isDarkTheme())
            // The icon URL is chosen on every bind, so a notifyDataSetChanged after a theme switch
            // reloads the matching variant.
            ImageLoaderHolder.getLoader().loadImage(
                ivIcon,
                iconUrl
            )

            // 标题
            tvTitle.text = item.name

            // 副标题（隐藏）
            tvSubtitle.visibility = View.GONE

            // 角标显示逻辑：1 为圆点，2 为文字
            if (item.hasUnreadBadge && item.badgeType != 0) {
                // Every branch sets both badge views because rows are recycled, and a reused row
                // would otherwise keep an old dot or text. For example, hasUnreadBadge true with
                // badgeType 3 falls to else and hides both, as does any item with no unread badge
                // or a badgeType of 0.
                when (item.badgeType) {
                    1 -> {
                        vBadgeDot.visibility = View.VISIBLE
                        tvBadgeText.visibility = View.GONE
                    }
                    2 -> {
                        tvBadgeText.text = item.badgeText
                        tvBadgeText.visibility = View.VISIBLE
                        vBadgeDot.visibility = View.GONE
                    }
                    else -> {
                        vBadgeDot.visibility = View.GONE
                        tvBadgeText.visibility = View.GONE
                    }
                }
            } else {
                vBadgeDot.visibility = View.GONE
                tvBadgeText.visibility = View.GONE
            }
        }
    }

    /**
     * Keeps the binding so convert reads views directly from it.
     */
    class VH(val binding: TransferItemBinding) : BaseViewHolder(binding.root)
}
