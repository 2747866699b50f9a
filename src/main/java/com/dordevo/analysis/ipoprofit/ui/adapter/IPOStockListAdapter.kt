/*
 * Binds each IPO allotment row in a list, masking its text fields through formatMaskedText,
 * formatAmount or formatPercent according to the openEyes flag. setOpenEyes changes that flag and
 * rebinds all rows. Each row's two clickable areas are registered so the host receives taps on
 * them as child clicks.
 */
package com.dordevo.analysis.ipoprofit.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dordevo.analysis.R
import com.dordevo.analysis.ipoprofit.bean.IPOStockProfitBean
import com.dordevo.trade.common.ext.formatAmount
import com.dordevo.trade.common.ext.formatMaskedText
import com.dordevo.trade.common.ext.formatPercent
import com.draledor.common.tools.StockCodeUtils
import com.draledor.common.tools.stringOrEmpty
import com.draledor.controls.text.RiseFallTextView
import com.draledor.stock.tool.MarketIconMapper

/**
 *   @desc IPO中签股票
 */
class IPOStockListAdapter(isOpenEyes: Boolean) :
    BaseQuickAdapter<IPOStockProfitBean, BaseViewHolder>(R.layout.ipo_item_ipo_stock) {

    /**
     * Shared by every row bound in convert; it changes only through setOpenEyes.
     */
    private var openEyes: Boolean

    init {
        openEyes = isOpenEyes
    }

    fun setOpenEyes(isOpenEyes: Boolean) {
        openEyes = isOpenEyes
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: IPOStockProfitBean) {
        helper.setText(
            R.id.tvName,
            item.securityName.stringOrEmpty().formatMaskedText(openEyes)
        )
        // A null dataType falls back to 0 for both the market icon and the code-suffix stripping.
        helper.setImageResource(
            R.id.ivMarket,
            MarketIconMapper.getMarketIcon(item.dataType ?: 0, "")
        )
        helper.setText(
            R.id.tvCode,
            StockCodeUtils.stripSuffixByMarket(item.dataType ?: 0, item.securityCode)
                .stringOrEmpty()
                .formatMaskedText(openEyes)
        )
        helper.setText(R.id.tvDate, item.applyResultDate.stringOrEmpty().formatMaskedText(openEyes))
        helper.setText(R.id.tvHitCount, item.hitAmount.formatAmount(openEyes))
        helper.setText(R.id.tvPrice, item.ipoHitBalance.formatAmount(openEyes))
        // The placement tag's visibility depends only on whether internationalPlace equals 1.
        helper.setGone(R.id.tvCountryRation, item.internationalPlace == 1)

        helper.getView<RiseFallTextView>(R.id.tvProfit).apply {
            // The colour comes from the raw value, so masking hides the digits but not the rise or
            // fall colour.
            setTextColorByRefer(item.sumIpoProfit)
            text = item.sumIpoProfit.formatMaskedText(openEyes)
        }
        helper.getView<RiseFallTextView>(R.id.tvProfitRate).apply {
            setTextColorByRefer(item.sumIpoProfitRatio)
            text = item.sumIpoProfitRatio.formatPercent(openEyes)
        }

        helper.addOnClickListener(R.id.tsvItem)
        helper.addOnClickListener(R.id.llContent)
    }
}
