/*
 * Binds fund position sections to two layouts. Item rows show one position's fields, and header
 * rows show either a currency group or a risk group. Each masked field reads the eye state at bind
 * time, so values are hidden while the eye is closed. Each item row binds its horizontal scroll
 * view to the shared scroll state passed in the constructor. Clicks on the row root and on the
 * scroll view are registered as child clicks.
 */
package com.dordevo.trade.account.security.asset.positions.fund

import android.view.View
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.currencyIconRes
import com.dordevo.trade.account.common.setTextWithRedGreen as setMaskedRiseFall
import com.dordevo.trade.account.common.setTextWithDesensitize as setMaskedText
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.TextFormatUtils
import binding2.CurrencyRiskItemBinding
import binding2.PositionItemBinding2

class FundPositionSectionAdapter(private val horizontalScrollState: SharedHorizontalScrollState) :
    BaseSectionQuickAdapter<FundPositionSection, BaseViewHolder>(
        R.layout.trade_item_fund_position,
        R.layout.trade_item_fund_position_section,
        null
    ) {
    override fun convert(helper: BaseViewHolder, itemSection: FundPositionSection?) {
        if (itemSection != null) {
            // Only item sections carry a model; when it is null nothing is bound.
            val position = itemSection.t
            position?.let {
                val binding = PositionItemBinding2.bind(helper.itemView)
                binding.hsvItem.bindScrollState(horizontalScrollState)
                // True when the eye is closed. It is passed to every masked setter below, so all
                // of them hide or show together.
                val zs =
                    !EyeStateManager.isOpenEye.value
                binding.tvName.setMaskedText(
                    zs,
                    TextFormatUtils.orDoubleDash(position.fundName.trim())
                )

                binding.tvAmount.setMaskedText(
                    zs,
                    position.amount
                )

                // Offline funds show the default placeholder in primary text color instead of the
                // masked red/green yesterday profit. Other funds go through the masked setter.
                if (position.isOfflineFund) {
                    binding.tvYesterdayProfit.text = toResStr(R.string.default_value)
                    binding.tvYesterdayProfit.setTextColor(R.color.hs_text_primary.toResColor())
                } else {
                    binding.tvYesterdayProfit.setMaskedRiseFall(
                        zs,
                        position.yesterdayProfit
                    )
                }

                binding.tvPositionProfit.setMaskedRiseFall(
                    zs,
                    position.holdingProfit
                )

                binding.tvPositionProfitPer.setMaskedRiseFall(
                    zs,
                    position.holdingProfitRate
                )


                binding.tvCurrency.setMaskedText(
                    zs,
                    position.currencyCode
                )

                // The offline tag appears only for offline funds, matching the placeholder branch
                // above.
                binding.tvOffline.visibility = if (position.isOfflineFund) View.VISIBLE else View.GONE

                binding.tvLabel.visibility =
                    if (!position.isShowTransactionLabel) View.GONE else View.VISIBLE
                // The label text is filled with the in-transit count only when the label is
                // visible. When it is hidden, the text is left unchanged.
                if (position.isShowTransactionLabel) {
                    binding.tvLabel.text = toResStr(
                        com.dordevo.trade.R.string.ts_fund_position_in_transit_order,
                        position.inTransitCount
                    )
                }

                // Comes from the section, not the model, so the same position can be bound with or
                // without a divider.
                binding.divider.visibility = if (itemSection.dividerVisible) View.VISIBLE else View.GONE

                // Both IDs are registered on every bind. The owner tells the two apart by view ID.
                helper.addOnClickListener(binding.llRoot.id, binding.hsvItem.id)
            }
        }
    }

    /**
     * Returns early if either the holder or the section is null.
     */
    override fun convertHead(helper: BaseViewHolder?, itemSection: FundPositionSection?) {
        if (helper == null || itemSection == null) return
        val binding = CurrencyRiskItemBinding.bind(helper.itemView)
        // The background color applies to both header kinds.
        helper.itemView.setBackgroundColor(itemSection.bgColorId.toResColor())
        // Currency headers treat the header string as a currency code. They show the currency
        // layout with a masked group amount and hide the risk layout.
        if (itemSection.isCurrency) {
            binding.llRisk.visibility = View.GONE
            binding.llCurrency.visibility = View.VISIBLE
            // The icon is only set when a resource is found; otherwise the view's image is
            // cleared.
            itemSection.header.currencyIconRes()?.let { icon -> binding.ivCurrencyIcon.setImageResource(icon) }
                ?: binding.ivCurrencyIcon.setImageDrawable(null)
            // If no currency name is found for the code, orEmpty leaves the text as just the fund
            // suffix string.
            binding.tvCurrencyName.text =
                CurrencyType.findCurrencyName(itemSection.header).orEmpty() + toResStr(R.string.ts_fund)
            binding.tvCurrencyName.setTextColor(itemSection.textColorId.toResColor())
            binding.tvValue.visibility = View.VISIBLE
            binding.tvValue.setMaskedText(
                !EyeStateManager.isOpenEye.value, itemSection.currencyAmount
            )
            return
        }
        // Risk headers show the header string as the risk level, colored with textColorId, with
        // tips beneath it.
        binding.llRisk.visibility = View.VISIBLE
        binding.llCurrency.visibility = View.GONE
        binding.tvHeader.setTextColor(itemSection.textColorId.toResColor())
        binding.tvHeader.text = itemSection.header
        binding.tvTips.text = itemSection.tips
    }

    /**
     * When the attached view does not match the item layout, bind throws. runCatching turns that
     * into null, so font width scaling is skipped for that view.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        runCatching { PositionItemBinding2.bind(holder.itemView) }
            .getOrNull()
            ?.let { binding ->
                FontManager.updateWidthScale(binding.tvName, binding.llAmount, binding.llPL, binding.llCurrency)
            }
    }
}
