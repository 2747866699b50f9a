/*
 * Shows a securities account summary: net asset, asset breakdown, cash, withdrawable cash, buying
 * power and risk level, with the margin-only parts hidden for other accounts. onViewCreated sets
 * up the title, help icons and click listeners, then observeData collects the presenter's uiState
 * and the shared eye state while the view is started. Each emission redraws the whole screen
 * through renderAccountInfo. Every amount is masked or shown according to the eyeClosed flag, so
 * an eye change also triggers a full redraw. Detail dialogs read the presenter's current uiState
 * at click time, and losing the local trade login finishes the host activity.
 */
package com.dordevo.trade.account.security.accountinfo

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.draledor.activity.CommonActivity
import com.draledor.expand.toResStr
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.config.getH5UrlConfigs
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.AssetCardUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.BuyPowerCardUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.CurrencyDetailCardUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.CurrencyItemUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.RiskCardUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.accountinfo.uimodel.SecurityAccountInfoUiModel
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.account.R
import com.dordevo.trade.account.assetinfo.vm.AccountInfoVM
import com.dordevo.trade.account.common.CurrencySwitchHelper
import com.dordevo.trade.account.common.currencyIconRes
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.account.security.accountinfo.dialog.MarginInterestDetailDialog
import com.dordevo.trade.account.security.accountinfo.dialog.RepaymentMethodDialog
import com.dordevo.trade.account.security.accountinfo.dialog.SecurityFrozenFundDetailDialog
import com.dordevo.trade.account.security.accountinfo.dialog.TransitFundDetailDialog
import com.dordevo.trade.account.security.accountinfo.interest.SecurityInterestFragment
import com.dordevo.trade.account.security.asset.risklevel.SecurityRiskLevelFragment
import com.dordevo.trade.account.security.asset.risklevel.getRiskColor
import com.dordevo.trade.common.router.startSwapCenterUI
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import binding2.SecurityAccountInfoBinding
import router.ProviderHub
import kotlinx.coroutines.launch

@Suppress("LongMethod", "MagicNumber", "SwallowedException", "TooManyFunctions")
class SecurityAccountInfoFragment : HsLoadDataFragment() {

   /**
    * Set only between onCreateView and onDestroyView; callbacks that can run outside that window
    * must use getBindingOrNull.
    */
   private var binding: SecurityAccountInfoBinding? = null

   /** 当前眼睛状态（true=隐藏金额） */
   private var eyeClosed: Boolean = !EyeStateManager.isOpenEye.value
   /**
    * Fragment-scoped; the rest of the class reaches it through the viewModel override.
    */
   private val securityAccountInfoVM by viewModels<SecurityAccountInfoVM>()

   /**
    * Throws if called before onCreateView or after onDestroyView, so it is used only on paths that
    * run while the view exists.
    */
   private fun getBinding() = binding!!

   private fun getBindingOrNull() = binding

   private fun observeData() {
      // Tied to viewLifecycleOwner, so both collectors are cancelled with the view;
      // repeatOnLifecycle stops them below STARTED and relaunches them on each restart, which
      // redraws the screen from the latest state.
      viewLifecycleOwner.lifecycleScope.launch {
         viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            // 监听数据变化
            launch {
               viewModel.presenter.uiState.collect { renderAccountInfo(it) }
            }
            // 监听眼睛状态变化
            launch {
               // The flag is assigned before updateEyeIcon because that call redraws every amount
               // using eyeClosed.
               EyeStateManager.isOpenEye.collect { isOpen ->
                  eyeClosed = !isOpen
                  updateEyeIcon(isOpen)
               }
            }
         }
      }


      // The emitted value is ignored; the check asks TradeLoginHelper directly, and once no local
      // login remains the host activity is closed.
      TransLoginDataManager.transLoginStatusFlow
         .observeSticky(viewLifecycleOwner) {
            if (!TradeLoginHelper.isLoginLocally()) {
               // 收到退出登录，关闭当前界面
               activity?.finish()
               return@observeSticky
            }
         }
   }


   /** 切换币种 */
   private fun showCurrencySwitch() {
      // Falls back to HKD when the state has no currency yet.
      val currentCurrency =
         viewModel.presenter.uiState.value.currencyType ?: CurrencyType.HKD
      // The selection only goes to the presenter; the screen changes when uiState emits again and
      // observeData redraws it.
      CurrencySwitchHelper.showDialog(
         activity = activity,
         anchorView = getBinding().llCurrencySwitch,
         currentCurrency = currentCurrency,
         accountType = AccountType.SECURITY,
      ) { selected -> viewModel.presenter.switchCurrency(selected) }
   }

   private fun showFrozenFundDetail() {
      // A snapshot taken at click time, so the dialog does not follow later state updates.
      val uiModel = viewModel.presenter.uiState.value
      SecurityFrozenFundDetailDialog.show(
         fm = childFragmentManager,
         currencyName = uiModel.currencyName,
         totalAmount = uiModel.assetCard.frozenFund,
         frozenItems = uiModel.assetCard.frozenItemList,
      )
   }

   private fun showMarginInterestDetail() {
      // Both click lambdas below capture this same snapshot; the second argument is 1 for the
      // financing entry and 2 for the short-selling entry.
      val uiModel = viewModel.presenter.uiState.value
      MarginInterestDetailDialog.show(fm = childFragmentManager, currencyName = uiModel.currencyName,
         totalAmount = uiModel.assetCard.marginInterestAmount,
         financingInterest = uiModel.assetCard.financingInterest,
         shortSellingInterest = uiModel.assetCard.shortSellingInterest,
         financingInterestClickable = uiModel.assetCard.financingInterestClickable,
         shortSellingInterestClickable = uiModel.assetCard.shortSellingInterestClickable,
         onFinancingClick = {
            SecurityInterestFragment.start(
               requireContext(), 1, uiModel
            )
         }, onShortSellingClick = {
            SecurityInterestFragment.start(
               requireContext(), 2, uiModel
            )
         })
   }

   /**
    * Opened from a debt row in bindCurrencyItems, with that row's currency code and amount.
    */
   private fun showRepaymentMethod(currencyCode: String, debtAmount: String) {
      RepaymentMethodDialog.show(
         fm = childFragmentManager,
         currencyCode = currencyCode,
         debtAmount = debtAmount,
         onDepositClick = {
            ProviderHub.openLiveUrl(
               context,
               AppConfigBean.getH5Url().chargeNotify,
            )
         },
         onExchangeClick = {
            val stockType = AccountInfoVM.getStockTypeUSName(null)
            val currencyForSwap = if (currencyCode == CurrencyType.CNH.code) "CNY" else currencyCode
            startSwapCenterUI(
               activity, stockType, "1", currencyForSwap, true, 3
            )
         },
      )
   }

   private fun showTransitFundDetail() {
      val uiModel = viewModel.presenter.uiState.value
      // Only IPO items react to a tap, opening HK subscription records; taps on other items do
      // nothing.
      TransitFundDetailDialog.show(
         fm = childFragmentManager, currencyName = uiModel.currencyName,
         totalAmount = uiModel.assetCard.inTransitFund, transitItems = uiModel.assetCard.inTransitItemList,
      ) { item ->
         if (item.isIPO) {
            ProviderHub.openSubscriptionRecords(context, ExchangeType.HK.code)
         }
      }
   }

   // ── 渲染 UI ──

   private fun bindAssetCard(
      card: AssetCardUiModel, isMarginAccount: Boolean
   ) {
      // Margin-only rows are hidden for non-margin accounts, but their text and clickable state
      // are left as the last margin render set them.
      val v = getBinding()
      v.tvStockMarketValue.setAmountText(card.stockMarketValue)
      v.tvFundMarketValue.setAmountText(card.fundMarketValue)
      v.tvBondMarketValue.setAmountText(card.bondMarketValue)
      v.tvInTransitFund.setAmountText(card.inTransitFund)
      v.tvFrozenFund.setAmountText(card.frozenFund)

      // 箭头和可点击状态
      v.ivInTransitArrow.visibility =
         if (card.inTransitFundClickable) View.VISIBLE else View.GONE
      // Set explicitly because the listener added in bindClickListeners makes the row clickable;
      // this keeps rows without detail from responding.
      v.llInTransitFund.isClickable = card.inTransitFundClickable
      v.ivFrozenArrow.visibility =
         if (card.frozenFundClickable) View.VISIBLE else View.GONE
      v.llFrozenFund.isClickable = card.frozenFundClickable

      // 孖展专属：多空市值 + 融资利息
      val showMargin = if (isMarginAccount) View.VISIBLE else View.GONE
      v.llLongMarketValue.visibility = showMargin
      v.llShortMarketValue.visibility = showMargin
      v.llMarginInterest.visibility = showMargin

      if (isMarginAccount) {
         v.ivMarginInterestArrow.visibility =
            if (card.marginInterestAmountClickable) View.VISIBLE else View.GONE
         v.llMarginInterest.isClickable =
            card.marginInterestAmountClickable
         // setMaskedText and setAmountText both mask by eyeClosed in the same way.
         v.tvLongMarketValue.setMaskedText(card.longMarketValue)
         v.tvShortMarketValue.setMaskedText(card.shortMarketValue)
         v.tvMarginInterest.setAmountText(card.marginInterestAmount)
      }
   }

   private fun bindBuyPowerCard(
      card: BuyPowerCardUiModel, isMarginAccount: Boolean, currencyName: String
   ) {
      // Returns early for non-margin accounts, so the hidden card keeps whatever content it had
      // before.
      val v = getBinding()

      // 仅孖展客户显示
      v.cardBuyPower.visibility = if (isMarginAccount) View.VISIBLE else View.GONE
      if (!isMarginAccount) return

      // Label plus currency, e.g. the resource text followed by "·HKD".
      v.tvBuyPowerTotalLabel.text = "${
         toResStr(R.string.trade_app_10_106)
      }·$currencyName"
      v.tvBuyPowerTotalValue.setAmountText(card.maxBuyPower)
      bindCurrencyItems(v.llBuyPowerCurrencyItems, card.currencyItems)
   }

   private fun bindCurrencyDetailCard(
      container: LinearLayout,
      totalLabel: TextView,
      totalValue: TextView,
      card: CurrencyDetailCardUiModel,
      labelResId: Int,
      currencyName: String,
   ) {
      // Shared by the cash and withdrawable cards, which differ only in views, data and label
      // resource.
      totalLabel.text = "${toResStr(labelResId)}·$currencyName"
      totalValue.setAmountText(card.totalValue)
      bindCurrencyItems(container, card.currencyItems)
   }

   private fun TextView.setMaskedText(value: String) {
      // Masking is decided at call time, so a text only follows an eye change after it is bound
      // again.
      this.setTextWithDesensitize(eyeClosed, value)
   }

   private fun TextView.setAmountText(value: String) {
      this.setTextWithDesensitize(eyeClosed, value)
   }

   fun renderAccountInfo(uiModel: SecurityAccountInfoUiModel) {
      // Returns silently when the view is gone; it is called both from the uiState collector and
      // from updateEyeIcon.
      val v = getBindingOrNull() ?: return

      val currencyName = uiModel.currencyName

      // 顶部净资产（通用）
      v.tvNetAssetLabel.text = "${toResStr(R.string.trade_app_10_188)}·$currencyName"
      v.tvNetAssetValue.setTextWithDesensitize(eyeClosed, uiModel.totalNetAsset, false)

      // 立即升级按钮（通用）
      v.tvUpgradeMargin.visibility = if (uiModel.canUpgradeMarginAccount) View.VISIBLE
      else View.GONE

      // 资产卡片
      bindAssetCard(uiModel.assetCard, uiModel.isMarginAccount)

      // 现金卡片（通用）
      bindCurrencyDetailCard(
         container = v.llCashCurrencyItems,
         totalLabel = v.tvCashTotalLabel,
         totalValue = v.tvCashTotalValue,
         card = uiModel.cashDetailCard,
         labelResId = R.string.trade_app_10_101,
         currencyName = currencyName,
      )

      // 可提现卡片（通用）
      bindCurrencyDetailCard(
         container = v.llWithdrawCurrencyItems,
         totalLabel = v.tvWithdrawTotalLabel,
         totalValue = v.tvWithdrawTotalValue,
         card = uiModel.withdrawableCard,
         labelResId = R.string.trade_app_10_104,
         currencyName = currencyName,
      )

      // 购买力（仅孖展）
      bindBuyPowerCard(uiModel.buyPowerCard, uiModel.isMarginAccount, currencyName)

      // 风险等级（仅孖展）
      bindRiskCard(uiModel.riskCard, uiModel.isMarginAccount)
   }

   @Suppress("NestedBlockDepth")
   private fun bindCurrencyItems(container: LinearLayout, items: List<CurrencyItemUiModel>) {
      // Rows are rebuilt from scratch on every render, including eye toggles; an empty list leaves
      // the container empty.
      container.removeAllViews()
      val inflater = LayoutInflater.from(context)

      items.forEach { item ->
         val itemView =
            inflater.inflate(
               R.layout.trade_item_security_account_currency_detail, container, false
            )

         val ivIcon = itemView.findViewById<ImageView>(R.id.ivCurrencyIcon)
         val tvLabel = itemView.findViewById<TextView>(R.id.tvCurrencyCode)
         val tvValue = itemView.findViewById<TextView>(R.id.tvAmount)

         tvLabel.text = item.currencyCode
         tvValue.setAmountText(item.amount)

         // 币种图标
         val iconRes = item.currencyCode.currencyIconRes()
         if (iconRes != null) {
            ivIcon.visibility = View.VISIBLE
            ivIcon.setImageResource(iconRes)
         } else {
            ivIcon.visibility = View.GONE
         }

         // 负债标签和点击事件
         val tvDebtLabel = itemView.findViewById<TextView>(R.id.tvDebtLabel)
         val ivArrow = itemView.findViewById<View>(R.id.ivArrow)
         // A debt row shows its label and arrow, and opens the repayment dialog with that row's
         // code and amount.
         if (item.isDebt) {
            tvDebtLabel.visibility = View.VISIBLE
            ivArrow.visibility = View.VISIBLE
            itemView.setOnClickListener {
               run { showRepaymentMethod(item.currencyCode, item.amount) }
            }
         } else {
            tvDebtLabel.visibility = View.GONE
            ivArrow.visibility = View.GONE
            // Rows are freshly inflated each time; this branch makes sure non-debt rows never take
            // taps.
            itemView.setOnClickListener(null)
            itemView.isClickable = false
         }

         container.addView(itemView)
      }
   }

   private fun bindRiskCard(card: RiskCardUiModel, isMarginAccount: Boolean) {
      // Same early-return pattern as the buying power card: hidden and untouched for non-margin
      // accounts.
      val v = getBinding()

      // 仅孖展客户显示
      v.cardRisk.visibility = if (isMarginAccount) View.VISIBLE else View.GONE
      if (!isMarginAccount) return

      v.tvRiskStatusText.text = card.riskStatusText
      // Text colour comes from the margin status, not from the status text.
      v.tvRiskStatusText.setTextColor(card.marginAccStatus.getRiskColor())
      v.tvInitialMargin.setAmountText(card.initialMargin)
      v.tvMaintenanceMargin.setAmountText(card.maintenanceMargin)
      v.tvMarginCall.setAmountText(card.marginCall)
   }

   private fun initView() {
      // Reads accountNoSuffix once when the view is created; later renders never update the title.
      getBinding().titleBar.setTitleText(
         "${toResStr(R.string.trade_app_10_88)}(${viewModel.presenter.uiState.value.accountNoSuffix})"
      )
      getBinding().titleBar.setLeftViewOnclickListener {
         activity?.finish()
      }
      getBinding().tvLongMarketLabel.text = "- ${toResStr(R.string.trade_app_10_92)}"
      getBinding().tvShortMarketLabel.text = "- ${toResStr(R.string.trade_app_10_93)}"

      // 可提现资金帮助图标：检查配置决定是否显示
      AccountInfoVM.getCashAvailableStudy { item ->
         getBindingOrNull()?.ivWithdrawableEducation?.visibility =
            if (item.isNullOrBlank()) View.GONE else View.VISIBLE
      }

      // 购买力帮助图标：检查配置决定是否显示
      AccountInfoVM.getBuyingPowerStudy { item ->
         getBindingOrNull()?.ivBuyPowerEducation?.visibility =
            if (item.isNullOrBlank()) View.GONE else View.VISIBLE
      }
   }

   private fun bindClickListeners() {
      var b = getBinding()
      // 眼睛图标
      b.ivDesensitize.setOnClickListener {
         // This only flips the shared state; the icon and amounts change when the collector in
         // observeData receives the new value.
         EyeStateManager.toggleEyeOpen()
      }

      // 币种切换
      b.llCurrencySwitch.onMultiClickWithDefaults {
         showCurrencySwitch()
      }

      // 立即升级（跳转H5）
      b.tvUpgradeMargin.onMultiClickWithDefaults {
         // Does nothing when the marginUpgrade URL is not configured.
         val url = getH5UrlConfigs()["marginUpgrade"]
         if (url != null) {
            ProviderHub.openLiveUrl(activity, url)
         }
      }

      // 风险等级点击
      b.llRiskStatus.onMultiClickWithDefaults {
         SecurityRiskLevelFragment.start(activity, null)
      }

      // 提升购买力按钮
      b.tvBoostBuyPower.onMultiClickWithDefaults {
         ProviderHub.openLiveUrl(
            activity,
            AppConfigBean.getH5Url().purchasingPowerIncrease
         )
      }

      b.ivBuyPowerEducation.onMultiClickWithDefaults {
         AccountInfoVM.launchBuyingPowerStudy(activity, null)
      }
      b.ivWithdrawableEducation.onMultiClickWithDefaults {
         AccountInfoVM.launchCashAvailableStudy(activity, null)
      }

      // These three rows use plain listeners; whether they respond is then controlled by
      // isClickable in bindAssetCard.
      b.llInTransitFund.setOnClickListener {
         showTransitFundDetail()
      }

      b.llFrozenFund.setOnClickListener {
         showFrozenFundDetail()
      }

      b.llMarginInterest.setOnClickListener {
         showMarginInterestDetail()
      }
   }

   fun updateEyeIcon(open: Boolean) {
      // Relies on the caller having set eyeClosed first, then redraws everything from the current
      // state so the masked texts match the icon.
      val v = getBindingOrNull() ?: return
      v.ivDesensitize.setImageResource(
         if (open) R.drawable.ic_eye_open_1 else R.drawable.ic_eye_close_1
      )
      renderAccountInfo(viewModel.presenter.uiState.value)
   }

   override fun notifyVisible(isFirst: Boolean) {
      super.notifyVisible(isFirst)
      // Reloads each time the page becomes visible, the first time included.
      viewModel.presenter.loadData(true)
   }

   override fun onAttachRefreshLayout(): SmartRefreshLayout {
      // Needs the binding, so this only works after onCreateView; load-more is switched off and
      // only pull-to-refresh stays.
      return getBinding().refreshLayout.also {
         it.setEnableLoadMore(false)
      }
   }

   override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?,
   ): View {
      binding = SecurityAccountInfoBinding.inflate(inflater, container, false)
      return getBinding().root
   }

   override fun onDestroyView() {
      super.onDestroyView()
      // Releases the views; any later async callback sees null through getBindingOrNull.
      binding = null
   }

   override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
      super.onViewCreated(view, savedInstanceState)
      // Listeners are attached before observeData starts rendering, so the first render's
      // isClickable values take precedence over those the listeners set.
      initView()
      bindClickListeners()
      observeData()
   }

   override val viewModel: SecurityAccountInfoVM
      get() = securityAccountInfoVM

   companion object {
      /**
       * A null activity does nothing; the host's title bar is turned off because this layout has
       * its own titleBar.
       */
      fun launch(activity: Activity?) {
         activity?.let {
            CommonActivity.ActivityBuilder()
               .setTargetClass(SecurityAccountInfoFragment::class.java)
               .setTitleBar(false)
               .start(it)
         }

      }
   }
}
