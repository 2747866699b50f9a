/*
 * Shows the securities asset summary panel and keeps it in sync with its presenter, the parent
 * screen's asset view model and an asset-change reminder view model. onViewCreated registers a
 * theme listener, wires click handlers and starts observers. Three presenter flows (asset model,
 * expanded, desensitized) are collected only while the view is STARTED, and the reminder LiveData
 * drives the bubble tip row. Click handlers and the desensitize handler read the presenter's
 * current asset value directly, so they need a model to be present. The view binding exists only
 * between onCreateView and onDestroyView, and every view access depends on that window.
 */
package com.dordevo.trade.account.security.asset.assetpanel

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
import binding2.DeviceUtils
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.CashDetailUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.SecurityAssetUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.core.uikit.dropdownpopup.TradeRecyclerDropDownPopup
import com.dordevo.trade.account.R
import com.dordevo.trade.account.assetchange.change.vm.AssetChangeVM
import com.dordevo.trade.account.assetinfo.bean.ProfitShareBean
import com.dordevo.trade.account.assetinfo.bean.StockExtNotice
import com.dordevo.trade.account.assetinfo.ui.ProfitSharePageFragment
import com.dordevo.trade.account.assetinfo.vm.AccountInfoVM
import com.dordevo.trade.account.common.CurrencySwitchHelper
import com.dordevo.trade.account.common.setTextWithDesensitize as setAmountWithDesensitize
import com.dordevo.trade.account.common.setTextWithRedGreen as setProfitLossWithDesensitize
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.account.security.accountinfo.SecurityAccountInfoFragment
import com.dordevo.trade.account.security.accountinfo.dialog.RepaymentMethodDialog
import com.dordevo.trade.account.security.asset.SecurityAssetVM
import com.dordevo.trade.account.security.asset.assetchange.ui.AssetChangeDialogFragment
import com.dordevo.trade.account.security.asset.assetchange.ui.NoticeNavigator
import com.dordevo.trade.account.security.asset.risklevel.SecurityRiskLevelFragment
import com.dordevo.trade.account.security.asset.risklevel.getRiskColor
import com.dordevo.trade.common.ext.toResColor
import com.dordevo.trade.common.router.startSwapCenterUI
import com.dordevo.trade.condorder.createcond.combination.getScopeViewModel
import com.draledor.expand.toResStr
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ext.dpToPxInt
import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder
import app.quotes.ThemeMode
import kotlinx.coroutines.launch
import eventbus.EventBus2
import router.ProviderHub

/**
 * 证券资产面板
 * 包含：资产总额 / 金额变动提示 / 币种切换 / 折叠 / 详情
 */
class SecurityAssetPanelFragment : HsLoadDataFragment() {

    override val viewModel: SecurityAssetPanelVM by viewModels()
    /**
     * Holds the inflated view; it is set in onCreateView and cleared in onDestroyView. The
     * non-null binding getter below throws a NullPointerException if used outside that window.
     */
    private var _binding: DeviceUtils? = null
    private val binding: DeviceUtils
        get() = _binding!!
    /**
     * Scoped to the parent fragment, so a currency chosen here reaches the parent's presenter.
     * requireParentFragment throws if this fragment is not hosted as a child.
     */
    private val assetVm: SecurityAssetVM by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Created on first access, which happens in onLoadInitData, in the click handlers or in
     * observeData.
     */
    private val changeVm by lazy { getScopeViewModel("ReminderTipsVM", AssetChangeVM::class.java) }
    // 主题变化时刷新气泡颜色
    private val themeListener = object : EventBus2.EventListener {
        override fun onThemeChanged() = applyBubbleTheme()
    }
    companion object {
        fun newInstance() = SecurityAssetPanelFragment()
    }

    /**
     * Used by asynchronous observers so they can skip an emission instead of failing once the view
     * has been destroyed.
     */
    private fun getBindingOrNull(): DeviceUtils? = _binding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = DeviceUtils.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registration, theming, click wiring and observation all touch the binding, so they must
        // run after onCreateView has set it.
        EventBus2.getInstance().register(themeListener)
        initView()
        bindClickListeners()
        observeData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering before the binding is nulled prevents a late theme event from reaching a
        // null binding.
        EventBus2.getInstance().unregister(themeListener)
        _binding = null
    }

    override fun onLoadInitData() {
        super.onLoadInitData()
        // Starts the reminder data load whose results arrive through showTipsLD, which observeData
        // watches.
        changeVm.loadInitData()
    }

    private fun initView() {
        applyBubbleTheme()

    }

    private fun applyBubbleTheme() {
        val fillColor = if (ThemeMode.isLightTheme()) {
            HSKLog.d("dealThemeModel", "isLightTheme")
            R.color.cm_bubble_bg.toResColor()
        } else {
            HSKLog.d("dealThemeModel", "isNightTheme")
            R.color.cm_bubble_bg_night.toResColor()
        }
        // Picks the light or night bubble fill from ThemeMode; this runs at view setup and again
        // on every theme change.
        binding.tvBubbleTips.setFillColor(fillColor)
        // 刷新气泡
        binding.tvBubbleTips.requestUpdateBubble()
    }

    private fun bindClickListeners() {
        // 点击面板：跳转证券账户信息
        binding.root.onMultiClickWithDefaults {
            SecurityAccountInfoFragment.launch(requireActivity())
        }
        // 升级按钮
        binding.llUpgradeMargin.onMultiClickWithDefaults {
            // Does nothing when the H5 config has no "marginUpgrade" entry.
            getH5UrlConfigs()["marginUpgrade"]?.let { ProviderHub.openLiveUrl(activity, it) }
        }
        // 币种切换
        binding.llAssetLabel.onMultiClickWithDefaults { showCurrencySwitch() }
        // 隐藏/展示金额
        binding.ivDesensitize.onMultiClickWithDefaults { viewModel.presenter.toggleEyeState() }
        // 折叠展开下半区
        binding.ivExpand.onMultiClickWithDefaults { viewModel.presenter.toggleExpanded() }
        // 当日盈亏 → 收益分享
        binding.llShare.onMultiClickWithDefaults {
            // Reads the current presenter value and casts it, so this relies on a
            // SecurityAssetUiModel already being present.
            val model = viewModel.presenter.assetUiFlow.value as SecurityAssetUiModel
            ProfitSharePageFragment.launch(activity, ProfitShareBean(null,model.todayProfitLossFormatted, model.todayProfitLossRatioFormatted,model.currencyCode))

        }
        // 现金 → 现金明细
        binding.llCashDetail.onMultiClickWithDefaults { showCashDetailPopup() }

        // 关闭金额变动提示
        binding.ivAssetChangeClose.onMultiClickWithDefaults {
            // Marks every current notice as cleared and hides the row at once, without waiting for
            // showTipsLD to emit.
            AssetChangeVM.markAllCleared(changeVm.assetChangeNoticeLD.value)
            binding.clAssetMovement.visibility = View.GONE
        }

        //风险水平提示
        binding.llRiskStatus.onMultiClickWithDefaults {
            SecurityRiskLevelFragment.start(activity, null)
        }
    }

    private fun observeData() {
        // 在 STARTED 状态下收集数据
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors are cancelled when the view drops below STARTED and restarted when it
            // returns, so no UI work runs while the panel is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // 订阅1：资产数据
                launch {
                    viewModel.presenter.assetUiFlow.collect { model ->
                        val binding = getBindingOrNull() ?: return@collect
                        bindAsset(model)
                        // The cash arrow is shown only when there are cash details, which matches
                        // the early return in showCashDetailPopup.
                        binding.ivCashArrow.visibility =
                            if (model.cashDetails.isNotEmpty()) View.VISIBLE else View.GONE
                    }
                }
                // 订阅2：展开/收起状态
                launch {
                    viewModel.presenter.isExpanded.collect { expanded ->
                        onExpandedChanged(expanded)
                    }
                }

                // 订阅3：脱敏状态
                launch {
                    viewModel.presenter.isDesensitized.collect { isDesensitized ->
                        onDesensitizedChanged(isDesensitized)
                    }
                }
            }
        }
        //资产变动提示的观察者
        changeVm.showTipsLD.observe(viewLifecycleOwner) { it ->
            val notice = it.first
            val contentSsb = it.second
            val closeAfterRead = it.third
            val binding = getBindingOrNull() ?: return@observe
            // An empty text only hides the row. The previous text and click handler stay in place
            // until a non-empty emission replaces them.
            val isShow = contentSsb.isNotEmpty()
            if (isShow) {
                binding.tvBubbleTips.text = contentSsb
                // The click handler is replaced on every emission. In close-after-read mode it
                // opens the change dialog; otherwise it navigates to the notice details.
                binding.tvBubbleTips.onMultiClickWithDefaults {
                    if (closeAfterRead) {
                        showAssetChangeDialog()
                    } else {
                        NoticeNavigator.navigateToDetails(notice, activity)
                    }
                }
                // The close icon and the arrow are mutually exclusive: close-after-read shows the
                // arrow, and any other mode shows the close button.
                binding.ivAssetChangeClose.visibility = if (closeAfterRead) View.GONE else View.VISIBLE
                binding.ivArrow.visibility = if (closeAfterRead) View.VISIBLE else View.GONE
            }
            binding.clAssetMovement.visibility = if (isShow) View.VISIBLE else View.GONE

        }
    }

    /**
     * The dialog gets the current notice list before it is shown. A read callback re-sorts that
     * same list, and closing calls sortAndShow with null.
     */
    private fun showAssetChangeDialog() {
        val assetChangeDialogFragment = AssetChangeDialogFragment()
        assetChangeDialogFragment.setDataReadListener(object : AssetChangeDialogFragment.OnDataReadListener{
            override fun onRead(isAllRead: Boolean, readItemList: List<StockExtNotice>) {
                changeVm.sortAndShow(changeVm.assetChangeNoticeLD.value)
            }
        })
        assetChangeDialogFragment.setCloseListener(object : AssetChangeDialogFragment.OnCloseListener{
            override fun onClose() {
                changeVm.sortAndShow(null)
            }
        })
        assetChangeDialogFragment.setData2(changeVm.assetChangeNoticeLD.value)
        assetChangeDialogFragment.show(childFragmentManager,"AssetChangeDialogFragment")
    }

    /**
     * 绑定 UI（只做视图赋值，无任何业务逻辑）
     */
    private fun bindAsset(model: SecurityAssetUiModel) {
        // Reads the current eye state so that every bind, from either the asset flow or an eye
        // toggle, masks the amounts consistently.
        val isDesensitized = viewModel.presenter.isDesensitized.value
        val binding = binding

        // 总资产（脱敏）
        binding.tvTotalAsset.setTextWithDesensitize(isDesensitized, model.totalNetAssetFormatted, false)
        // With currencyCode "HKD" the label reads as the localized label, a middle dot, then
        // "HKD".
        binding.tvAssetLabel.text = R.string.trade_app_10_29.toResStr() + "·" + model.currencyCode
        //保证金升级按钮
        binding.llUpgradeMargin.visibility = if (model.canUpgradeMarginAccount) View.VISIBLE else View.GONE

        // 当日盈亏
        binding.tvTodayPL.setProfitLossWithDesensitize(isDesensitized, model.todayProfitLossFormatted, R.color.hs_text_primary)
        binding.tvTodayPLRatio.setProfitLossWithDesensitize(isDesensitized, model.todayProfitLossRatioFormatted, R.color.hs_text_primary)

        // 持仓市值 + 持仓盈亏
        binding.tvMarketValue.setAmountWithDesensitize(isDesensitized, model.totalMarketValueFormatted)
        binding.tvPositionPL.setProfitLossWithDesensitize(isDesensitized, model.positionProfitLossFormatted, R.color.hs_text_primary)

        // 欠款提示（非脱敏且现金明细有欠款时显示）
        binding.tvDebtLabel.visibility = if (!isDesensitized && model.cashDetails.any { it.hasDebt })
            View.VISIBLE else View.GONE

        // 现金 + 冻结金额
        binding.tvCash.setAmountWithDesensitize(isDesensitized, model.totalCashFormatted)
        binding.tvFrozenAmount.setAmountWithDesensitize(isDesensitized, model.frozenAmountFormatted)

        // Margin and ordinary accounts swap four rows. Margin shows the risk status and max buying
        // power; otherwise in-transit funds and withdrawable cash are shown.
        if (model.isMarginAccount) {
            //保证金
            binding.llRiskStatus.visibility = View.VISIBLE
            binding.llInTransitFund.visibility = View.GONE
            binding.llMaxBuyPower.visibility = View.VISIBLE
            binding.llCashCanWithdraw.visibility = View.GONE
            binding.tvRiskStatus.text = model.riskStatusText
            binding.tvRiskStatus.setTextColor(model.marginAccStatus.getRiskColor())
            binding.tvMaxBuyPower.setAmountWithDesensitize(isDesensitized, model.maxBuyPowerFormatted)
        } else {
            //通用
            binding.llRiskStatus.visibility = View.GONE
            binding.llInTransitFund.visibility = View.VISIBLE
            binding.llMaxBuyPower.visibility = View.GONE
            binding.llCashCanWithdraw.visibility = View.VISIBLE
            binding.tvInTransitFund.setAmountWithDesensitize(isDesensitized, model.inTransitFundFormatted)
            binding.tvCashCanWithdraw.setAmountWithDesensitize(isDesensitized, model.cashCanWithdrawFormatted)
        }
    }

    /** 脱敏状态变化：只改眼睛图标 + 金额脱敏 */
    fun onDesensitizedChanged(isDesensitized: Boolean) {
        binding.ivDesensitize.setImageResource(
            if (isDesensitized) R.drawable.ic_eye_close_1 else R.drawable.ic_eye_open_1
        )
        // Rebinds the whole panel with the current model so every amount picks up the new mask;
        // this relies on the presenter already holding a SecurityAssetUiModel.
        bindAsset(viewModel.presenter.assetUiFlow.value as SecurityAssetUiModel)
    }

    /** 展开/收起：改变 container + 箭头旋转动画 */
    fun onExpandedChanged(isExpanded: Boolean) {
        binding.llExpandContent.visibility = if (isExpanded) View.VISIBLE else View.GONE
        // Rotation is absolute, 0° when expanded and 180° when collapsed, so repeated emissions of
        // the same state do not keep turning the arrow.
        binding.ivExpand.animate()
            .rotation(if (isExpanded) 0f else 180f)
            .setDuration(200)
            .start()
    }

    // ========== 弹窗展示 ==========

    private fun showCurrencySwitch() {
        val model = viewModel.presenter.assetUiFlow.value as SecurityAssetUiModel
        // An unrecognized currency code returns silently, without showing a dialog. A selection is
        // forwarded as its code to the parent's presenter.
        val currencyType = CurrencyType.fromCode(model.currencyCode) ?: return
        CurrencySwitchHelper.showDialog(
            activity, binding.llAssetLabel, currencyType, AccountType.SECURITY, true
        ) { selected ->
            assetVm.presenter.switchCurrency(selected.code)
        }
    }

    private fun showCashDetailPopup() {
        // A null activity, as when the fragment is detached, skips the popup.
        val ctx = activity ?: return
        val model = viewModel.presenter.assetUiFlow.value as SecurityAssetUiModel
        if (model.cashDetails.isEmpty()) {
            return
        }
        // The adapter keeps this fragment so that a row click can open the repayment dialog.
        val adapter = CashDetailAdapter(
            ctx,
            model.cashDetails,
            this,
            R.layout.trade_item_cash_detail
        )

        val popup = TradeRecyclerDropDownPopup.create(
            activity = ctx,
            adapter = adapter,
            widthDp = 180,
            style = TradeRecyclerDropDownPopup.Style(
                showDivider = true,
                paddingTopDp = 5f,
                paddingBottomDp = 5f
            )
        )
        // The popup is anchored under the cash-detail title, with no horizontal offset and a 5dp
        // vertical offset.
        popup.show(binding.llCashDetailTitle, 0, 5.dpToPxInt())
    }

    /**
     * Binds one cash row per currency, showing its code, formatted amount and a debt group when
     * that row has debt.
     */
    private class CashDetailAdapter(
        context: FragmentActivity, data: List<CashDetailUiModel>,
        private val fragment: SecurityAssetPanelFragment, layoutId: Int,
    ) : HeaderFooterAdapter<CashDetailUiModel>(context, data, layoutId) {

        override fun convert(helper: ItemViewHolder, item: CashDetailUiModel) {
            val tvCycle = helper.retrieveView<TextView>(R.id.tvCurrencyCode)
            val tvAmount = helper.retrieveView<TextView>(R.id.tvAmount)
            tvCycle.text = item.currencyCode
            tvAmount.text = item.amountFormatted

            // 有欠款 → 显示欠款分组
            val debtVisible = item.hasDebt
            helper.retrieveView<View>(R.id.debtGroup).visibility =
                if (debtVisible) View.VISIBLE else View.GONE

            // Every row gets a click listener, but only rows with debt act on it.
            helper.itemView.onMultiClickWithDefaults {
                if (debtVisible) {
                    // Passes the raw amount rather than the formatted text.
                    fragment.showRepaymentDialog(item.currencyCode, item.amount)
                }
            }
        }
    }

    /**
     * Offers two ways to repay: deposit opens the charge-notify H5 page, and exchange opens the
     * swap center.
     */
    private fun showRepaymentDialog(currencyCode: String, debtAmount: String) {
        RepaymentMethodDialog.show(
            fm = childFragmentManager, currencyCode = currencyCode,
            debtAmount = debtAmount,
            onDepositClick = {
                ProviderHub.openLiveUrl(context, AppConfigBean.getH5Url().chargeNotify)
            }, onExchangeClick = {
                val accountId = AccountInfoVM.getStockTypeUSName(null)
                val fromCurrency = if (currencyCode == CurrencyType.CNH.code) "CNY" else currencyCode
                startSwapCenterUI(
                    activity, accountId, "1", fromCurrency,
                    true, 3
                )
            })
    }
}
