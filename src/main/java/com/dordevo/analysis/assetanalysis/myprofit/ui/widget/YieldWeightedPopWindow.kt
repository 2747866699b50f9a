/*
 * Shows a drop-down list for picking between two return-rate weightings (types 2 and 1), plus an
 * optional help row (type -11) that opens a URL. The choice starts from
 * ParamsChangedVM.getYieldWeighted(). Clicking a weighting stores its type, recolours every row
 * through the CHECK_CHANGED payload and notifies the listener. Every click is tracked and then
 * closes the popup. updateUrl adds the help row when a URL is given and removes it when none is.
 */
package com.dordevo.analysis.assetanalysis.myprofit.ui.widget

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.analysis.R
import com.dordevo.analysis.home.vm.ParamsChangedVM
import com.dordevo.trade.common.widget.TradeRecyclerPopWindow
import com.dordevo.trade.common.ext.ResourceToolExt
import com.draledor.stock.ext.dpToPxInt
import analytics3.AccountAnalysisTracker
import router.ProviderHub

class YieldWeightedPopWindow(context: Context?) : TradeRecyclerPopWindow<YieldWeightedPopWindow.Item>(context, dpToPxInt(148)) {
    private var selectedType = ParamsChangedVM.getYieldWeighted()
    private var itemSelectedListener: ((item: Item) -> Unit)? = null
    private var url = ""

    /**
     * One lazy instance; Item defines no equals, so contains and remove in updateUrl match only
     * this same object.
     */
    private val howToCalcItem by lazy {
        Item(-11, ResourceToolExt.toResStr(R.string.ts_how_to_calc_the_rate_of_return), ResourceToolExt.toResStr(R.string.ts_how_to_calc_the_rate_of_return))
    }
    private val items = mutableListOf(
            Item(
                    2,
                    ResourceToolExt.toResStr(R.string.ts_time_weighted),
                    ResourceToolExt.toResStr(R.string.ts_time_weighted)
            ),
            Item(
                    1,
                    ResourceToolExt.toResStr(R.string.ts_simple_weighted),
                    ResourceToolExt.toResStr(R.string.ts_simple_weighted)
            )
    )

    val itemList: List<Item>
        get() = items

    init {
        setFocusable(true)
        setOutsideDismissEnabled(true)
        addItemDecorations()
        setNewData(items)
        // items[position] relies on the adapter's rows lining up with items, which updateUrl keeps
        // by resetting the data after each change.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = items[position]
            if (item.isHowToCalc) {
                ProviderHub.openLiveUrl(context, url)
            } else {
                selectedType = item.type
                // A payload bind over all rows updates only the text colours, so the old and new
                // selections both redraw.
                adapter.notifyItemRangeChanged(0, items.size, "CHECK_CHANGED")
                itemSelectedListener?.invoke(item)
            }
            onItemSelected(item)
            dismiss()
        }
    }

    override fun getDefaultItemLayoutRes(): Int {
        return R.layout.account_analysis_pop_list_item_yield_weighted
    }

    fun show(anchor: View) {
        // The x offset aligns the popup's right edge with the anchor's; a 300px popup under a 60px
        // anchor is shifted by -240px.
        val height = -width + anchor.width
        showAsDropDown(anchor, height, 0)
    }

    fun setItemSelectedListener(listener: ((item: Item) -> Unit)?) {
        this.itemSelectedListener = listener
    }

    /**
     * Null counts as empty; the contains checks keep the help row from being added twice or
     * removed when absent.
     */
    fun updateUrl(url: String?) {
        this.url = url ?: ""
        if (this.url.isNotEmpty()) {
            if (!items.contains(howToCalcItem)) {
                items.add(howToCalcItem)
                mAdapter.setNewData(items)
            }
        } else {
            if (items.contains(howToCalcItem)) {
                items.remove(howToCalcItem)
                mAdapter.setNewData(items)
            }
        }
    }

    /**
     * The help row gets a plain background and no image, while weighting rows get the selector;
     * CHECK_CHANGED is passed so a full bind also sets the colour.
     */
    override fun onConvert(helper: BaseViewHolder, item: Item) {
        if (item.isHowToCalc) {
            helper.itemView.setBackgroundColor(ResourceToolExt.getColor(R.color.hs_foreground))
            helper.setGone(R.id.imageView, true)
        } else {
            helper.itemView.background = ResourceToolExt.getDrawable(R.drawable.bg_list_selector, context)
            helper.setGone(R.id.imageView, false)
        }
        helper.setText(R.id.textView, item.name.trim())

        onConvertPayloads(helper, item, mutableListOf("CHECK_CHANGED"))
    }

    override fun onConvertPayloads(helper: BaseViewHolder, item: Item, payloads: MutableList<Any>) {
        for (payload in payloads) {
            if (payload == "CHECK_CHANGED") {
                // The help row is always secondary; the selected weighting is accent, and any
                // other row is primary.
                val color = if (item.isHowToCalc) {
                    ResourceToolExt.getColor(R.color.hs_text_second)
                } else if (item.type == selectedType) {
                    ResourceToolExt.getColor(R.color.hs_accent)
                } else {
                    ResourceToolExt.getColor(R.color.hs_text_primary)
                }
                helper.setTextColor(R.id.textView, color)
            }
        }
    }

    class Item(val type: Int, var name: String, var desName: String) {
        val isHowToCalc: Boolean
            get() = type == -11

    }

    companion object {
        /**
         * Sends code 1 or 2 for the weightings and 3 for the help row; any other type sends
         * nothing.
         */
        private fun onItemSelected(item: Item) {
            if (item.type == 1) {
                AccountAnalysisTracker.trackPnLCalculateClick(1)
            } else if (item.type == 2) {
                AccountAnalysisTracker.trackPnLCalculateClick(2)
            } else if (item.isHowToCalc) {
                AccountAnalysisTracker.trackPnLCalculateClick(3)
            }
        }
    }
}
