/*
 * Fills an order-preview dialog binding with fixed localized labels, a buy/sell direction selector
 * or a fixed direction label, a fee list and an account-change list. The constructor sets the
 * labels, wires the taps and draws the starting direction, so the selector is ready before any
 * data arrives. Callers then move the view between loading, failed and success states. Only
 * showSuccess fills the fee and account rows, and it rebuilds them from scratch each time.
 * currentDirection is written both by taps and by showSuccess, so whichever comes last wins.
 */
package com.dordevo.trade.placeorder.preview

import android.view.LayoutInflater
import android.view.View
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.trade.placeorder.preview.presentation.OrderPreviewAccountChangeUiModel
import com.hs.kmp.biz.trade.placeorder.preview.presentation.OrderPreviewFeeUiModel
import com.hs.kmp.biz.trade.placeorder.preview.presentation.OrderPreviewVisibleDirection
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResColor
import trade.binding.TradeOrderPreviewAccountChangeItemBinding
import trade.binding.TradeOrderPreviewDialogBinding
import trade.binding.TradeOrderPreviewFeeItemBinding

/**
 * directionSwitchEnabled is fixed for the renderer's lifetime. It decides once whether taps are
 * wired, and every direction redraw checks it again to choose which views are shown.
 */
@Instrumented
internal class OrderPreviewContentRenderer(
    private val binding: TradeOrderPreviewDialogBinding,
    private val inflater: LayoutInflater,
    private val onDirectionSelected: (OrderPreviewVisibleDirection) -> Unit,
    private val directionSwitchEnabled: Boolean,
    initialDirection: OrderPreviewVisibleDirection,
) {
    private var currentDirection: OrderPreviewVisibleDirection = initialDirection

    /**
     * setStaticTexts must run before updateDirectionUi. In fixed mode tvFixedDirection copies its
     * text from tvBuy or tvSell, so drawing first would copy whatever those views held before.
     */
    init {
        setStaticTexts()
        bindClickListeners()
        updateDirectionUi(currentDirection)
    }

    /**
     * When switching is disabled no listener is set, and updateDirectionUi hides both views
     * anyway. The callback fires before the local redraw, and it fires again even when the
     * already-selected side is tapped.
     */
    private fun bindClickListeners() {
        if (directionSwitchEnabled) {
            binding.tvBuy.setOnClickListener {
                onDirectionSelected(OrderPreviewVisibleDirection.BUY)
                currentDirection = OrderPreviewVisibleDirection.BUY
                updateDirectionUi(OrderPreviewVisibleDirection.BUY)
            }
            binding.tvSell.setOnClickListener {
                onDirectionSelected(OrderPreviewVisibleDirection.SELL)
                currentDirection = OrderPreviewVisibleDirection.SELL
                updateDirectionUi(OrderPreviewVisibleDirection.SELL)
            }
        }
    }

    private fun setStaticTexts() {
        binding.tvDirectionTitle.text = toLocal(MR.strings.trade_app_7_50)
        binding.tvBuy.text = toLocal(MR.strings.trade_app_7_51)
        binding.tvSell.text = toLocal(MR.strings.trade_app_7_52)
        binding.tvPreCloseTip.text = toLocal(MR.strings.trade_app_7_59)
        binding.tvFeeTitle.text = toLocal(MR.strings.trade_app_7_53)
        binding.tvAccountChangeTitle.text = toLocal(MR.strings.trade_app_7_54)
        binding.tvChangeItemHeader.text = toLocal(MR.strings.trade_app_7_55)
        // Joins two localized strings with a slash, giving a header of the form "first/second".
        binding.tvCurrentAfterHeader.text = buildString {
            append(toLocal(MR.strings.trade_app_7_56))
            append("/")
            append(toLocal(MR.strings.trade_app_7_57))
        }
        binding.tvChangedValueHeader.text = toLocal(MR.strings.trade_app_7_58)
    }

    /**
     * An empty list hides the whole section. Clearing first keeps repeated showSuccess calls from
     * stacking duplicate rows.
     */
    private fun renderAccountChanges(accountChanges: List<OrderPreviewAccountChangeUiModel>) {
        binding.accountChangeSection.visibility = if (accountChanges.isNotEmpty()) View.VISIBLE else View.GONE
        binding.accountChangesContainer.removeAllViews()

        // Rows are inflated with the container as parent, so they get its layout params.
        // attachToRoot is false, so the addView below adds each row exactly once.
        accountChanges.forEach { change ->
            val itemBinding = TradeOrderPreviewAccountChangeItemBinding.inflate(
                inflater,
                binding.accountChangesContainer,
                false,
            )
            itemBinding.tvChangeTitle.text = change.title
            itemBinding.tvBeforeValue.text = change.beforeValue
            itemBinding.tvAfterValue.text = change.afterValue
            itemBinding.tvChangedValue.text = change.changedValue
            binding.accountChangesContainer.addView(itemBinding.root)
        }
    }

    /**
     * Any direction other than BUY is drawn as sell. Fixed mode shows a single label, coloured
     * accent for buy or ask for sell, and returns before any background is touched. In switch mode
     * the selected side gets its selected background and colour, and the other side gets the
     * normal background with primary text. For example, SELL gives tvBuy the normal background
     * with primary text, and tvSell the sell_selected background with the ask colour.
     */
    private fun updateDirectionUi(direction: OrderPreviewVisibleDirection) {
        val isBuy = direction == OrderPreviewVisibleDirection.BUY
        binding.tvBuy.visibility = if (directionSwitchEnabled) View.VISIBLE else View.GONE
        binding.tvSell.visibility = if (directionSwitchEnabled) View.VISIBLE else View.GONE
        binding.tvFixedDirection.visibility = if (directionSwitchEnabled) View.GONE else View.VISIBLE

        if (!directionSwitchEnabled) {
            binding.tvFixedDirection.text = if (isBuy) {
                binding.tvBuy.text
            } else {
                binding.tvSell.text
            }
            binding.tvFixedDirection.setTextColor(
                if (isBuy) {
                    R.color.hs_accent.toResColor(binding.root.context)
                } else {
                    R.color.hs_ask.toResColor(binding.root.context)
                },
            )
            return
        }

        binding.tvBuy.setBackgroundResource(
            if (isBuy) {
                R.drawable.trade_bg_order_preview_buy_selected
            } else {
                R.drawable.trade_bg_order_preview_direction_normal
            },
        )
        binding.tvSell.setBackgroundResource(
            if (isBuy) {
                R.drawable.trade_bg_order_preview_direction_normal
            } else {
                R.drawable.trade_bg_order_preview_sell_selected
            },
        )

        binding.tvBuy.setTextColor(
            if (isBuy) {
                R.color.hs_accent.toResColor(binding.root.context)
            } else {
                R.color.hs_text_primary.toResColor(binding.root.context)
            },
        )
        binding.tvSell.setTextColor(
            if (isBuy) {
                R.color.hs_text_primary.toResColor(binding.root.context)
            } else {
                R.color.hs_ask.toResColor(binding.root.context)
            },
        )
    }

    /**
     * Follows the same clear-and-rebuild pattern as the account rows: an empty list hides
     * feeItemsPanel and leaves the container empty.
     */
    private fun renderFeeItems(feeItems: List<OrderPreviewFeeUiModel>) {
        binding.feeItemsPanel.visibility = if (feeItems.isNotEmpty()) View.VISIBLE else View.GONE
        binding.feeItemsContainer.removeAllViews()

        feeItems.forEach { item ->
            val itemBinding = TradeOrderPreviewFeeItemBinding.inflate(
                inflater,
                binding.feeItemsContainer,
                false,
            )
            itemBinding.feeNameText.text = item.name
            itemBinding.feeAmountText.text = item.amount
            binding.feeItemsContainer.addView(itemBinding.root)
        }
    }

    private fun setPreCloseTipVisible(show: Boolean) {
        binding.preCloseTipContainer.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Both containers are made visible, so the loading container's failure view appears over the
     * success content rather than replacing it.
     */
    fun showFailed() {
        binding.successContainer.visibility = View.VISIBLE
        binding.loadingContainer.visibility = View.VISIBLE
        binding.loadingContainer.failed(
            toLocal(MR.strings.trade_app_11_29),
            null,
            true,
        )
    }

    /**
     * Like showFailed, this keeps successContainer visible while the loading state is shown in
     * loadingContainer.
     */
    fun showLoading() {
        binding.successContainer.visibility = View.VISIBLE
        binding.loadingContainer.visibility = View.VISIBLE
        binding.loadingContainer.loading()
    }

    /**
     * The direction passed here overrides any side the user tapped earlier, and this path does not
     * call onDirectionSelected. Fee and account rows are redrawn on every call.
     */
    fun showSuccess(
        direction: OrderPreviewVisibleDirection,
        feeTotal: String,
        feeItems: List<OrderPreviewFeeUiModel>,
        accountChanges: List<OrderPreviewAccountChangeUiModel>,
        showPreCloseQuantityTip: Boolean,
    ) {
        // loadingContainer is hidden before success() is called on it, so its success state is
        // never visible.
        binding.loadingContainer.visibility = View.GONE
        binding.successContainer.visibility = View.VISIBLE
        binding.loadingContainer.success()

        currentDirection = direction
        updateDirectionUi(direction)
        binding.tvFeeTotal.text = feeTotal
        setPreCloseTipVisible(showPreCloseQuantityTip)
        renderFeeItems(feeItems)
        renderAccountChanges(accountChanges)
    }
}
