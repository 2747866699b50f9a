/*
 * Supplies three fixed market cells to a `BuySellShortButton` segmented control. It maps
 * exchange-type strings to cell indices and colours the current cell differently from the rest.
 * Index changes are forwarded to the change callback as the cell's exchange-type string, and
 * clicks are forwarded to the click callback as the index.
 */
package com.dordevo.trade.condorder.createcond.combination.childcond.puretimecond

import com.dordevo.trade.R
import com.dordevo.trade.placeorder.component.submitbutton.BaseCellAdapter
import com.dordevo.trade.placeorder.component.submitbutton.BuySellShortButton
import com.draledor.common.tools.ResourceUtils

class TradeMarketChangeButtonAdapter(
    button: BuySellShortButton,
    private val enableChangeExchange: Boolean
) : BaseCellAdapter(button) {

    data class CellEntity(val exchangeType: String, val name: String)

    private val cellEntities: MutableList<CellEntity>

    /**
     * The cells are filled before `setAdapterBase`, so the button sees a populated list when it
     * queries count or text.
     */
    init {
        val aHK = CellEntity("K", ResourceUtils.getStringById(R.string.analysis_hk_title))
        val aUs = CellEntity("P", ResourceUtils.getStringById(R.string.analysis_us_title))
        val aCn = CellEntity("v", ResourceUtils.getStringById(R.string.analysis_a_title))
        cellEntities = mutableListOf(aHK, aUs, aCn)

        button.setAdapterBase(this)
    }

    private var onChangeListener: ((String) -> Unit)? = null

    private var onClickListener: ((Int) -> Unit)? = null

    /**
     * A null or unmatched value falls back to index 0, the first cell.
     */
    private fun indexOfExchangeType(exchangeType: String?): Int {
        cellEntities.forEachIndexed { index, cellEntity ->
            if (cellEntity.exchangeType == exchangeType) {
                return index
            }
        }
        return 0
    }

    override fun getCount(): Int {
        return cellEntities.size
    }

    override fun isIndexEnabled(index: Int): Boolean {
        return true
    }

    override fun getBackgroundColor(index: Int): Int {
        return if (index == getCurrentIndex()) {
            ResourceUtils.getColor(R.color.hs_accent)
        } else {
            ResourceUtils.getColor(R.color.ts_button_normal)
        }
    }

    /**
     * The current cell is drawn at alpha 48 (0.19 × 255 = 48.45, truncated), while the other cells
     * stay fully opaque.
     */
    override fun getBackgroundAlpha(index: Int): Int {
        return if (isCurrentIndex(index)) {
            (0.19 * 255).toInt()
        } else {
            255
        }
    }

    override fun getTextColor(index: Int): Int {
        return if (index == getCurrentIndex()) {
            ResourceUtils.getColor(R.color.hs_accent)
        } else {
            ResourceUtils.getColor(R.color.hs_text_second)
        }
    }

    override fun getText(index: Int): String {
        return cellEntities[index].name
    }

    /**
     * When exchange switching is disabled, the selection is reported as locked.
     */
    override fun isSelectionLocked(): Boolean {
        return !enableChangeExchange
    }

    /**
     * The superclass runs first, then the listener receives the exchange-type string of the newly
     * current cell.
     */
    override fun onCurrentIndexChanged(index: Int) {
        super.onCurrentIndexChanged(index)
        val entity = cellEntities[index]
        onChangeListener?.invoke(entity.exchangeType)

    }

    override fun onItemClicked(index: Int) {
        super.onItemClicked(index)
        onClickListener?.invoke(index)
    }

    /**
     * @param exchangeType "t" 表示 A股 沪深
     */
    fun selectExchangeType(exchangeType: String?) {
        // "t" and "v,t" both collapse to "v"; every other value passes through unchanged. An
        // unmatched value therefore selects index 0.
        val exchangeTypeNew = when (exchangeType) {
            "t" -> "v"
            "v,t" -> "v"
            else -> exchangeType
        }
        notifyCheckIndex(indexOfExchangeType(exchangeTypeNew))
    }

    fun setOnChangeListener(onChangeCallBack: (String) -> Unit) {
        this.onChangeListener = onChangeCallBack
    }

    fun setOnClickListener(onClickCallBack: (Int) -> Unit) {
        this.onClickListener = onClickCallBack
    }

}
