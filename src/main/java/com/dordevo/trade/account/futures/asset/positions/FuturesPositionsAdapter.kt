/*
 * Binds futures position rows, hiding values when the visibility helper says so, ordering columns
 * by a field list and sharing one horizontal scroll state across rows. At most one row shows its
 * action buttons, tracked by a contract-code-and-direction key. expansionChanged moves that key
 * and rebinds only the affected rows. onEyeStateChanged and notifyFieldSortChange rebind every
 * row, and convert re-reads the visibility and sortFields each time. Font width scaling is
 * reapplied whenever a row view attaches.
 */
package com.dordevo.trade.account.futures.asset.positions

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesPositionUiModel
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithRedGreen as setMaskedRiseFall
import com.dordevo.trade.account.common.setTextWithDesensitize as setMaskedText
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityHelper
import com.dordevo.trade.common.utils.sort.dynamicOrderViews
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.CodeConverter
import binding2.HoldingItemBinding

/**
 * sortFieldProvider is called only once, at construction. Later orderings arrive only through
 * notifyFieldSortChange.
 */
class FuturesPositionsAdapter(
    private val context: Context?,
    private val visibilityHelper: PositionVisibilityHelper,
    sortFieldProvider: () -> List<String>,
    private val horizontalScrollState: SharedHorizontalScrollState
) : BaseQuickAdapter<FuturesPositionUiModel, BaseViewHolder>(R.layout.trade_item_futures_position) {

    /**
     * Null means no row is expanded. Because rows are matched by key, any rows sharing a contract
     * code and direction expand and collapse together.
     */
    private var expandedKey: String? = null
    private var sortFields: List<String> = sortFieldProvider()

    // Identifies a position by its contract code and direction.
    private fun buildPositionKey(item: FuturesPositionUiModel): String {
        return "${item.contractCode.orEmpty()}_${item.direction.orEmpty()}"
    }

    /**
     * Tapping the expanded row collapses it. Tapping any other row expands it and rebinds the
     * previously expanded row so its buttons hide.
     */
    fun expansionChanged(item: FuturesPositionUiModel, position: Int) {
        val currentKey = buildPositionKey(item)
        if (currentKey == expandedKey) {
            expandedKey = null
            notifyItemChanged(position)
        } else {
            // The old index must be found before expandedKey is overwritten, or the search would
            // return the new row. Example: row 2 expanded, tap row 5 gives oldIndex 2, and rows 5
            // and 2 are rebound. With nothing expanded, no key equals null, so oldIndex is -1.
            val oldIndex = data.indexOfFirst { buildPositionKey(it) == expandedKey }
            expandedKey = currentKey
            notifyItemChanged(position)
            // Skips a second rebind of the row just refreshed.
            if (oldIndex >= 0 && oldIndex != position) {
                notifyItemChanged(oldIndex)
            }
        }
    }

    fun onEyeStateChanged(isOpenEye: Boolean) {
        // A full rebind makes convert resolve each row's visibility again through
        // visibilityHelper.
        notifyDataSetChanged()
    }

    fun notifyFieldSortChange(sortField: List<String>) {
        sortFields = sortField
        // Every row is rebound so dynamicOrderViews reorders its columns to the new list.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: FuturesPositionUiModel?) {
        item ?: return
        val contractCode = item.contractCode
        // Rows without a usable contract code are still bound, with an empty code.

        val binding = HoldingItemBinding.bind(helper.itemView)
        // The helper decides from the item's own hide flag. All masked setters below receive the
        // inverse.
        val isHidden = visibilityHelper.resolveVisibility(item.isHideInfo)
        val canShowData = !isHidden
        val key = buildPositionKey(item)

        binding.apply {
            horizontalScrollItem.bindScrollState(horizontalScrollState)
            container.dynamicOrderViews(sortFields)
            nameText.setMaskedText(canShowData, item.contractName)
            codeText.setMaskedText(
                canShowData,
                if (contractCode.isNullOrBlank()) "" else CodeConverter.stripExchangeSuffix(contractCode)
            )
            holdingText.setMaskedText(canShowData, item.currentQty)
            lastPriceText.setMaskedText(canShowData, item.lastPrice)
            costPriceText.setMaskedText(canShowData, item.costPrice)
            // Currency is set directly, not through the masked setter, so it stays readable while
            // other values are hidden.
            ccyText.text = item.currencyCode

            buyTodayText.setMaskedText(canShowData, item.dayLongQty)
            buyTodayPriceText.setMaskedText(canShowData, item.dayLongPrice)

            sellTodayText.setMaskedText(canShowData, item.dayShortQty)
            sellTodayPriceText.setMaskedText(canShowData, item.dayShortPrice)

            dayNetText.setMaskedText(canShowData, item.dayNetQty)
            dayNetPriceText.setMaskedText(canShowData, item.dayNetPrice)

            prevText.setMaskedText(canShowData, item.lastDayQty)
            prevPriceText.setMaskedText(canShowData, item.lastDayPrice)

            contractText.setMaskedText(canShowData, item.contractValue)
            prevCloseText.setMaskedText(canShowData, item.preClosePrice)

            // Profit fields use the rise/fall masked setter instead of the plain one.
            unRealizedText.setMaskedRiseFall(canShowData, item.profit)
            realizedText.setMaskedRiseFall(canShowData, item.closeProfit)
            unRealizedHkdText.setMaskedRiseFall(canShowData, item.profitHKD)
            realizedHkdText.setMaskedRiseFall(canShowData, item.closeProfitHKD)

            // Visibility is set on every bind, so a recycled view never keeps another row's
            // expanded buttons.
            containerButton.visibility = if (key == expandedKey) View.VISIBLE else View.GONE
            visibilityIcon.isSelected = !isHidden

            // These child views report clicks through the adapter's item-child click listener.
            // They are registered again on each bind.
            helper.addOnClickListener(
                R.id.clItem, R.id.hsv_item, R.id.btn_quotation, R.id.btn_buyIn,
                R.id.btn_close, R.id.btn_condition, R.id.show_orders, R.id.btnVisibilityToggle
            )
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // No binding is stored on the holder, so one is rebound from the item view on each attach
        // before font width scaling is applied.
        val vh = HoldingItemBinding.bind(holder.itemView)
        with(vh) {
            FontManager.updateWidthScale(
                nameText,
                holdingText,
                priceLayout,
                unRealizedText,
                realizedText,
                ccyText,
                unRealizedHkdText,
                realizedHkdText,
                buyLayout,
                sellLayout,
                todayHoldLayout,
                yesterdayHoldLayout,
                contractText,
                prevCloseText
            )
        }
    }
}
