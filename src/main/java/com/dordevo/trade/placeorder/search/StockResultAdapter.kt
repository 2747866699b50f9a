/*
 * Binds each StockBean row of a search or positions list into a StockBaseInfoView and highlights
 * resultKeyword. convert picks one of three paths. Options chain rows show a fixed options label
 * in place of the code, crypto rows go through applyCryptoInfo, and every other row shows its name
 * and windCode. resultKeyword is read during binding, so it must be set before new data is handed
 * in.
 */
package com.dordevo.trade.placeorder.search

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.cryptocurrency.CryptoCurrencyInfo
import com.dordevo.trade.R
import com.draledor.common.config.SettingSwitch
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.db.OptionsChainBean
import com.draledor.stock.db.StockBean
import com.draledor.stock.tool.MarketIconMapper
import com.draledor.stock.ui.widget.StockBaseInfoView
import trade.binding.StockBaseInfoBinding

class StockResultAdapter : BaseQuickAdapter<StockBean, BaseViewHolder>(R.layout.trade_item_search_result) {
    /**
     * An empty keyword also makes crypto rows show their trade code instead of their display code.
     */
    var resultKeyword = ""

    override fun convert(holder: BaseViewHolder, item: StockBean?) {
        item ?: return

        val viewBinding = StockBaseInfoBinding.bind(holder.itemView)
        // The options check runs before the crypto check, so an options row never reaches the
        // crypto path.
        if (item is OptionsChainBean) {
            viewBinding.stockBase.setBaseWithKeywords(
                resultKeyword,
                item.stockName,
                ResourceUtils.getStringById(R.string.qt_options),
                item.dataType
            )
            return
        }

        if (item.isCrypto) {
            // Crypto 根据关键字是否为空选择显示交易代码或展示代码
            applyCryptoInfo(viewBinding.stockBase, resultKeyword, item)
            return
        }

        viewBinding.stockBase.setBaseWithKeywords(
            resultKeyword,
            item.stockName,
            item.windCode,
            item.dataType
        )
    }

    private fun applyCryptoInfo(itemView: StockBaseInfoView, keywords: String, item: StockBean) {
        val isEmptyKey = keywords.isEmpty()
        val info = CryptoCurrencyInfo.from(item.dataType.toString(), item.windCode, item.stockName)
        // With keyword "" (the positions list) the pair is displayName and tradeCode; while
        // searching it is displayName and displayCode.
        val (first, second) = if (isEmptyKey) {
            info.displayName to info.tradeCode
        } else {
            info.displayName to info.displayCode
        }
        // When the name/code switch setting is on, the switched constraint set is applied and the
        // two texts trade places between the name and code fields.
        if (SettingSwitch.isNeedNameCodeSwitch()) {
            itemView.checkSwitchConstraintSet()
            itemView.switchSet?.applyTo(itemView)
            itemView.stockNameTV.text = itemView.applyKeywordHighlight(second, keywords)
            itemView.stockCodeTV.text = itemView.applyKeywordHighlight(first, keywords)
        } else {
            itemView.normalSet.applyTo(itemView)
            itemView.stockNameTV.text = itemView.applyKeywordHighlight(first, keywords)
            itemView.stockCodeTV.text = itemView.applyKeywordHighlight(second, keywords)
        }

        val iconRes = MarketIconMapper.getIconByCode(item.windCode, item.dataType)
        // An icon id of 0 means no market icon, so the label and its spacer are hidden together.
        if (iconRes != 0) {
            itemView.label.setImageResource(iconRes)
            itemView.label.visibility = View.VISIBLE
            itemView.space.visibility = View.VISIBLE
        } else {
            itemView.label.visibility = View.GONE
            itemView.space.visibility = View.GONE
        }

    }
}
