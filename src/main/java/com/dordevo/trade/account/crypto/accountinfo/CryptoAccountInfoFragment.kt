/*
 * Shows a crypto account's figures (net asset, market value, frozen funds, cash and withdrawable
 * totals, plus per-currency rows) by rendering the presenter's accountInfoUiFlow into a view
 * binding. After the view is created, it sets the title, wires clicks, then collects the account
 * flow and the eye-state flow while at least STARTED. Each emission re-renders everything, with
 * amounts masked according to the shared eyeClosed flag. Both render paths return early once
 * _binding is cleared in onDestroyView. Currency changes go to the presenter, and the activity is
 * finished whenever the login-status flow emits while no local login exists.
 */
package com.dordevo.trade.account.crypto.accountinfo

import android.content.Context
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

import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginDataManager
import com.hs.kmp.biz.trade.tradelogin.logindata.TransLoginStatus
import com.hs.kmp.biz.trade.tradelogin.util.TradeLoginHelper
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoAccountInfoUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.trade.account.R
import com.dordevo.trade.account.common.CurrencySwitchHelper
import com.dordevo.trade.account.common.currencyIconRes
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.common.ext.toResStr
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import binding2.CryptoAccountInfoBinding

import kotlinx.coroutines.launch

/**
 * 虚拟币 - 账号信息页面
 */
class CryptoAccountInfoFragment : HsLoadDataFragment() {

    /**
     * Only non-null between onCreateView and onDestroyView; binding's getter throws outside that
     * window, so late callbacks must read _binding.
     */
    private var _binding: CryptoAccountInfoBinding? = null
    private val binding: CryptoAccountInfoBinding get() = _binding!!
    /**
     * Seeded from the eye state's current value, so a render before the first collection already
     * uses the right mask; it holds the inverse of isOpenEye.
     */
    private var eyeClosed = !EyeStateManager.isOpenEye.value
    override val viewModel: CryptoAccountInfoVM by viewModels()

    // ============================================================
    // 初始化 & 事件绑定
    // ============================================================

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CryptoAccountInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        bindClickListeners()
        observeData()
    }

    // VM 数据驱动 UI
    private fun observeData() {
        // 账号信息 & 小眼睛状态
        viewLifecycleOwner.lifecycleScope.launch {
            // Both collectors are cancelled when the view drops below STARTED and restarted on
            // return; they get separate launches because each collect suspends indefinitely.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.presenter.accountInfoUiFlow.collect { renderAccountInfo(it) }
                }
                launch {
                    // eyeClosed must be assigned before updateEyeState, because the re-render it
                    // triggers reads eyeClosed through setAmountText.
                    EyeStateManager.isOpenEye.collect { isOpen ->
                        eyeClosed = !isOpen
                        updateEyeState(isOpen)
                    }
                }
            }
        }

        // 登录状态监听：登出时关闭页面
        TransLoginDataManager.transLoginStatusFlow.observeSticky(viewLifecycleOwner) { status: TransLoginStatus ->
            if (!TradeLoginHelper.isLoginLocally()) activity?.finish()
        }
    }

    private fun bindClickListeners() {
        binding.desensitizeIcon.setOnClickListener { EyeStateManager.toggleEyeOpen() }
        binding.currencySwitch.setOnClickListener { showCurrencySwitcher() }
    }

    // ============================================================
    // 币种切换
    // ============================================================

    private fun showCurrencySwitcher() {
        val currentCode = viewModel.presenter.getCurrentCurrency()
        // If the current code matches no CurrencyType entry, no dialog is shown.
        val currentType = CurrencyType.entries.find { it.code == currentCode } ?: return
        CurrencySwitchHelper.showDialog(activity, binding.currencySwitch, currentType, AccountType.CRYPTO) { select ->
            switchCurrency(select)
        }
    }

    /**
     * Nothing is rendered here; the screen only changes when accountInfoUiFlow emits.
     */
    private fun switchCurrency(select: CurrencyType) {
        // 通过 VM 切换币种
        viewModel.presenter.switchCurrency(select.code)
    }

    // ============================================================
    // UI 初始化
    // ============================================================

    private fun initView() {
        // 标题带账号尾号
        val suffix = viewModel.presenter.accountInfoUiFlow.value.accountNoSuffix
        // Uses the flow's value at view creation only, so a later change to accountNoSuffix does
        // not update the title.
        binding.titleBar.setTitleText("${toResStr(R.string.trade_app_10_13)}($suffix)")
        binding.titleBar.setLeftViewOnclickListener { onBackClick(it) }
    }

    internal fun updateEyeState(isOpen: Boolean) {
        // Can be reached after the view is destroyed, so it does nothing without a binding.
        val bindingOrNull = _binding ?: return
        bindingOrNull.desensitizeIcon.setImageResource(
            if (isOpen) R.drawable.ic_eye_open_1 else R.drawable.ic_eye_close_1
        )
        // Re-renders the latest model so every amount picks up the new mask, not just the icon.
        renderAccountInfo(viewModel.presenter.accountInfoUiFlow.value)
    }

    /**
     * 按 UiModel 渲染账户信息，视图已销毁时不处理
     */
    internal fun renderAccountInfo(model: CryptoAccountInfoUiModel) {
        val bindingOrNull = _binding ?: return
        val cur = model.currencyName
        // Label is the resource text, a middle dot and the currency name, e.g. currencyName "USD"
        // gives "<text>·USD".
        bindingOrNull.netAssetLabel.text = "${toResStr(R.string.trade_app_10_188)}·$cur"
        // Unlike the other amounts, this uses the three-argument overload with false rather than
        // setAmountText.
        bindingOrNull.netAssetValue.setTextWithDesensitize(eyeClosed, model.netAsset, false)

        bindingOrNull.marketValueLabel.text = "${toResStr(R.string.trade_app_1_4)}·$cur"
        setAmountText(bindingOrNull.marketValue, model.totalMV)

        setAmountText(bindingOrNull.frozenFundValue, model.totalFreezeAmount)
        // When not clickable, the arrow is hidden and the listener removed, so a re-render cannot
        // leave a stale click target.
        bindingOrNull.frozenArrow.visibility = if (model.totalFreezeAmountClickable) View.VISIBLE else View.GONE
        bindingOrNull.frozenFundLayout.isClickable = model.totalFreezeAmountClickable
        bindingOrNull.frozenFundLayout.setOnClickListener(
            if (model.totalFreezeAmountClickable) View.OnClickListener { onFrozenFundsClick(it) }
            else null
        )

        bindingOrNull.cashTotalLabel.text = "${toResStr(R.string.trade_app_10_101)}·$cur"
        setAmountText(bindingOrNull.cashTotalValue, model.cash)
        fillCurrencyRows(bindingOrNull.cashCurrencyItems, model, CurrencyRowType.CASH)

        bindingOrNull.withdrawTotalLabel.text = "${toResStr(R.string.trade_app_10_104)}·$cur"
        setAmountText(bindingOrNull.withdrawTotalValue, model.cashCanWithDraw)
        fillCurrencyRows(bindingOrNull.withdrawCurrencyItems, model, CurrencyRowType.WITHDRAW)
        // Buying power has no total line, only per-currency rows.
        fillCurrencyRows(bindingOrNull.buyPowerCurrencyItems, model, CurrencyRowType.BUY_POWER)
    }

    private enum class CurrencyRowType { CASH, WITHDRAW, BUY_POWER }
    /**
     * Every amount row goes through here, so all of them follow the same eyeClosed mask.
     */
    private fun setAmountText(view: TextView, value: String) { view.setTextWithDesensitize(eyeClosed, value) }

    /**
     * 按各币种明细填充子金额行
     */
    private fun fillCurrencyRows(
        container: LinearLayout, model: CryptoAccountInfoUiModel, type: CurrencyRowType
    ) {
        // Renders repeat on each emission and eye toggle; clearing first keeps rows from being
        // appended twice.
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)

        // A null detailMap or currencyDetails leaves the container empty.
        model.detailMap?.currencyDetails?.forEach { currency ->
            val code = currency.currencyCode
            val detail = currency.detail
            // The row type picks one detail field, e.g. WITHDRAW shows cashCanWithDraw for each
            // currency.
            val value = when (type) {
                CurrencyRowType.CASH -> detail.cash
                CurrencyRowType.WITHDRAW -> detail.cashCanWithDraw
                CurrencyRowType.BUY_POWER -> detail.enableBalance
            }
            // Inflated without attaching so the container's layout params apply; it is added at
            // the end of the loop.
            val itemView = inflater.inflate(R.layout.trade_item_security_account_currency_detail, container, false)
            val ivIcon = itemView.findViewById<ImageView>(R.id.ivCurrencyIcon)
            itemView.findViewById<TextView>(R.id.tvCurrencyCode).text = code
            setAmountText(itemView.findViewById(R.id.tvAmount), value)

            // 币种图标，无图标时隐藏
            val resId = code.currencyIconRes()
            // Currencies without an icon resource hide the ImageView instead of showing a blank
            // slot.
            ivIcon.visibility = if (resId != null) View.VISIBLE else View.GONE
            if (resId != null) ivIcon.setImageResource(resId)

            container.addView(itemView)
        }
    }

    // ============================================================
    // 事件处理：返回/冻结资金
    // ============================================================

    private fun onBackClick(v: View) {
        activity?.finish()
    }

    private fun onFrozenFundsClick(v: View) {
        // Uses childFragmentManager so the dialog belongs to this fragment.
        CryptoFundsInfoListDialog.show(childFragmentManager)
    }

    // ============================================================
    // 生命周期 & 刷新
    // ============================================================

    override fun onAttachRefreshLayout(): SmartRefreshLayout =
        binding.refreshLayout.apply { setEnableLoadMore(false) }

    /**
     * The first visibility is skipped and every later one calls onRefresh.
     */
    override fun notifyVisible(isFirstCall: Boolean) {
        super.notifyVisible(isFirstCall)
        if (!isFirstCall) onRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so that later render or eye callbacks hit the null guard.
        _binding = null
    }

    // ============================================================
    // 静态启动
    // ============================================================

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            // A null context makes this a no-op; the title bar is turned off because the fragment
            // supplies its own titleBar.
            if (context == null) return
            TransCommonActivity.TransCommonConfigBuilder()
                .setTitleBar(false)
                .setTargetClass(CryptoAccountInfoFragment::class.java)
                .start(context)
        }
    }
}
