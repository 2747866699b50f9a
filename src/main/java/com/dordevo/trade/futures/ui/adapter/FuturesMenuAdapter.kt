/*
 * Binds each menu cell in a MenuItemView. A MenuItemLottie item hides the static icon, loads its
 * image assets folder and animation JSON into the Lottie view, and starts playback after 600 ms.
 * Any other item shows its icon resource and hides the Lottie view. Both kinds set the label from
 * a string resource.
 */
package com.dordevo.trade.futures.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.widget.MenuItemView
import com.dordevo.trade.futures.vm.FuturesMenuVM
import com.draledor.stock.ext.setAutoFontText

class FuturesMenuAdapter : BaseQuickAdapter<FuturesMenuVM.MenuItem, BaseViewHolder>(R.layout.ts_item_futures_menu) {

    override fun convert(holder: BaseViewHolder, item: FuturesMenuVM.MenuItem?) {
        item ?: return
        val menuItemView = holder.getView<MenuItemView>(R.id.menuItemView)
        // Both branches set the visibility of the icon and of the Lottie view, because a recycled
        // holder may last have shown the other kind of item.
        if (item is FuturesMenuVM.MenuItemLottie){
            menuItemView.ivIcon.visibility = View.GONE
            menuItemView.lottieAnimationView.apply {
                visibility = View.VISIBLE
                setImageAssetsFolder(item.imageAssetsFolder)
                setAnimation(item.animationJSON)
                // 延迟 600ms 后再播放动画
                menuItemView.postDelayed({
                    playLottie(menuItemView)
                }, 600)
            }
        }else{
            menuItemView.apply {
                ivIcon.visibility = View.VISIBLE
                lottieAnimationView.visibility = View.GONE
                ivIcon.setImageResource(item.icon)
            }
        }
        // item.name is a string resource id, so it is turned into text with toResStr before
        // setAutoFontText sets the label.
        menuItemView.tvLabel.setAutoFontText(item.name.toResStr())
    }

    private fun playLottie(menuItemView: MenuItemView) {
        menuItemView.lottieAnimationView.apply {
            playAnimation()
        }
    }
}
