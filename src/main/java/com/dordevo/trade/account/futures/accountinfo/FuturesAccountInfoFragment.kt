/*
 * Shows a futures account summary: net asset, profit and loss, frozen funds, per-currency cash and
 * withdrawable sections, buying power, risk status and margins. Each value from the presenter's
 * accountInfoUiFlow goes to renderAccountInfo, which rebuilds every view from that one model. The
 * global eye state decides whether amounts are masked. Its collector updates the shared
 * balanceHidden flag first and then re-renders from the flow's current value, because
 * setAmountText reads that flag. A separate login-status observer closes the host activity once
 * the user is no longer logged in locally.
 */
package com.dordevo.trade.account.futures.accountinfo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesAccountInfoUiModel
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesCurrencyAmountUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.CurrencySwitchHelper
import com.dordevo.trade.account.common.currencyIconRes
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.account.futures.risklevel.FuturesRiskLevelFragment
import com.dordevo.trade.account.security.asset.risklevel.getRiskColor
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.router.startSwapCenterUI
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.config.getConfigByKey
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import binding2.FuturesAccountInfoBinding
import router.ProviderHub
import kotlinx.coroutines.launch

class FuturesAccountInfoFragment : HsLoadDataFragment() {

    /**
     * Seeded from the current eye state so a render that runs before the eye collector's first
     * value still masks correctly; after that the collector keeps it in sync.
     */
    private var balanceHidden = !EyeStateManager.isOpenEye.value

    private val viewModelLazy by viewModels<FuturesAccountInfoVM>()

    private var _binding: FuturesAccountInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView and throws outside that window; the render
     * paths read _binding and return early instead, so a late callback cannot crash.
     */
    private val binding get() = _binding!!

    override val viewModel: FuturesAccountInfoVM
        get() = viewModelLazy

    /**
     * Load-more is turned off, so this layout only supports pull-to-refresh.
     */
    override fun onAttachRefreshLayout(): SmartRefreshLayout {
        return binding.refreshLayout.apply {
            setEnableLoadMore(false)
        }
    }

    /**
     * Every visibility after the first triggers onRefresh, so data is fetched again when the user
     * comes back to this screen.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (!isFirst) {
            onRefresh()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FuturesAccountInfoBinding.inflate(inflater, container, false)
        return _binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views after its view hierarchy is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView reads the flow's current value for the title, and observers are attached last,
        // after the views are set up.
        initView()
        bindClickListeners()
        observeData()
    }

    private fun initView() {
        // The account suffix is read once here and is not updated if later emissions change it.
        binding.titleBar.setTitleText(
            ResourceToolExt.toResStr(R.string.trade_app_10_8) +
                    "(${viewModel.presenter.accountInfoUiFlow.value.accountNoSuffix})"
        )
        binding.titleBar.setLeftViewOnclickListener { activity?.finish() }
    }

    private fun bindClickListeners() {
        binding.ivDesensitize.setOnClickListener { EyeStateManager.toggleEyeOpen() }
        binding.llCurrencySwitch.setOnClickListener { showCurrencySwitchDialog() }
    }

    private fun showCurrencySwitchDialog() {
        val currentCode = viewModel.presenter.currentCurrency
        // If the presenter's currency code matches no CurrencyType entry, no dialog is shown.
        val currentType = CurrencyType.entries.find { it.code == currentCode } ?: return
        CurrencySwitchHelper.showDialog(
            activity = activity,
            anchorView = binding.llCurrencySwitch,
            currentCurrency = currentType,
            accountType = AccountType.FUTURES,
            onCurrencySelected = { newCurrency ->
                viewModel.presenter.switchCurrency(newCurrency.code)
            }
        )
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors run only while the view is at least STARTED; they are cancelled on
            // stop and launched again on the next start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.presenter.accountInfoUiFlow.collect { state ->
                        renderAccountInfo(state)
                    }
                }
                launch {
                    EyeStateManager.isOpenEye.collect { isOpen ->
                        balanceHidden = !isOpen
                        // balanceHidden must be set before the re-render inside onEyeStateChanged,
                        // because every setAmountText call reads it.
                        onEyeStateChanged(isOpen)
                    }
                }
            }
        }
        // On each login-status value, the activity closes if the user is not logged in locally;
        // other status changes are ignored.
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) {
            if (!TradeLoginHelper.isLoginLocally()) {
                activity?.finish()
            }
        }
    }

    private fun onEyeStateChanged(isOpen: Boolean) {
        // Returns quietly if the eye state changes while no view exists.
        val b = _binding ?: return
        b.ivDesensitize.setImageResource(
            if (isOpen) R.drawable.ic_eye_open_1 else R.drawable.ic_eye_close_1
        )
        // Renders the flow's current model again so every amount, including the dynamic currency
        // rows, is re-masked or unmasked at once.
        renderAccountInfo(viewModel.presenter.accountInfoUiFlow.value)
    }

    /**
     * Rebuilds the whole screen from one model and can safely run repeatedly; both the data
     * collector and the eye toggle call it.
     */
    private fun renderAccountInfo(state: FuturesAccountInfoUiModel) {
        val b = _binding ?: return

        b.tvNetAssetLabel.text =
            ResourceToolExt.toResStr(R.string.trade_app_10_188) + "·" + state.currencyName
        b.tvNetAssetValue.setTextWithDesensitize(
            balanceHidden,
            state.netAsset,
            false
        )

        val frozenFundItems = buildFrozenFundItems(state)
        // The row is tappable only if the model allows it and at least one frozen component is
        // non-null. For example, if the clickable flag is true but all three components are null,
        // there is no arrow and no listener.
        val frozenFundClickListener = if (state.totalFreezeAmountClickable &&
            frozenFundItems.isNotEmpty()
        ) {
            View.OnClickListener {
                // The dialog uses the model and items captured at this render, and a null total is
                // shown as an empty string.
                FuturesFrozenFundDetailDialog.show(
                    fm = childFragmentManager,
                    currencyName = state.currencyName,
                    totalAmount = state.totalFreezeAmount ?: "",
                    frozenItems = frozenFundItems
                )
            }
        } else {
            null
        }
        b.tvUnrealizedPL.setAmountText(state.unrealizedPL)
        b.tvRealizedPL.setAmountText(state.realizedPL)
        b.tvFrozenFund.setAmountText(state.totalFreezeAmount)
        bindRow(
            b.llFrozenFund,
            b.ivFrozenFundArrow,
            frozenFundClickListener
        )

        // Only the cash section passes true, so debt rows there can open the repayment dialog;
        // matching rows in the withdrawable section below stay inert.
        bindSection(
            b.llCashCurrencyItems,
            b.tvCashTotalLabel,
            b.tvCashTotalValue,
            state.cashDetailTotal,
            state.cashDetailItems,
            R.string.trade_app_10_101,
            state.currencyName,
            true
        )
        bindSection(
            b.llWithdrawCurrencyItems,
            b.tvWithdrawTotalLabel,
            b.tvWithdrawTotalValue,
            state.withdrawableCashTotal,
            state.withdrawableItems,
            R.string.trade_app_10_104,
            state.currencyName,
            false
        )

        b.tvMaxBuyingPowerLabel.text =
            ResourceToolExt.toResStr(R.string.ts_max_enable_buy) + "·" + state.currencyName
        b.tvMaxBuyingPower.setAmountText(state.enableBalance)
        // The risk row always gets a listener, so its arrow is always visible and it always opens
        // the risk level screen.
        val riskStatusClickListener = View.OnClickListener {
            FuturesRiskLevelFragment.start(context)
        }
        b.tvRiskStatus.text = state.riskStatusText
        b.tvRiskStatus.setTextColor(state.marginStatus.getRiskColor())
        bindRow(
            b.llRiskStatus,
            b.ivRiskStatusArrow,
            riskStatusClickListener
        )
        b.tvInitialMargin.setAmountText(state.initialMargin)
        b.tvMaintenanceMargin.setAmountText(state.maintenanceMargin)
        b.tvMarginCall.setAmountText(state.marginCall)
    }

    /**
     * Items keep a fixed order: margin freeze, fee freeze, then transfer freeze. Null components
     * are skipped, so the list holds zero to three entries.
     */
    private fun buildFrozenFundItems(state: FuturesAccountInfoUiModel): List<FuturesFundsInfoItem> {
        val items = mutableListOf<FuturesFundsInfoItem>()
        state.frozenDeposit?.let {
            items += FuturesFundsInfoItem(
                title = ResourceToolExt.toResStr(R.string.ts_margin_freeze),
                value = it
            )
        }
        state.frozenFee?.let {
            items += FuturesFundsInfoItem(
                title = ResourceToolExt.toResStr(R.string.ts_fee_freeze),
                value = it
            )
        }
        state.frozenFundTransfer?.let {
            items += FuturesFundsInfoItem(
                title = ResourceToolExt.toResStr(R.string.ts_funds_transfer_freeze),
                value = it
            )
        }
        return items
    }

    // Shows an amount, masked while balances are hidden.
    private fun TextView.setAmountText(amount: String?) {
        setTextWithDesensitize(balanceHidden, amount)
    }

    private fun bindRow(
        row: View,
        arrow: ImageView,
        clickable: View.OnClickListener?
    ) {
        // The arrow and clickability follow whether a listener is given, and passing null also
        // removes any listener from an earlier render.
        arrow.isVisible = clickable != null
        row.isClickable = clickable != null
        row.setOnClickListener(clickable)
    }

    private fun bindSection(
        container: LinearLayout,
        totalLabel: TextView,
        totalValue: TextView,
        totalText: String,
        items: List<FuturesCurrencyAmountUiModel>,
        titleRes: Int,
        currencyName: String,
        enableDebtClick: Boolean
    ) {
        // Labels use the form title·currencyName, matching the other labeled totals on the screen.
        totalLabel.text = ResourceToolExt.toResStr(titleRes) + "·" + currencyName
        totalValue.setAmountText(totalText)
        renderCurrencyItems(container, items, enableDebtClick)
    }

    private fun renderCurrencyItems(
        container: LinearLayout,
        items: List<FuturesCurrencyAmountUiModel>,
        enableDebtClick: Boolean
    ) {
        // Old rows are removed first so repeated renders do not stack duplicates; each render
        // inflates a fresh row for every item.
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        items.forEach { item ->
            val itemView = inflater.inflate(R.layout.trade_item_security_account_currency_detail,
                container, false)

            val ivCurrencyIcon = itemView.findViewById<ImageView>(R.id.ivCurrencyIcon)
            val tvCurrencyCode = itemView.findViewById<TextView>(R.id.tvCurrencyCode)
            val tvAmount = itemView.findViewById<TextView>(R.id.tvAmount)
            val tvDebtLabel = itemView.findViewById<TextView>(R.id.tvDebtLabel)
            val ivArrow = itemView.findViewById<ImageView>(R.id.ivArrow)

            tvCurrencyCode.text = item.currencyCode
            tvAmount.setAmountText(item.amount)

            // Currencies with no icon resource hide the icon view instead of showing an empty or
            // leftover image.
            val iconRes = item.currencyCode.currencyIconRes()
            ivCurrencyIcon.isVisible = iconRes != null
            iconRes?.let { ivCurrencyIcon.setImageResource(it) }

            // A row is a debt entry only when the section enables it and the item is marked as
            // debt; only then are the label and arrow shown.
            val showDebtEntry = enableDebtClick && item.isDebt
            tvDebtLabel.isVisible = showDebtEntry
            ivArrow.isVisible = showDebtEntry
            if (showDebtEntry) {
                val clickListener = View.OnClickListener {
                    showRepaymentDialog(item.currencyCode, item.amount)
                }
                itemView.setOnClickListener(clickListener)
                ivArrow.setOnClickListener(clickListener)
            } else {
                // Passing a null listener does not reset clickability on an Android view, so
                // isClickable is cleared explicitly to stop the row taking taps.
                itemView.setOnClickListener(null)
                ivArrow.setOnClickListener(null)
                itemView.isClickable = false
            }
            container.addView(itemView)
        }
    }

    /**
     * Offers two repayment routes: fund transfer opens the URL configured under Cash_Transfer, and
     * exchange opens the swap center with this currency code.
     */
    private fun showRepaymentDialog(currencyCode: String, debtAmount: String) {
        FuturesRepaymentMethodDialog.show(
            fm = childFragmentManager,
            currencyCode = currencyCode,
            debtAmount = debtAmount,
            onFundTransferClick = {
                ProviderHub.openLiveUrl(activity, getConfigByKey("Cash_Transfer"))
            },
            onExchangeClick = {
                startSwapCenterUI(
                    activity,
                    "F", "2", currencyCode, true, 5
                )
            }
        )
    }

    companion object{
        fun openAccountInfo(context: Context?){
            // A null context is ignored and nothing is opened.
            if (context == null) {
                return
            }
            // The host activity's title bar is off because the fragment draws its own titleBar.
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(false)
                .setTargetClass(FuturesAccountInfoFragment::class.java)
                .start(context)
        }
    }
}
