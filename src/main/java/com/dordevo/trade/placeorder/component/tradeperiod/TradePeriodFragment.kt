/*
 * Renders the order form's trade period selector and keeps it in sync with TradePeriodVM, whose
 * logic object supplies visibility, lock state, label text and the current data type. The view
 * model is built by a private factory that hands it the base fragment's placeOrderVM. Views come
 * from a binding inflated in onCreateView, and tapping the label opens TradePeriodListDialog.
 * Flows collected in view-lifecycle coroutines push later changes back into the views.
 */
package com.dordevo.trade.placeorder.component.tradeperiod

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import trade.binding.TradePeriodBinding
import com.hs.kmp.trade.execution.component.tradeperiod.TradePeriodType
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.router.ads.bean.TeachAdvertiseBean
import com.dordevo.trade.R
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.placeorder.component.TradeComponentBaseFragment
import app.invest.InvestTipProvider
import kotlinx.coroutines.launch
import router.ProviderHub

class TradePeriodFragment : TradeComponentBaseFragment() {
    /**
     * Created lazily on first access through the custom factory, because TradePeriodVM is built
     * with the placeOrderVM argument.
     */
    override val viewModel by viewModels<TradePeriodVM>(
        factoryProducer = { createViewModelFactory() }
    )

    /**
     * Set in onCreateView; reading it before then throws because it is lateinit.
     */
    private lateinit var binding: TradePeriodBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = TradePeriodBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initView() {
        val tipProvider = InvestTipProvider.getInstance()
        tipProvider.queryTip(InvestTipProvider.TRADE_PERIOD_TIP) { data ->
            // The question icon is only shown and clickable when the tip has a redirect
            if (tipProvider.hasRedirect(InvestTipProvider.TRADE_PERIOD_TIP)) {
                binding.ivQuestion.isVisible = true
                binding.ivQuestion.onMultiClickWithDefaults {
                    ProviderHub.openLiveUrl(context, data?.redirectUrl)
                }
            }
        }

        // updateTypeButton is called only from here, so the enabled look reflects the lock state
        // at view setup.
        updateTypeButton()
    }

    override fun onAfterInitView() {
        binding.tvType.onMultiClickWithDefaults {
            TradePeriodListDialog.start(childFragmentManager)
        }
    }

    override fun onAfterBind() {
        // Each collector runs in the view lifecycle scope, so it stops when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.logic.showState.collect {
                binding.root.isVisible = it
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            // The label text is read from logic.dataType on every emission, not from the emitted
            // type.
            viewModel.logic.tradePeriodTypeFlow.collect {
                showTradePeriodType(it)
            }
        }
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getNightMarketAdvertiseFlow().collect { data ->
                if (data != null) {
                    binding.guideAnchorView.postDelayed({
                        showGuide(data)
                    }, 3000L)
                }
            }
        }
    }

    private fun updateTypeButton() {
        // When locked, the label is disabled, gets the option background and hides ivType;
        // otherwise all three are restored.
        if (viewModel.logic.isLocked()) {
            binding.tvType.isEnabled = false
            binding.tvType.setBackgroundResource(R.drawable.trans_round_rect_option)
            binding.ivType.isVisible = false
        } else {
            binding.tvType.isEnabled = true
            binding.tvType.setBackgroundResource(R.drawable.trans_round_rect)
            binding.ivType.isVisible = true
        }
    }

    private fun showGuide(imageBean: TeachAdvertiseBean.ImagesBean) {
        val anchor = binding.guideAnchorView
        TradeGuideHelper.showNightMarketGuide(this, anchor, imageBean)
    }

    @SuppressLint("SetTextI18n")
    private fun showTradePeriodType(type: TradePeriodType?) {
        binding.tvType.text = viewModel.logic.getTradePeriodText(viewModel.logic.dataType)
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return ViewModelFactory(this)
    }

    private class ViewModelFactory(private val fragment: TradePeriodFragment) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TradePeriodVM(fragment.placeOrderVM) as T
        }
    }

    companion object {
        fun newInstance(): TradePeriodFragment {
            return TradePeriodFragment()
        }
    }
}
