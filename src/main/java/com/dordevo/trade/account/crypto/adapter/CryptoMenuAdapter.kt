/*
 * Binds each quick-access entry to a menu cell. The static icon is shown, the animation view is
 * hidden, and the label is set. The icon is loaded from the night or day URL depending on the
 * current theme, with a bundled placeholder used when that URL is empty. A tap passes the entry's
 * redirect type and value to ProviderHub.dispatchRedirect.
 */
package com.dordevo.trade.account.crypto.adapter

import android.text.TextUtils
import android.view.View

import androidx.fragment.app.Fragment

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.quickaccess.QuickAccessItem
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.MenuItemView
import com.dordevo.util.loadImage
import com.draledor.stock.ext.setAutoFontText

import router.ProviderHub
import app.quotes.ThemeMode

class CryptoMenuAdapter(val fragment: Fragment) :
    BaseQuickAdapter<QuickAccessItem, BaseViewHolder>(R.layout.ts_item_futures_menu) {
    override fun convert(holder: BaseViewHolder, item: QuickAccessItem?) {
        item ?: return
        val menuItemView = holder.getView<MenuItemView>(R.id.menuItemView)
        menuItemView.ivIcon.visibility = View.VISIBLE
        menuItemView.lottieAnimationView.visibility = View.GONE
        menuItemView.tvLabel.setAutoFontText(item.name)
        val drawableId = R.drawable.icon_placeholder
        // The night icon is picked whenever the dark theme is active, so an empty night icon falls
        // back to the placeholder even if a day icon exists.
        val icon = if (ThemeMode.isDarkTheme()) item.iconNight else item.icon
        if (!TextUtils.isEmpty(icon)) {
            loadImage(fragment, menuItemView.ivIcon, icon ?: "")
        } else {
            menuItemView.ivIcon.setImageResource(drawableId)
        }
        menuItemView.setOnClickListener {
            ProviderHub.dispatchRedirect(fragment.context, item.redirectType, item.redirectValue)
        }
    }

}
