/*
 * Drives a RecyclerView of search result rows whose layout and bound views depend on one integer
 * fixed at construction, so every row of one adapter has the same type. Rows are inflated from one
 * of two layouts, with type 0 hiding the price group and type 1 hiding the watchlist group.
 * Binding looks up the views that type shows and passes them, with the item at that position or
 * null, to an open hook that is empty here. Subclasses fill dataList and override the hooks and
 * onItemClick to supply content and tap handling.
 */
package com.dordevo.hs_design_token.widget.datalist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.hs_design_token.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

@Instrumented
open class BaseSearchListAdapter<T>(
    open val context: Context,
    private val viewType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing rows, which this class only reads; code that fills it also has to notify the adapter
     * before new rows appear.
     */
    protected val dataList = ArrayList<T>()

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Type 2 gets the code-only layout; 0, 1 and any other value share the general item layout,
     * which getItemView then trims for types 0 and 1.
     */
    open fun getLayoutResId(viewType: Int): Int {
        return when (viewType) {
            2 -> R.layout.dt_searchlist_code_item_layout
            else -> R.layout.dt_searchlist_item_layout
        }
    }

    /**
     * Inflates without attaching to parent because RecyclerView attaches the view itself, then
     * hides the group the type does not use; type 2 and unknown types keep the layout as inflated.
     */
    open fun getItemView(parent: ViewGroup, viewType: Int): View {
        val inflater = LayoutInflater.from(context)
        val layoutResId = getLayoutResId(viewType)
        val itemView: View = XMLParseInstrumentation.inflate(
            inflater,
            layoutResId,
            parent,
            false
        )
        when (viewType) {
            0 -> { // remove group_price view
                val groupPrice = itemView.findViewById<View>(R.id.group_price)
                groupPrice.visibility = View.GONE
            }

            1 -> { // remove group_add_watchlist view
                val groupWatchlist = itemView.findViewById<View>(R.id.group_add_watchlist)
                groupWatchlist.visibility = View.GONE
            }

            2 -> {}
            else -> {}
        }
        return itemView
    }

    /**
     * Ignores position, so every row reports the same type and RecyclerView keeps a single pool of
     * holders.
     */
    override fun getItemViewType(position: Int): Int {
        return getViewType()
    }

    open fun getViewType(): Int {
        return viewType
    }

    /**
     * Each type looks up its own views and passes them to its hook with
     * dataList.getOrNull(position), which gives null instead of throwing when position is past the
     * end of the list.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val itemView: View = holder.itemView
        when (viewType) {
            0 -> {
                // Add to Watchlist
                val tvStockName = itemView.findViewById<TextView>(R.id.tv_stock_name)
                val tvStockCode = itemView.findViewById<TextView>(R.id.tv_stock_code)
                val tvMarket = itemView.findViewById<TextView>(R.id.tv_market)
                val ivAddWatchlist = itemView.findViewById<ImageView>(R.id.iv_add_watchlist)
                onBindAddWatchlistItem(
                    tvStockName,
                    tvStockCode,
                    tvMarket,
                    ivAddWatchlist,
                    dataList.getOrNull(position),
                    position
                )
            }

            1 -> {
                // rise-down with price
                val tvStockName = itemView.findViewById<TextView>(R.id.tv_stock_name)
                val tvStockCode = itemView.findViewById<TextView>(R.id.tv_stock_code)
                val tvPrice = itemView.findViewById<TextView>(R.id.tv_price)
                val tvRiseDown = itemView.findViewById<TextView>(R.id.tv_rise_down)
                onBindRiseDownItem(
                    tvStockName,
                    tvStockCode,
                    tvPrice,
                    tvRiseDown,
                    dataList.getOrNull(position),
                    position
                )
            }

            2 -> {
                // code only
                val tvStockName = itemView.findViewById<TextView>(R.id.tv_stock_name)
                val tvStockCode = itemView.findViewById<TextView>(R.id.tv_stock_code)
                onBindCodeItem(
                    tvStockName,
                    tvStockCode,
                    dataList.getOrNull(position),
                    position
                )
            }

            else -> {
            }
        }

        // Set again on every bind, replacing the earlier listener and capturing this bind's
        // position; the tracking calls wrap the onItemClick hook.
        itemView.setOnClickListener { view ->
            MethodInfo.onClickEventEnter(itemView, BaseSearchListAdapter::class.java)
            onItemClick(itemView, dataList.getOrNull(position), position)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
            MethodInfo.onClickEventEnd()
        }

        // The divider shows under every row but the last: with 3 items lastIndex is 2, so rows 0
        // and 1 show it and row 2 hides it. The safe call covers layouts that have no divider.
        val vDevider = itemView.findViewById<View>(R.id.view_divider)
        vDevider?.let {
            vDevider.visibility = if (position != dataList.lastIndex) View.VISIBLE else View.GONE
        }
    }

    /**
     * Empty hook; item is null when position is no longer inside dataList.
     */
    open fun onItemClick(itemView: View, item: T?, position: Int) {
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return ViewHolder(getItemView(parent, viewType))
    }

    /**
     * Hook for type 0 rows, which show market and a watchlist icon but no price; empty here.
     */
    open fun onBindAddWatchlistItem(
        tvStockName: TextView,
        tvStockCode: TextView,
        tvMarket: TextView,
        ivWatchlist: ImageView,
        item: T?,
        position: Int
    ) {

    }

    /**
     * Hook for type 1 rows, which show price and rise-down with the watchlist group hidden; empty
     * here.
     */
    open fun onBindRiseDownItem(
        tvStockName: TextView,
        tvStockCode: TextView,
        tvPrice: TextView,
        tvRiseDown: TextView,
        item: T?,
        position: Int
    ) {

    }

    /**
     * Hook for type 2 rows, built from the code-only layout and given only the name and code
     * views.
     */
    open fun onBindCodeItem(
        tvStockName: TextView,
        tvStockCode: TextView,
        item: T?,
        position: Int
    ) {

    }

    companion object
}
