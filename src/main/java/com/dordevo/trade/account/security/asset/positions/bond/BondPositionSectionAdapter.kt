/*
 * Binds a sectioned bond position list. Header rows show a currency icon, a currency-and-bond
 * title and the section amount. Item rows show one position's fields in a horizontally scrolling
 * row. Each text goes through masking helpers driven by EyeStateManager, and expandedMap decides
 * whether a row's button bar is shown. Button and row clicks are reported as child clicks for the
 * caller to handle. When a row view is attached, its width-sensitive views are rescaled by
 * FontManager.
 */
package com.dordevo.trade.account.security.asset.positions.bond

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollLayout
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithRedGreen as bindEyeRiseFallText
import com.dordevo.trade.account.common.setTextWithDesensitize as bindEyeText
import com.draledor.common.tools.TextFormatUtils
import com.dordevo.trade.account.common.currencyIconRes
import com.dordevo.widget.manager.FontManager
import com.draledor.controls.text.RiseFallTextView
import com.draledor.expand.toResStr
import binding2.PositionItemBinding

class BondPositionSectionAdapter(private val horizontalScrollState: SharedHorizontalScrollState) : BaseSectionQuickAdapter<BondPositionSection, BaseViewHolder>(
    R.layout.trade_item_bond_position,
    R.layout.trade_item_bond_position_section,
    null,
) {
    /**
     * Expansion flags keyed by productId, where a missing key counts as collapsed; nothing here
     * writes the map, so callers update it and rebind rows to show or hide a button bar.
     */
    var expandedMap: MutableMap<String, Boolean> = mutableMapOf()

    override fun convertHead(
        helper: BaseViewHolder?,
        itemSection: BondPositionSection?
    ) {
        if (helper == null || itemSection == null) return
        // The negation of the global eye state is read once per bind and passed to every masking
        // helper, so a later change shows only after rows are rebound.
        val isOpenEye = !EyeStateManager.isOpenEye.value
        val iconId = itemSection.header.currencyIconRes()
        iconId?.let {
            helper.getView<ImageView>(R.id.ivCurrencyIcon)?.setImageResource(it)
        } ?: helper.getView<ImageView>(R.id.ivCurrencyIcon)?.setImageDrawable(null)
        val tag = CurrencyType.findCurrencyName(itemSection.header).orEmpty()
        // An unknown currency code gives an empty name, leaving only the bond label.
        helper.setText(R.id.tvHeader, tag + R.string.ts_bond.toResStr())
        helper.getView<TextView>(R.id.tvValue).bindEyeText(isOpenEye, TextFormatUtils.getString(itemSection.currencyAmount))
    }

    override fun convert(
        helper: BaseViewHolder,
        itemSection: BondPositionSection?,
    ) {
        val data = itemSection?.t ?: return
        // Every item row binds the one state object passed in the constructor.
        helper.getView<SharedHorizontalScrollLayout>(R.id.hsv_item).bindScrollState(horizontalScrollState)
        val isOpenEye = !EyeStateManager.isOpenEye.value
        helper.getView<TextView>(R.id.tv_name).bindEyeText(isOpenEye, data.bondName)
        helper.getView<TextView>(R.id.tv_coupon_rate).bindEyeText(isOpenEye, data.couponRate)
        // The due date is the one field set without masking.
        helper.setText(R.id.tvTime, data.dueDate)
        helper.getView<TextView>(R.id.currentParTV).bindEyeText(isOpenEye, data.currentPar)
        helper.getView<TextView>(R.id.marketValueTV).bindEyeText(isOpenEye, data.holdingValue)
        helper.getView<TextView>(R.id.midPriceTV).bindEyeText(isOpenEye, data.midPrice)
        helper.getView<TextView>(R.id.costTV).bindEyeText(isOpenEye, data.costPrice)
        helper.getView<TextView>(R.id.accruedInterestTV).bindEyeText(isOpenEye, data.accruedInterest)

        helper.getView<RiseFallTextView>(R.id.profitTV).bindEyeRiseFallText(isOpenEye, data.holdingProfit)
        helper.getView<TextView>(R.id.tv_currency).bindEyeText(isOpenEye, data.currency)
        val isExpanded = expandedMap[data.productId] ?: false
        val btnContainer = helper.getView<View>(R.id.btn_container)
        btnContainer.visibility = if (isExpanded) View.VISIBLE else View.GONE
        helper.addOnClickListener(R.id.btn_quotation)
        helper.addOnClickListener(R.id.btn_buyIn)
        helper.addOnClickListener(R.id.btn_sellOut)
        helper.addOnClickListener(R.id.llContent)
        helper.addOnClickListener(R.id.hsv_item)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        // If bind throws, for instance on a view lacking the binding's ids, getOrNull yields null
        // and font scaling is skipped for that view.
        runCatching {
            //根据布局文件生成ViewBinding
            PositionItemBinding.bind(holder.itemView)
        }.getOrNull()?.apply {
            FontManager.updateWidthScale(
                this.rlName,
                this.llMV,
                this.llPrice,
                this.profitTV,
                this.accruedInterestTV,
                this.tvCurrency,
            )
        }
    }
}
