package com.draledor.stock.ui.market.optionchain.combo

import com.hs.kmp.biz.quote.option.bean.BaseLineListBean
import com.hs.kmp.biz.quote.option.bean.OptionChainItem
import com.hs.kmp.biz.quote.options.bean.OptionCombinationQuoteVo
import com.draledor.stock.ui.market.optionchain.bean.OptionComboRowBean

/**
 * Maps combo chain rows (with the quotes received so far, keyed by [OptionComboRowBean.legKey]) to
 * the option chain's items. basePrice is the chain's current title text, the underlying's price.
 */
object OptionComboRowMapper {

    /** One chain line per row group: its put row fills the put column, its call or "all" row the call column. */
    @JvmStatic
    fun toBaseLineList(
        rows: List<OptionComboRowBean>?,
        quoteMap: Map<String, OptionCombinationQuoteVo>?,
        basePrice: String?,
    ): List<BaseLineListBean> {
        val lines = LinkedHashMap<Int, BaseLineListBean>()
        rows.orEmpty().forEach { row ->
            val line = lines.getOrPut(row.rowGroupIndex) { BaseLineListBean() }
            val item = toOptionItem(row, quoteMap?.get(row.legKey), basePrice)
            if (row.side == OptionComboRowBean.SIDE_PUT) line.put = item else line.call = item
        }
        return lines.values.toList()
    }

    /** One item per row, in row order. */
    @JvmStatic
    fun toOptionItemList(
        rows: List<OptionComboRowBean>?,
        quoteMap: Map<String, OptionCombinationQuoteVo>?,
        basePrice: String?,
    ): List<OptionChainItem> = rows.orEmpty().map { toOptionItem(it, quoteMap?.get(it.legKey), basePrice) }

    private fun toOptionItem(row: OptionComboRowBean, quote: OptionCombinationQuoteVo?, basePrice: String?): OptionChainItem {
        val legs = row.row.legs
        val item = OptionChainItem(
            securityCode = row.legKey,
            securityName = legs.joinToString("|") { it.securityName.orEmpty() },
            strikePrice = row.row.strikePrice,
            expireDate = legs.firstOrNull()?.expireDate,
            isCall = row.side != OptionComboRowBean.SIDE_PUT,
            positionCode = row.positionCode,
            basePrice = basePrice,
        )
        // Without a quote yet, the price fields stay empty.
        val f = quote?.toOptionChainItemFields() ?: return item
        item.bid1Vol = f.bid1Vol
        item.bid1Price = f.bid1Price
        item.ask1Price = f.ask1Price
        item.ask1Vol = f.ask1Vol
        item.lastPrice = f.lastPrice
        item.highAndLowLimit = f.highAndLowLimit
        item.volume = f.volume
        item.openInterest = f.openInterest
        item.impliedVolatility = f.impliedVolatility
        item.premium = f.premium
        item.delta = f.delta
        item.gamma = f.gamma
        item.theta = f.theta
        item.vega = f.vega
        item.rho = f.rho
        item.intrinsicValue = f.intrinsicValue
        item.timeValue = f.timeValue
        item.midPrice = f.midPrice
        item.highAndLow = f.highAndLow
        item.highPrice = f.highPrice
        item.lowPrice = f.lowPrice
        item.preClosePrice = f.preClosePrice
        item.optionProbability = f.optionProbability
        item.multiple = f.multiple
        return item
    }
}
