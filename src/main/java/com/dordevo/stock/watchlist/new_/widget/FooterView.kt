/*
 * Footer row for a watchlist group that shows either an empty-state block or an add-stock row with
 * an optional status message. Callers set groupID first and then call updateFooter, which
 * re-decides every visibility from that ID. Taps on either add control go through onClick, which
 * opens search or the custom-group screen.
 */
package com.dordevo.stock.watchlist.new_.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.draledor.common.config.AppConfig
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.LoginStateUtil
import com.dordevo.stock.core.WatchList
import com.dordevo.stock.watchlist.R
import com.dordevo.stock.watchlist.group.CustomGroupFragment
import com.dordevo.stock.watchlist.util.GroupUtil
import app.chart2.SupportedTypes
import app.watchlist.binding.QtWatchListFooterBinding
import router.ProviderHub
import skin.support.widget.SkinCompatLinearLayout

class FooterView  constructor(context: Context, attrs: AttributeSet?) :
    SkinCompatLinearLayout(context, attrs), View.OnClickListener {
    private val binding: QtWatchListFooterBinding
    var groupID: String? = null
        set(value) {
            field = value

            // Each assignment recomputes groupSpecial from GroupUtil, so the flag always matches
            // the current ID.
            groupSpecial = GroupUtil.isGroupHkOrGlobal(value)
        }
    private var groupSpecial: Boolean = false
    init {
        binding = QtWatchListFooterBinding.inflate(LayoutInflater.from(context), this, false)
        binding.addStockLayout.setOnClickListener(this)
        binding.emptyAddClick.setOnClickListener(this)
        this.addView(binding.root)
    }

    override fun onClick(v: View?) {
        // Search opens when SupportedTypes accepts the group or no login token exists; only
        // otherwise does the custom-group screen open for groupID.
        if (SupportedTypes.checker.isSupported(groupID) || LoginStateUtil.isTokenEmpty()){
            ProviderHub.getSearchProvider().openSearchHome(context)
        }else {
            CustomGroupFragment.start(context, groupID)
        }
    }

    fun updateFooter() {
        // Reset to VISIBLE on every call because showNormalState hides the whole root for group
        // "4"; without this the footer would stay hidden after switching to another group.
        binding.root.visibility = View.VISIBLE
        if (WatchList.isGroupSystem(groupID)) {
            showEmptyState(binding)
        } else {
            showNormalState(binding)
        }
    }

    private fun showEmptyState(binding: QtWatchListFooterBinding) {
        binding.emptyLayout.visibility = View.VISIBLE
        binding.statusMsg.visibility = View.GONE
        binding.addStockLayout.visibility = View.GONE
        // Group "4" swaps in its own image and text and removes the add button from the empty
        // block.
        if ("4".equals(groupID)) {
            binding.emptyAddStock.setImageResource(R.drawable.view_empty_data)
            binding.emptyStockTv.text = ResourceUtils.getStringById(R.string.stock_hold_empty)
            binding.emptyAddClick.visibility = GONE
        }
    }

    private fun showNormalState(binding: QtWatchListFooterBinding) {
        if ("4".equals(groupID)) {
            binding.root.visibility = GONE
            return
        }
        binding.emptyLayout.visibility = View.GONE
        binding.addStockLayout.visibility = View.VISIBLE

        // The status message appears only when the group holds market stocks and AppConfig reports
        // quotes as missing.
        if (GroupUtil.containsMarketStock(groupID) && AppConfig.isQuotesMissing()) {
            binding.statusMsg.visibility = View.VISIBLE
            binding.statusMsg.text = ResourceUtils.getStringById(R.string.bmp_siglehy)
        } else {
            binding.statusMsg.visibility = View.GONE
        }
    }

}
