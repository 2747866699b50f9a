/*
 * Binds crypto position rows, writing each CryptoPositionUiModel's fields into
 * ItemTradeHoldingBinding views, with masking decided per item by visibilityHelper. One stock key
 * at a time is held in expandedStockKey. expansionChanged updates it and refreshes rows, and
 * convert reads it to show or hide the button container. An optional CryptoPositionSetVM reorders
 * the column views on each bind, and convertCallback runs last so the host can finish each row.
 */
package com.dordevo.trade.account.crypto.asset.positions

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoPositionUiModel
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize as setMaskedText
import com.dordevo.trade.account.common.setTextWithRedGreen as setMaskedTextWithColor
import com.dordevo.trade.account.security.asset.positions.PositionVisibilityHelper
import com.dordevo.trade.positions.positionset.vm.CryptoPositionSetVM
import com.dordevo.widget.manager.FontManager
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setLayoutWidth as setWidth
import binding2.ItemTradeHoldingBinding

/**
 * 加密资产持仓列表适配器
 * 使用 CryptoPositionUiModel 作为数据源，展示资产页面的持仓信息
 */
class CryptoPositionsAdapter(
    private val cxt: Context?,
    private val visibilityHelper: PositionVisibilityHelper,
    private val convertCallback: (
        baseViewHolder: BaseViewHolder,
        binding: ItemTradeHoldingBinding,
        item: CryptoPositionUiModel,
        isVisibility: Boolean
    ) -> Unit,
    private val horizontalScrollState: SharedHorizontalScrollState
) : BaseQuickAdapter<CryptoPositionUiModel, BaseViewHolder>(R.layout.trade_item_crypto_position) {

    /**
     * Set after construction through setPositionSetVm; while null, convert leaves the column views
     * in their layout order.
     */
    private var positionSetVm: CryptoPositionSetVM? = null
    /**
     * The empty string means no row is expanded, and convert never treats a blank code as
     * expanded.
     */
    private var expandedStockKey: String? = ""

    /**
     * 展开/收起项
     */
    fun expansionChanged(stockKey: String?, position: Int, notifyAllData: Boolean, onExpand: (position: Int) -> Unit) {
        // 收起
        if (expandedStockKey == stockKey) {
            // 重置展开状态
            expandedStockKey = ""
            // notifyAllData chooses between a full rebind and refreshing only the tapped row. An
            // empty stockKey while nothing is expanded also lands here, since it equals the reset
            // value.
            if (notifyAllData) {
                notifyDataSetChanged()
            } else {
                notifyItemChanged(position)
            }
            return
        }

        // Kept so the previously expanded row can be refreshed after the new key is stored; a null
        // stockKey is stored as the empty string.
        val lastExpandStockKey = expandedStockKey
        // 记录展开状态
        expandedStockKey = stockKey ?: ""
        onExpand(position)
        if (notifyAllData) {
            notifyDataSetChanged()
        } else {
            notifyItemChanged(position)
            // 更新之前的展开状态
            data.forEachIndexed { index, it ->
                if (it.stockCode == lastExpandStockKey) {
                    notifyItemChanged(index)
                    // This return leaves expansionChanged at the first row whose stockCode matches
                    // the old key, so at most one earlier row is refreshed.
                    return
                }
            }
        }

    }

    override fun getItemId(position: Int): Long {
        val item = data[position]
        // The Int product is computed, and may wrap, before widening; for example, hashCode 100 at
        // position 2 gives 100 * 31 + 2 = 3102.
        return (item.hashCode() * 31).toLong() + position
    }

    fun setPositionSetVm(vm: CryptoPositionSetVM?) {
        positionSetVm = vm
    }

    /**
     * 眼睛状态变化
     */
    fun notifyEyeChanged(isOpenEye: Boolean){
        // A full rebind makes convert resolve visibility again through visibilityHelper for every
        // row.
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: CryptoPositionUiModel?) {
        item ?: return

        val binding = ItemTradeHoldingBinding.bind(helper.itemView)
        // Every row binds the same horizontalScrollState object.
        binding.hsvItem.bindScrollState(horizontalScrollState)

        // isVisibility is true when values should show; the masking setters below take its
        // inverse, isHideInfo.
        val isVisibility = visibilityHelper.resolveVisibility(item.isHideInfo)
        val isHideInfo = !isVisibility

        // 排列容器顺序
        positionSetVm?.sortPositionViews(binding.container)
        binding.llName.setWidth(dpToPxInt(115))
        binding.stockCode.maxWidth = dpToPxInt(115)

        // 设置数据
        binding.itemName.setMaskedText(isHideInfo, item.stockName)
        binding.stockCode.setMaskedText(isHideInfo, item.showStockCode)
        binding.holding.setMaskedText(isHideInfo, item.positionQuantity)
        binding.marketable.setMaskedText(isHideInfo, item.marketValue)
        binding.costPrice.setMaskedText(isHideInfo, item.costPrice)
        binding.lastPrice.setMaskedText(isHideInfo, item.lastPrice)
        binding.positionPercent.setMaskedText(isHideInfo, item.positionRatio)
        binding.incomeBalance.setMaskedTextWithColor(isHideInfo, item.positionPL, defaultColor = R.color.hszq_text_normal_dark)
        binding.incomeRatio.setMaskedTextWithColor(isHideInfo, item.positionPLRatio, defaultColor = R.color.hs_text_second)
        binding.todayIncome.setMaskedTextWithColor(isHideInfo, item.todayPL, defaultColor = R.color.hszq_text_normal_dark)
        binding.currency.setMaskedText(isHideInfo, item.currencyCode)

        // 处理展开状态
        val btnContainer = binding.btnContainer
        // Matched by stockCode rather than position, so the expanded state follows the item when
        // rows reorder. A row without a code never shows as expanded.
        if (!item.stockCode.isNullOrBlank() && item.stockCode == expandedStockKey) {
            btnContainer.visibility = View.VISIBLE
        } else {
            btnContainer.visibility = View.GONE
        }

        // 处理显示/隐藏按钮状态
        binding.ivVisibility.isSelected = isHideInfo
        // Runs after all adapter bindings, so whatever the callback sets wins; it gets the
        // visibility flag, not the hide flag.
        convertCallback(helper, binding, item, isVisibility)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        val binding = ItemTradeHoldingBinding.bind(holder.itemView)
        // Reapplied to the column containers on every attach, not only on bind.
        FontManager.updateWidthScale(
            binding.llName,
            binding.marketValueLayout, binding.llPrice, binding.llPL, binding.llTodayPL, binding.llRatio, binding.llCurrency
        )
    }
}
