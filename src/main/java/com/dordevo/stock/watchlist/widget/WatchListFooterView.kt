/*
 * Shows the bottom area of a watchlist, either as an empty-state panel or as a status bar with an
 * add-stock entry and an optional delay notice. update picks between them: a group for which
 * WatchList.isGroupSystem is true gets showEmpty, and any other group gets showStatus. Both entry
 * points give group "4" its own handling. The add-stock click opens the search page or the
 * custom-group screen depending on the group and the login state.
 */
package com.dordevo.stock.watchlist.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.group.CustomGroupFragment
import com.dordevo.stock.watchlist.util.GroupUtil
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.LoginStateUtil
import router.ProviderHub
import skin.support.widget.SkinConstraintLayout
import app.chart2.SupportedTypes

/**
 * 自选底部添加股票布局
 */
class WatchListFooterView(context: Context, attrs: AttributeSet?) :
    SkinConstraintLayout(context, attrs) {

    init {
        // Must run before the property initializers below, because they call findViewById on the
        // inflated layout. Moving those properties above this block would give them null views.
        LayoutInflater.from(context).inflate(R.layout.watch_list_footer_view, this)
    }

    private val statusLayout: View = findViewById(R.id.status_layout)
    private val emptyLayout: View = findViewById(R.id.empty_layout)
    private val statusDelayText: TextView = findViewById(R.id.status_delay_tv)
    /**
     * The layout's original empty text and image are captured once, so showEmpty can restore them
     * after group "4" has replaced them.
     */
    private val defaultEmptyText: CharSequence? =
        findViewById<TextView>(R.id.empty_stock_tv).text
    private val defaultEmptyImage = findViewById<ImageView>(R.id.empty_add_stock).drawable

    private fun bindAddStockClick(addStock: View, groupID: String?) {
        addStock.setOnClickListener {
            // Search opens when SupportedTypes accepts the group ID or when no login token is
            // present. Only a logged-in user with an unsupported group reaches the custom-group
            // screen.
            if (SupportedTypes.isSupported(groupID)
                || LoginStateUtil.isTokenEmpty()
            ) {
                ProviderHub.openSearchPage(context)
            } else {
                CustomGroupFragment.start(context, groupID)
            }
        }
    }

    /**
     * 显示自选为空或持仓为空显示
     */
    fun showEmpty(groupID: String?) {
        statusLayout.visibility = GONE
        emptyLayout.visibility = VISIBLE
        statusDelayText.visibility = GONE
        val addStock = findViewById<View>(R.id.empty_add_click)
        // For group "4" the empty state shows the holdings-empty text and image and hides the add
        // entry, so no click is bound.
        if ("4" == groupID) {
            val emptyIconTv = findViewById<TextView>(R.id.empty_stock_tv)
            emptyIconTv.text = ResourceUtils.getStringById(R.string.stock_hold_empty)
            val emptyIconImg = findViewById<ImageView>(R.id.empty_add_stock)
            emptyIconImg.setImageResource(R.drawable.view_empty_data)
            addStock.setVisibility(GONE)
        } else {
            findViewById<TextView>(R.id.empty_stock_tv).text = defaultEmptyText
            findViewById<ImageView>(R.id.empty_add_stock).setImageDrawable(defaultEmptyImage)
            addStock.setVisibility(VISIBLE)
            // Rebinding replaces any earlier listener, so the click always uses the latest
            // groupID.
            bindAddStockClick(addStock, groupID)
        }
    }

    /**
     * 显示自选内容底部状态栏
     */
    fun showStatus(groupID: String?) {
        // For group "4" all three parts are hidden, leaving the footer with nothing visible.
        if ("4" == groupID) {
            statusLayout.setVisibility(GONE)
            emptyLayout.setVisibility(GONE)
            statusDelayText.setVisibility(GONE)
            return
        }
        statusLayout.visibility = VISIBLE
        emptyLayout.visibility = GONE
        bindAddStockClick(statusLayout, groupID)
        // The delay notice appears only when AppConfig reports missing quotes and GroupUtil finds
        // a stock from that market in the group. Otherwise it is hidden, so a notice left over
        // from a previous group does not stay.
        if (AppConfig.isQuotesMissing()
            && GroupUtil.containsMarketStock(
                groupID
            )
        ) {
            statusDelayText.visibility = VISIBLE
            statusDelayText.text = ResourceUtils.getStringById(R.string.bmp_siglehy)
        } else {
            statusDelayText.visibility = GONE
        }
    }

    /**
     * 更新底部状态栏
     */
    fun update(groupID: String?) {
        if (WatchList.isGroupSystem(groupID)) {
            showEmpty(groupID)
        } else {
            showStatus(groupID)
        }
    }
}
