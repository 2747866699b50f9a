/*
 * Renders one account card in one of five layouts: maintenance, reviewing, opened but unfunded,
 * funded, or not opened. bind is the entry point. A non-empty maintenance message overrides
 * everything else; otherwise updateState reads the model's base flags and hands off to a single
 * show* method. The opened and funded paths then fill the header currency, the three row labels
 * and the three values through setCurrency, setLabels and updateValues, which must agree on row
 * order per account subtype. Taps on the action button are forwarded to whatever listener
 * setOnActionClickListener stored last.
 */
package com.dordevo.trade.account.overview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import binding2.AccountCardBinding
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.AccountUiModelSealed
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.CryptoAccountUiModel
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.FuturesAccountUiModel
import com.hs.kmp.trade.account.accountoverview.presentation.uimodel.SecuritiesAccountUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.setTextWithDesensitize as setAmountWithDesensitize
import com.dordevo.trade.account.common.setTextWithRedGreen as setProfitWithDesensitize
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.draledor.expand.toResStr

/**
 * 单个账户卡片视图
 * 支持多种状态展示：待开户、已开户未入金、已入金、审核中、系统维护中
 */
class AccountCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent set to true, so the layout becomes this FrameLayout's child at
     * construction, and every show* method toggles views on this one binding.
     */
    private val binding = AccountCardBinding.inflate(LayoutInflater.from(context), this, true)

    // 按钮点击回调
    private var onActionClickListener: (() -> Unit)? = null

    init {
        // 设置点击监听
        binding.btnAction.onMultiClickWithDefaults {
            // The listener is read at tap time, so one set or replaced after construction is the
            // one invoked; while it is null, taps do nothing.
            onActionClickListener?.invoke()
        }
    }

    /**
     * 根据账户状态更新卡片展示
     */
    private fun updateState(
        accountState: AccountUiModelSealed,
        isDesensitized: Boolean,
        currency: String?
    ) {
        val base = accountState.base
        // Branches are tested in order, so reviewing wins over the opened flags. isIncome is
        // compared against true and false explicitly, so an opened account whose isIncome is null
        // matches neither opened branch and falls through to the securities or not-opened branch.
        when {
            base.isReviewing() -> {
                // A missing status label shows as empty text.
                showReviewing(base.getStatusLabel().orEmpty())
                HSKLog.d("AccountCardView", "审核中")
            }

            base.isOpened() && base.isIncome == false -> {
                showOpened(currency, accountState, isDesensitized)
                HSKLog.d("AccountCardView", "开户未入金")
            }

            base.isOpened() && base.isIncome == true -> {
                showFunded(currency, accountState, isDesensitized)
                HSKLog.d("AccountCardView", "开户已入金")
            }

            // Nothing is hidden or reset here, so a card rebound from another state keeps that
            // earlier layout and values.
            accountState is SecuritiesAccountUiModel -> {
                // 证券账户未开户时不更新卡片
            }

            else -> {
                // The guide icon is chosen by subtype; only futures and crypto have one, and any
                // other subtype reaching this branch throws.
                showNotOpened(
                    base.getStatusLabel().orEmpty(),
                    when (accountState) {
                        is FuturesAccountUiModel -> R.drawable.ic_futures_guide
                        is CryptoAccountUiModel -> R.drawable.ic_crypto_guide
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
                HSKLog.d("AccountCardView", "未开户")
            }
        }
    }

    /**
     * 更新账户数值（含脱敏逻辑）
     */
    private fun updateValues(
        accountState: AccountUiModelSealed,
        isDesensitized: Boolean
    ) {
        // 净资产
        binding.tvNetAssetValue.setTextWithDesensitize(
            isDesensitized,
            accountState.base.netAssetValue,
            false
        )

        // 各账户类型的三项数值
        when (accountState) {
            is SecuritiesAccountUiModel -> {
                // Amounts go through setTextWithDesensitize and profits through
                // setTextWithRedGreen, both under local aliases. Rows 1 to 3 must stay in the same
                // order as the labels set in setLabels for the same subtype.
                binding.tvValue1.setAmountWithDesensitize(isDesensitized, accountState.marketValue)
                binding.tvValue2.setAmountWithDesensitize(isDesensitized, accountState.cash)
                binding.tvValue3.setProfitWithDesensitize(
                    isDesensitized,
                    accountState.todayProfit
                )
            }

            is FuturesAccountUiModel -> {
                // Futures put a profit in row 1 where the others put an amount, so rows 1 and 3
                // both use the profit formatter.
                binding.tvValue1.setProfitWithDesensitize(
                    isDesensitized,
                    accountState.realizedProfit
                )
                binding.tvValue2.setAmountWithDesensitize(isDesensitized, accountState.cash)
                binding.tvValue3.setProfitWithDesensitize(
                    isDesensitized,
                    accountState.unrealizedProfit
                )
            }

            is CryptoAccountUiModel -> {
                // Same field layout as securities; only the labels from setLabels differ.
                binding.tvValue1.setAmountWithDesensitize(isDesensitized, accountState.marketValue)
                binding.tvValue2.setAmountWithDesensitize(isDesensitized, accountState.cash)
                binding.tvValue3.setProfitWithDesensitize(
                    isDesensitized,
                    accountState.todayProfit
                )
            }
        }
    }

    /**
     * 系统维护中状态
     */
    private fun showMaintenance(message: String) {
        // Every other section, including the arrow and the action button, is hidden so the message
        // stands alone. The next non-maintenance bind hides the message again.
        binding.apply {
            ivArrow.visibility = View.GONE
            btnAction.visibility = View.GONE
            llOpenedContent.visibility = View.GONE
            llNotOpenedContent.visibility = View.GONE
            tvReviewingText.visibility = View.GONE
            tvMaintenanceText.visibility = View.VISIBLE
            tvMaintenanceText.text = message
        }
    }

    /**
     * 已开户未入金状态
     */
    private fun showOpened(
        currency: String?,
        accountUiModel: AccountUiModelSealed,
        isDesensitized: Boolean
    ) {
        // The button is shown with the unfunded-state text; the arrow stays hidden until the
        // account is funded.
        binding.apply {
            ivArrow.visibility = View.GONE
            btnAction.visibility = View.VISIBLE
            llOpenedContent.visibility = View.VISIBLE
            llNotOpenedContent.visibility = View.GONE
            tvReviewingText.visibility = View.GONE
            btnAction.text = R.string.trade_app_10_19.toResStr()
        }
        // Header, labels and values are rewritten on every call, so a card rebound to a different
        // account type does not keep the old type's labels.
        setCurrency(currency)
        setLabels(accountUiModel)
        updateValues(accountUiModel, isDesensitized)
    }

    /**
     * 未开户状态
     */
    private fun showNotOpened(notOpenDesc: String, guideIconRes: Int) {
        // Only the guide text and icon are set. Opened content from an earlier bind stays
        // populated but hidden.
        binding.apply {
            ivArrow.visibility = View.GONE
            btnAction.visibility = View.VISIBLE
            llOpenedContent.visibility = View.GONE
            llNotOpenedContent.visibility = View.VISIBLE
            tvReviewingText.visibility = View.GONE
            btnAction.text = R.string.trade_app_10_18.toResStr()
            tvGuideText.text = notOpenDesc
            ivGuideIcon.setImageResource(guideIconRes)
        }
    }

    /**
     * 已入金状态
     */
    private fun showFunded(
        currency: String?,
        accountUiModel: AccountUiModelSealed,
        isDesensitized: Boolean
    ) {
        // Same content as showOpened, but the arrow replaces the action button.
        binding.apply {
            ivArrow.visibility = View.VISIBLE
            btnAction.visibility = View.GONE
            llOpenedContent.visibility = View.VISIBLE
            llNotOpenedContent.visibility = View.GONE
            tvReviewingText.visibility = View.GONE
        }
        setCurrency(currency)
        setLabels(accountUiModel)
        updateValues(accountUiModel, isDesensitized)
    }

    /**
     * 审核中状态
     */
    private fun showReviewing(desc: String) {
        // Only the reviewing text stays visible; its text comes from the status label passed in by
        // updateState.
        binding.apply {
            ivArrow.visibility = View.GONE
            btnAction.visibility = View.GONE
            btnAction.visibility = View.GONE
            llOpenedContent.visibility = View.GONE
            llNotOpenedContent.visibility = View.GONE
            tvReviewingText.visibility = View.VISIBLE
            tvReviewingText.text = desc
        }
    }

    /**
     * 设置货币单位
     */
    private fun setCurrency(currency: String?) {
        binding.apply {
            // Appends the currency after a middle dot. For currency "USD" the label becomes the
            // base string followed by "·USD"; a null or empty currency leaves the base string
            // alone.
            binding.tvNetAssetLabel.text = R.string.trade_app_1_2.toResStr().run {
                if (currency.isNullOrEmpty()) this else "${this}·$currency"
            }
        }
    }

    /**
     * 设置标签文本
     */
    private fun setLabels(accountUiModel: AccountUiModelSealed) {
        // Each label pairs by position with tvValue1, tvValue2 and tvValue3 as filled in
        // updateValues.
        when (accountUiModel) {
            is SecuritiesAccountUiModel -> {
                binding.apply {
                    tvLabel1.text = R.string.trade_app_10_5.toResStr()
                    tvLabel2.text = R.string.trade_app_10_6.toResStr()
                    tvLabel3.text = R.string.trade_app_1_3.toResStr()
                }
            }

            is FuturesAccountUiModel -> {
                binding.apply {
                    tvLabel1.text = R.string.trade_app_10_10.toResStr()
                    tvLabel2.text = R.string.trade_app_10_11.toResStr()
                    tvLabel3.text = R.string.trade_app_10_12.toResStr()
                }
            }

            is CryptoAccountUiModel -> {
                binding.apply {
                    tvLabel1.text = R.string.trade_app_10_15.toResStr()
                    tvLabel2.text = R.string.trade_app_10_16.toResStr()
                    tvLabel3.text = R.string.trade_app_10_17.toResStr()
                }
            }
        }
    }

    /**
     * 绑定数据
     */
    fun bind(
        model: AccountUiModelSealed,
        isDesensitized: Boolean,
        maintenanceMessage: String? = null,
        displayCurrency: String? = model.base.currency
    ) {
        // The account name is set in every state, including maintenance.
        binding.tvAccountName.text = model.base.accountName
        // With a non-empty message, the account state is not inspected and values are not
        // refreshed.
        if (!maintenanceMessage.isNullOrEmpty()) {
            // 系统维护中
            showMaintenance(maintenanceMessage)
        } else {
            // Needed because a maintenance layout from an earlier bind would otherwise stay
            // visible; no show* method hides this text.
            binding.tvMaintenanceText.visibility = View.GONE
            // displayCurrency defaults to the model's own currency; a caller may pass another one
            // to relabel the net asset header.
            updateState(model, isDesensitized, displayCurrency)
        }
    }

    /**
     * 设置按钮点击监听
     */
    fun setOnActionClickListener(listener: () -> Unit) {
        // Replaces any previous listener; only one is kept.
        onActionClickListener = listener
    }

}
