/*
 * Shows a futures account's asset summary inside a parent fragment and connects its taps to
 * navigation, currency switching, amount masking, expand/collapse and a cash-detail popup. The
 * screen is driven by three flows, collected while the view is at least STARTED: the presenter's
 * asset model, the presenter's expanded flag, and the shared EyeStateManager open-eye flag. Every
 * asset render reads the current eye state, so when that flag flips, the whole asset is redrawn
 * from the presenter's current value. Currency changes are sent to the parent fragment's
 * FuturesAssetVM instead of this fragment's own view model. Tapping a debt row in the popup opens
 * a repayment dialog.
 */
package com.dordevo.trade.account.futures.asset.assetpanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import binding2.FuturesAssetPanelBinding
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesAssetUiModel
import com.hs.kmp.trade.account.futures.presentation.uimodel.FuturesCashDetailUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.core.uikit.dropdownpopup.TradeRecyclerDropDownPopup
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.CurrencySwitchHelper
import com.dordevo.trade.account.common.setTextWithDesensitize as setAmountWithDesensitize
import com.dordevo.trade.account.common.setTextWithRedGreen as setColoredTextWithDesensitize
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.account.futures.accountinfo.FuturesAccountInfoFragment
import com.dordevo.trade.account.futures.accountinfo.FuturesRepaymentMethodDialog
import com.dordevo.trade.account.futures.asset.FuturesAssetVM
import com.dordevo.trade.account.futures.risklevel.FuturesRiskLevelFragment
import com.dordevo.trade.account.security.asset.risklevel.getRiskColor
import com.dordevo.trade.common.router.startSwapCenterUI
import com.draledor.expand.toResStr
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.config.getConfigByKey
import com.draledor.stock.ext.dpToPxInt
import kotlinx.coroutines.launch
import router.ProviderHub

/**
 * 期货资产面板 Fragment
 */
class FuturesAssetPanelFragment : HsLoadDataFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is null at every
     * other time.
     */
    private var binding: FuturesAssetPanelBinding? = null
    /**
     * Throws if the view is gone. Click setup and the popups call it, while the render methods use
     * getBindingOrNull so that late flow emissions are dropped instead.
     */
    private fun getBinding(): FuturesAssetPanelBinding = binding!!
    private fun getBindingOrNull(): FuturesAssetPanelBinding? = binding

    /**
     * Scoped to this fragment, unlike the FuturesAssetVM below, which is taken from the parent
     * fragment.
     */
    override val viewModel: FuturesAssetPanelVM by viewModels()

    /** 父 Fragment 的 [FuturesAssetVM]，用于切换货币 */
    private val getAssetViewModel by viewModels<FuturesAssetVM>(
        ownerProducer = { requireParentFragment() },
    )

    companion object {
        fun newInstance(): FuturesAssetPanelFragment = FuturesAssetPanelFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FuturesAssetPanelBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view tree after the view is destroyed, and makes later render calls return
        // early.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding exists for every getBinding call made during
        // click setup.
        bindClicks()
        observeData()
    }

    private fun bindClicks() {
        // 根布局 → 账户信息页
        getBinding().root.onMultiClickWithDefaults {
            FuturesAccountInfoFragment.openAccountInfo(requireActivity())
        }

        // 资产标签+货币 → 切换货币
        getBinding().assetLabelLayout.onMultiClickWithDefaults { showCurrencySwitcher() }

        // 脱敏 → 切换眼睛状态
        getBinding().desensitize.onMultiClickWithDefaults {
            // Only flips the shared flag. The eye icon and the amounts change through the
            // isOpenEye collector in observeData.
            EyeStateManager.toggleEyeOpen()
        }

        // 风险等级 → 风险等级页
        getBinding().riskStatusLayout.onMultiClickWithDefaults {
            FuturesRiskLevelFragment.start(context)
        }

        // 展开/收起
        getBinding().expand.onMultiClickWithDefaults {
            // The presenter owns the expanded state, and this panel changes only when isExpanded
            // emits.
            viewModel.presenter.toggleExpanded()
        }

        // 现金明细 → 弹出币种明细列表
        getBinding().cashDetailLayout.onMultiClickWithDefaults { showCashDetailPopup() }
    }

    /**
     * 弹出期货现金明细列表 PopupWindow（锚定到标题下方）
     * 使用 [TradeRecyclerDropDownPopup.create] 建好的 [TradeRecyclerDropDownPopup]，
     * 再通过 [TradeRecyclerDropDownPopup.show] 锚定显示。
     */
    private fun showCashDetailPopup() {
        // Returns without a popup if the fragment is detached and has no activity.
        val act = activity ?: return
        val details = viewModel.presenter.assetUiFlow.value.cashDetails
        // An empty list shows no popup, which matches renderAsset hiding the cash arrow in that
        // case.
        if (details.isEmpty()) return
        // Takes a snapshot of the details at tap time, so an open popup does not follow later
        // emissions.
        val adapter = CashDetailAdapter(
            activity = act,
            list = details,
            fragment = this,
            layoutId = com.dordevo.trade.account.R.layout.trade_item_cash_detail,
        )
        val popup = TradeRecyclerDropDownPopup.create(
            act,
            adapter,
            widthDp = 180,
            style = TradeRecyclerDropDownPopup.Style(cornerRadiusDp = 5f),
        )
        // Anchors the popup under the cash-detail title with no horizontal offset and a 5dp
        // downward offset converted to pixels.
        popup.show(
            getBinding().cashDetailTitleLayout,
            0,
            dpToPxInt(5),
        )
    }

    /**
     * 弹出货币切换器
     */
    private fun showCurrencySwitcher() {
        val currentCode = viewModel.presenter.assetUiFlow.value.currencyCode
        // If no CurrencyType has the current code, including when the code is null, the switcher
        // is not shown.
        val initial = CurrencyType.entries.firstOrNull { it.code == currentCode } ?: return

        // The selected code goes to the parent's view model, so this panel redraws only when its
        // own assetUiFlow emits again.
        CurrencySwitchHelper.showDialog(
            activity = activity,
            anchorView = getBinding().assetLabelLayout,
            currentCurrency = initial,
            accountType = AccountType.FUTURES,
            needExchange = true,
            onCurrencySelected = { selected ->
                // 切换货币
                getAssetViewModel.presenter.switchCurrency(selected.code)
            },
        )
    }

    private fun observeData() {
        // Uses the view lifecycle so that collection stops when the view is destroyed, not when
        // the fragment is.
        viewLifecycleOwner.lifecycleScope.launch {
            // Cancels all three collectors when the view drops below STARTED and relaunches them
            // when it returns.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends indefinitely, so each flow needs its own child coroutine,
                // or the later flows would never be collected.
                launch {
                    viewModel.presenter.assetUiFlow
                        .collect { asset -> renderAsset(asset) }
                }
                launch {
                    viewModel.presenter.isExpanded
                        .collect { expanded -> renderExpanded(expanded) }
                }
                launch {
                    // Passes the negated flag, because the render method takes "desensitized" and
                    // the flow carries "eye open".
                    EyeStateManager
                        .isOpenEye
                        .collect { open -> renderDesensitized(!open) }
                }
            }
        }
    }

    /** 渲染折叠/展开状态 */
    private fun renderExpanded(expanded: Boolean) {
        val b = getBindingOrNull() ?: return
        b.detailAreaLayout.visibility = if (expanded) View.VISIBLE else View.GONE
        // Sets an absolute angle, 0 when expanded and 180 when collapsed, so repeated equal
        // emissions do not rotate the arrow any further.
        b.expand.animate().rotation(if (expanded) 0f else 180f).setDuration(200).start()
    }

    /** 渲染资产指标（含脱敏处理） */
    private fun renderAsset(asset: FuturesAssetUiModel) {
        val b = getBindingOrNull() ?: return
        // Reads the eye state directly so the output is the same whether the asset flow or the eye
        // flow caused this render.
        val isOpenEye = EyeStateManager.isOpenEye.value
        val isDesensitize = !isOpenEye
        b.assetsValue.setTextWithDesensitize(isDesensitize, asset.netAsset, false)
        // Builds the label as the resource text, a middle dot and the currency code. A null code
        // leaves only the trailing dot.
        b.assetLabel.text = "${toResStr(R.string.trade_app_10_29)}·${asset.currencyCode ?: ""}"
        // This is the setTextWithRedGreen helper imported under another name. It gets the primary
        // text color as its default.
        b.unrealizedPl.setColoredTextWithDesensitize(
            isDesensitized = isDesensitize,
            actualValue = asset.unrealizedPL,
            defaultColor = R.color.hs_text_primary,
        )
        b.realizedPl.setColoredTextWithDesensitize(
            isDesensitized = isDesensitize,
            actualValue = asset.realizedPL,
            defaultColor = R.color.hs_text_primary,
        )
        b.enableBalance.setAmountWithDesensitize(isDesensitize, asset.enableBalance)
        b.frozenAmount.setAmountWithDesensitize(isDesensitize, asset.totalFreezeAmount)
        // 借款角标：脱敏时隐藏
        b.debtLabel.visibility =
            if (isOpenEye && asset.cashDetails.any { it.isDebt }) View.VISIBLE else View.GONE
        b.cash.setAmountWithDesensitize(isDesensitize, asset.cash)
        // 有现金明细时显示箭头
        b.cashArrow.visibility =
            if (asset.cashDetails.isNotEmpty()) View.VISIBLE else View.GONE
        // 风险状态
        b.riskStatus.text = asset.riskStatusText
        // The text and the color come from separate fields: riskStatusText for the text and
        // marginStatus mapped through getRiskColor for the color.
        b.riskStatus.setTextColor(asset.marginStatus.getRiskColor())
    }

    /** 渲染脱敏状态切换 */
    private fun renderDesensitized(desensitized: Boolean) {
        val b = getBindingOrNull() ?: return
        b.desensitize.setImageResource(
            if (desensitized) R.drawable.ic_eye_close_1
            else R.drawable.ic_eye_open_1
        )
        // Redraws every amount from the current asset value, because eye changes do not otherwise
        // reach renderAsset.
        renderAsset(viewModel.presenter.assetUiFlow.value)
    }

    // ==================== 期货 CashDetail Popup Adapter ====================

    /**
     * 期货现金明细列表适配器
     *
     * 继承 [HeaderFooterAdapter]<[FuturesCashDetailUiModel]>。
     *
     * - 借款项（isDebt = true）：点击 item → 弹出还款方式底部弹窗
     * - 非借款项（isDebt = false）：点击无操作，明文币种+金额
     */
    private class CashDetailAdapter(
        activity: FragmentActivity,
        list: List<FuturesCashDetailUiModel>,
        private val fragment: FuturesAssetPanelFragment,
        layoutId: Int,
    ) : HeaderFooterAdapter<FuturesCashDetailUiModel>(activity, list, layoutId) {

        /**
         * Binds a single row. Visibility and the click listener are set on every bind because row
         * holders may be reused.
         */
        override fun convert(holder: ItemViewHolder, item: FuturesCashDetailUiModel) {
            val tvCurrencyCode = holder.retrieveView<TextView>(R.id.tvCurrencyCode)
            val tvAmount = holder.retrieveView<TextView>(R.id.tvAmount)
            // 借款角标
            val debtGroup = holder.retrieveView<View>(R.id.debtGroup)
            tvCurrencyCode.text = item.currencyCode
            // The row shows amountFormatted, while the repayment dialog receives the separate
            // amount field.
            tvAmount.text = item.amountFormatted

            // 借款项显示借款标识
            debtGroup.visibility = if (item.isDebt) View.VISIBLE else View.GONE
            // 借款项点击 → 还款方式底部弹窗；非借款项点击无操作
            holder.itemView.onMultiClickWithDefaults {
                // The listener is attached to every row, and the debt check runs at click time, so
                // non-debt rows ignore taps.
                if (item.isDebt) {
                    // Calls the outer fragment's private method through the fragment reference
                    // passed to the adapter.
                    fragment.showRepaymentDialog(item.currencyCode, item.amount)
                }
            }
        }

    }

    /**
     * 弹出还款方式底部弹窗（[FuturesRepaymentMethodDialog]）
     *
     * 点击「现金划转」→ [ProviderHub.openLiveUrl]；
     * 点击「闪兑中心」→ [startSwapCenterUI]。
     */
    private fun showRepaymentDialog(currencyCode: String, debtAmount: String) {
        // Uses childFragmentManager so the dialog belongs to this fragment rather than to the
        // activity.
        FuturesRepaymentMethodDialog.show(
            fm = childFragmentManager,
            currencyCode = currencyCode,
            debtAmount = debtAmount,
            onFundTransferClick = {
                ProviderHub.openLiveUrl(
                    activity, getConfigByKey("Cash_Transfer")
                )
            },
            onExchangeClick = {
                startSwapCenterUI(
                    activity = activity,
                    type = "F",
                    bizType = "2",
                    targetCurrency = currencyCode,
                    isRepayment = true,
                    fromname = 5,
                )
            },
        )
    }
}
