/*
 * Shows the crypto account's asset summary panel inside a parent fragment, with net asset, profit
 * and loss, market value, frozen amount and cash figures. While the view is started it collects
 * three flows: the panel presenter's asset model, its expanded flag, and the shared eye state.
 * Each emission re-renders only the views that depend on it, and an eye change also re-renders
 * every figure so they switch between masked and plain text. Currency selection goes to the parent
 * fragment's CryptoAssetVM presenter, not to the panel's own view model. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.dordevo.trade.account.crypto.asset.assetpanel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import binding2.CryptoAssetPanelBinding
import com.hs.kmp.biz.common.constant.CurrencyType
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.crypto.presentation.uimodel.CryptoAssetUiModel
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.account.R
import com.dordevo.trade.account.assetinfo.bean.ProfitShareBean
import com.dordevo.trade.account.assetinfo.ui.ProfitSharePageFragment
import com.dordevo.trade.account.common.CurrencySwitchHelper
import com.dordevo.trade.account.common.setTextWithDesensitize as setAmountWithDesensitize
import com.dordevo.trade.account.common.setTextWithRedGreen as setColorWithDesensitize
import com.dordevo.trade.account.common.setTextWithDesensitize
import com.dordevo.trade.account.crypto.accountinfo.CryptoAccountInfoFragment
import com.dordevo.trade.account.crypto.asset.CryptoAssetVM
import com.draledor.expand.toResStr
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import kotlinx.coroutines.launch

class CryptoAssetPanelFragment: HsLoadDataFragment() {


    companion object {
        fun newInstance(): CryptoAssetPanelFragment = CryptoAssetPanelFragment()
    }

    private var _binding: CryptoAssetPanelBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView, which is
     * why the render methods read _binding and return when it is null.
     */
    private val binding get() = _binding!!

    override val viewModel: CryptoAssetPanelVM by viewModels()

    // get parentFragment的ViewModel
    private val assetVm: CryptoAssetVM by viewModels(ownerProducer = { requireParentFragment() })

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = CryptoAssetPanelBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        observeData()
    }

    private fun initViews() {
        // A tap anywhere on the panel opens account info, except on child views that have their
        // own click listeners, since those consume their taps.
        binding.root.onMultiClickWithDefaults {
            CryptoAccountInfoFragment.start(requireActivity())
        }
        binding.llAssetLabel.onMultiClickWithDefaults {
            showCurrencyPicker()
        }
        binding.ivDesensitize.onMultiClickWithDefaults {
            // Views are not updated here; the isOpenEye collector started in observeData calls
            // renderEyeState when the shared state changes.
            EyeStateManager.toggleEyeOpen()
        }
        binding.ivExpand.onMultiClickWithDefaults {
            viewModel.presenter.toggleExpanded()
        }
        binding.llShare.onMultiClickWithDefaults {
            shareProfit()
        }
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The three collectors are cancelled when the view drops below STARTED and restarted
            // when it returns, so nothing renders while the panel is stopped.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {

                launch {
                    viewModel.presenter.assetUiFlow.collect { it ->
                        renderAsset(it)
                    }
                }

                launch {
                    viewModel.presenter.isExpanded.collect { expanded ->
                        renderExpanded(expanded)
                    }
                }
                launch {
                    EyeStateManager.isOpenEye.collect { isOpenEye  ->
                        renderEyeState(isOpenEye)
                    }
                }

            }
        }
    }

    private fun showCurrencyPicker() {
        val currentCode = viewModel.presenter.assetUiFlow.value.currencyCode
        // If the current currency code matches no CurrencyType entry, including when it is null,
        // the picker is not shown at all.
        val currentCurrency = CurrencyType.entries.firstOrNull { it.code == currentCode } ?: return
        CurrencySwitchHelper.showDialog(
            activity = activity,
            anchorView = binding.llAssetLabel,
            currentCurrency = currentCurrency,
            accountType = AccountType.CRYPTO,
            needExchange = true,
            onCurrencySelected = ::onCurrencySelected
        )
    }

    private fun onCurrencySelected(selected: CurrencyType) {
        // This view model belongs to the parent fragment, because assetVm is created with
        // requireParentFragment as its owner.
        assetVm.presenter.switchCurrency(selected.code)
    }

    private fun renderAsset(asset: CryptoAssetUiModel) {
        // Guards against emissions that arrive after onDestroyView; renderEyeState also calls this
        // method directly.
        val binding = _binding ?: return
        // Reads the eye state's current value instead of taking a parameter, so asset emissions
        // and eye emissions produce the same masking.
        val desensitized = !EyeStateManager.isOpenEye.value
        binding.run {
            tvAssetsValue.setTextWithDesensitize(desensitized, asset.netAsset, false)

            val totalAssetTitle = toResStr(R.string.trade_app_10_29)
            // With currency code "USD" the label is the title, a middle dot, then USD; with a null
            // code the label ends at the dot.
            tvAssetLabel.text = "$totalAssetTitle·${asset.currencyCode ?: ""}"

            tvTodayPL.setColorWithDesensitize(desensitized, asset.todayPL, R.color.hs_text_primary)
            tvTodayPLRatio.setColorWithDesensitize(desensitized, asset.todayPLRatio, R.color.hs_text_primary)

            tvMarketValue.setAmountWithDesensitize(desensitized, asset.totalMV)
            tvPositionPL.setColorWithDesensitize(desensitized, asset.positionPL, R.color.hs_text_primary)
            tvFrozenAmount.setAmountWithDesensitize(desensitized, asset.totalFreezeAmount)

            tvCash.setAmountWithDesensitize(desensitized, asset.cash)
            tvUsdCash.setAmountWithDesensitize(desensitized, asset.usdCash)
            tvHkdCash.setAmountWithDesensitize(desensitized, asset.hkdCash)
        }
    }

    private fun renderEyeState(isOpenEye: Boolean) {
        val binding = _binding ?: return
        val desensitized = !isOpenEye
        binding.run {
            ivDesensitize.setImageResource(
                if (desensitized) R.drawable.ic_eye_close_1 else R.drawable.ic_eye_open_1
            )
        }
        // Re-renders every figure from the latest asset value, so masking follows the new eye
        // state without waiting for another asset emission.
        renderAsset(viewModel.presenter.assetUiFlow.value)
    }

    private fun renderExpanded(expanded: Boolean) {
        val binding = _binding ?: return
        binding.llDetailArea.visibility = if (expanded) View.VISIBLE else View.GONE
        // The arrow turns to 0 degrees when expanded and to 180 when collapsed, over 200 ms. GONE
        // removes the detail area from the layout entirely.
        binding.ivExpand.animate().rotation(if (expanded) 0f else 180f).setDuration(200).start()
    }

    fun shareProfit(){
        // Profit values are read from the asset flow at tap time, but the currency comes from
        // getCurrentCurrency rather than the asset model's currencyCode.
        val bean = ProfitShareBean(
            exchangeType = ExchangeType.CRYPTO_HBL.code,
            todayIncome = viewModel.presenter.assetUiFlow.value.todayPL,
            todayIncomeRate = viewModel.presenter.assetUiFlow.value.todayPLRatio,
            moneyType = viewModel.presenter.getCurrentCurrency(),
        )
        ProfitSharePageFragment.launch(activity, bean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy; the null checks in the render methods depend on
        // this reset.
        _binding = null
    }
}
