/*
 * Builds the header cell of a sortable column from a shared GroupConfig. It sets the label, shows
 * the sort arrow and currency icon only when the config's order key equals this column's title,
 * and installs two click handlers. Tapping the label cycles the sort state and writes it back
 * through setOrder. Tapping the icon flips the config's view mode and swaps the icon image. The
 * config is the shared state: formatHead reads it to initialise the view, and both handlers write
 * to it.
 */
package com.dordevo.stock.watchlist.util

import android.view.View
import android.widget.ImageView
import com.dordevo.common.utils.onMultiClick
import com.dordevo.stock.watchlist.R.ViewIds
import com.dordevo.stock.watchlist.new_.helper.GroupConfig
import com.dordevo.stock.watchlist.new_.helper.getCurrencyIcon
import com.draledor.controls.text.OrderIconTextView
import com.draledor.stock.ext.setVisible
import com.draledor.stock.ui.widget.scroll.IFormat
import com.draledor.stock.ui.widget.scroll.ScrollConfig

/**
 * 市值
 */
class MarketCapFormat(private val config: GroupConfig.Config?) : IFormat {

    /**
     * 更新 USD 图标显示 & 资源
     */
    private fun updateUsdIcon(
        icon: ImageView,
        currencyEnabled: Boolean?,
        isUsd: Boolean?
    ) {
        // Only an explicit true shows the icon; null, as with a missing config, hides it just like
        // false.
        if (currencyEnabled == true) {
            icon.visibility = View.VISIBLE
            icon.setImageResource(getCurrencyIcon(isUsd))
        } else {
            icon.visibility = View.GONE
        }
    }

    /**
     * OrderType 统一状态切换
     */
    private fun toggleOrderType(isDesc: Boolean?): Boolean? =
        when (isDesc) {
            // Each tap advances one step; e.g. a column sorted descending (true) becomes ascending
            // (false), and a third tap clears it back to null.
            null -> true      // 未排序 → 降序
            true -> false     // 降序 → 升序
            false -> null     // 升序 → 取消
        }

    override fun formatHead(target: View, info: ScrollConfig) {

        val icon_usd = target.findViewById<ImageView>(ViewIds.icon_usd)
        val high_and_low = target.findViewById<OrderIconTextView>(ViewIds.high_and_low)

        high_and_low.setText(info.textRes)

        // 初始化状态
        val isSelected = config?.getOrderKey() == info.title

        // Columns that are not the current order key are reset explicitly, so the view shows no
        // sort arrow or currency icon left over from an earlier state.
        if (isSelected) {
            high_and_low.setOrderType(config?.getOrderType())
            updateUsdIcon(
                icon = icon_usd,
                currencyEnabled = config?.isCurrencyEnabled(),
                isUsd = config?.isCompact()
            )
        } else {
            icon_usd.setVisible(false)
            high_and_low.setOrderType(null)
        }

        //点击切换排序类型
        high_and_low.onMultiClick {
            // The next state comes from what the view currently shows, not from the config, and is
            // then written to both the view and the config along with the column's title and
            // message.
            val next = toggleOrderType(high_and_low.isDescending())
            high_and_low.setOrderType(next)
            config?.setOrder(info.title, next, info.message)
            // The icon's visibility is reapplied after every tap from currency support alone, even
            // when the sort has just been cleared.
            config?.let { icon_usd.setVisible(it.isCurrencyEnabled()) }
        }

        //点击切换单位显示
        icon_usd.onMultiClick {
            // The value returned by toggleViewMode picks the new image; with no config,
            // getCurrencyIcon receives null.
            icon_usd.setImageResource(getCurrencyIcon(config?.toggleViewMode()))
        }
    }

}
