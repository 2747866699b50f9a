/*
 * newInstance puts the condition type into the arguments. initViewModel reads it into a
 * CondTypeAdapter, which supplies the default price type and returns the parent fragment's CondVM,
 * so this fragment shares the page's view model. onCreateView wires the direction buttons, the
 * price layout and the quantity layout, whose callbacks push their state into that view model's
 * live data, and registers the submit observer. FuturesTradeVM also comes from the parent's store,
 * so the futures maximum read at submit is the parent's instance.
 */
package com.dordevo.trade.condorder.createcond.common

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.createViewModelLazy
import com.dordevo.trade.condorder.createcond.common.data.CondUpdatePopWindowsHeightBean
import com.dordevo.trade.condorder.createcond.common.data.EditTextRunnablePair
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.widget.TransPriceForConditionView
import com.dordevo.trade.placeorder.component.entrustquantity.TransCountLayout
import com.dordevo.trade.placeorder.component.futurevaliddate.FuturesTradeVM
import com.dordevo.trade.placeorder.util.IntegerMultipleTool
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.parseLongAmount
import com.draledor.fragment.HsInitLoadFragment
import trade.binding.CondPriceEntrustFragmentBinding

/**
 * The entrust part of the price, time, pegged and trailing condition pages: direction, one entrust
 * price and the quantity. When the page submits, it writes them into the view model's cond params.
 */
class CondEntrustFragment : HsInitLoadFragment<CondVM>() {

    companion object {
        fun newInstance(condType: Int) = CondEntrustFragment().apply {
            arguments = bundleOf("cond_type" to condType)
        }
    }

    private lateinit var binding: CondPriceEntrustFragmentBinding
    private lateinit var condEntrustAdapter: CondTypeAdapter
    private lateinit var buySellShortButtonAdapter: BuySellShortButtonAdapter

    /** The entrust price's tick, for the integer-multiple tip. */
    private var unitPrice = 0.0

    /**
     * When there is no parent fragment, the store and the factory fall back to this fragment's
     * own.
     */
    private val futuresTradeVM: FuturesTradeVM by createViewModelLazy(
        FuturesTradeVM::class,
        { (parentFragment ?: this).viewModelStore },
        factoryProducer = { (parentFragment ?: this).defaultViewModelProviderFactory }
    )

    override fun initViewModel(): CondVM {
        // Only a missing arguments bundle gives 1. A bundle without the key makes getInt return 0.
        condEntrustAdapter = CondTypeAdapter(arguments?.getInt("cond_type") ?: 1)
        // requireParentFragment throws when this fragment is not a child fragment, so it must be
        // added under the condition page.
        return condEntrustAdapter.getViewModel(requireParentFragment())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = CondPriceEntrustFragmentBinding.inflate(inflater, container, false)
        initBuySellButton()
        initPriceLayout()
        initCountLayout()
        observeSubmit()
        return binding.root
    }

    private fun initBuySellButton() {
        buySellShortButtonAdapter = BuySellShortButtonAdapter(
            this,
            viewModel.condType,
            binding.buyOrSellButton,
            viewModel.stockBeanLiveData,
            viewModel.positionStatusLiveData,
            viewModel.buySellWayLiveData
        )
        // Only the chosen direction is reported for statistics; the item position is ignored.
        buySellShortButtonAdapter.setOnItemClickLister { _: Int, bsType: Int ->
            CondStatisticsUtil.Cond_Page_OrderDirection_Click(viewModel, bsType)
        }
    }

    private fun initPriceLayout() {
        val priceLayout = binding.priceLayout
        priceLayout.setCondType(viewModel.condType)
        priceLayout.setDefaultEntrustPriceType(condEntrustAdapter.getDefaultEntrustPriceType())
        priceLayout.setCheckEntrustPriceType(condEntrustAdapter.getDefaultEntrustPriceType())
        // The latest tick is kept for the price tip. Until the first report arrives, unitPrice
        // stays 0.0.
        priceLayout.setUnitPriceChangeListener { _, priceAdd -> unitPrice = priceAdd }
        priceLayout.setCallbackForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel))
        priceLayout.setCallback(object : TransPriceForConditionView.PriceCallback {
            override fun onPriceChanged(price: Double, isLock: Boolean) {
                // The tick tip shows for a fixed price that is not a whole number of ticks.
                val msg = if (viewModel.stockBean != null && isLock && !IntegerMultipleTool.isMultiple(price, unitPrice)) {
                    IntegerMultipleTool.getTip(unitPrice, viewModel.stockDataType)
                } else ""
                // An empty message hides the tip. With a 0.05 tick, a locked 10.03 shows the tip,
                // while 10.05, an unlocked price or a missing stock hides it.
                binding.priceTipText.text = msg
                binding.priceTipText.isVisible = !TextUtils.isEmpty(msg)
            }

            override fun onPriceBlurred(price: Double) {
                // Leaving the price field hides the tip until the next price change sets it again.
                binding.priceTipText.isVisible = false
            }

            override fun onPriceTypeChanged(followType: Int, isLock: Boolean) {
                viewModel.entrustPriceFollowTypeLiveData.value = followType
            }

            override fun updatePopWindowsHeight(offset: Int, view: View) {
                viewModel.updatePopWindowsHeightBeanLiveData.value = CondUpdatePopWindowsHeightBean(offset, view)
            }

            override fun updateFollowTypeForGrowingIO(followType: String) {
                CondStatisticsUtil.Cond_Page_OrderPrice_Click(viewModel, followType, null)
            }

            override fun smoothSlidingUpPanelForCallback(etPrice: EditText) {
                viewModel.smoothSlidingUpPanelBeanLiveData.value = EditTextRunnablePair(etPrice, null)
            }
        })
        // Seeds the follow type with the default handed to the layout, so the view model holds a
        // type before any onPriceTypeChanged call.
        viewModel.entrustPriceFollowTypeLiveData.value = condEntrustAdapter.getDefaultEntrustPriceType()
    }

    private fun initCountLayout() {
        binding.countLayout.setTransCountCallback(lifecycle, object : TransCountLayout.TransCountCallback {
            override fun onPriceVisibilityChanged() {
                binding.capitalLayout.changeSelectPositionShow()
            }

            override fun onCountFocused(editText: EditText?, runnable: Runnable?) {
                viewModel.smoothSlidingUpPanelBeanLiveData.value = EditTextRunnablePair(editText, runnable)
            }

            override fun onCountTextChange(count: String) {
                // The same parseLongAmount is used at submit, so the capital layout and the cond
                // params see the same number for a given text.
                binding.capitalLayout.onCountTextChange(count.parseLongAmount())
            }
        })
        binding.countLayout.setCallbackForGrowingIO(CondStatisticsUtil.CondorderClick(viewModel))
    }

    /** Writes direction, price and quantity into the cond params when the page asks for them. */
    private fun observeSubmit() {
        // LiveData delivers a value it already holds to each new observer, so a re-created view
        // rewrites the params once on subscribing.
        viewModel.notifyFillCondSubmitParamLD.observe(viewLifecycleOwner) {
            // With no params bean or no stock chosen yet, nothing is written and the bean keeps
            // what it had.
            val bean = viewModel.condParamBean ?: return@observe
            if (viewModel.stockBean == null) return@observe
            val priceLayout = binding.priceLayout
            bean.entrustBS = viewModel.getBuySellWay()
            bean.isNotFollowNone = priceLayout.isNotFollowNone
            bean.entrustPriceType = priceLayout.condPriceType
            bean.entrustPriceD = priceLayout.price
            // The price is written three ways: the number in entrustPriceD, plus the layout's two
            // text forms (argument false here, true for entrustPriceShow).
            bean.entrustPrice = priceLayout.getPriceCharSequence(false).toString()
            bean.entrustPriceShow = TextFormatUtils.valueOf(priceLayout.getPriceCharSequence(true))
            bean.priceSpreadUint = priceLayout.spreadUnit
            bean.entrustCount = binding.countLayout.count.parseLongAmount()
            // Futures take their maximum from FuturesTradeVM, other stocks from the buying-power
            // view model. Either way, the value passed is whatever that live data holds now, or
            // null if it holds nothing.
            if (viewModel.stockType.isFutures()) {
                bean.setPurchasingPowerInfo(futuresTradeVM.maxBuySellAmountLD.value)
            } else {
                bean.setPurchasingPowerInfo(viewModel.buyingPowerVM.maxAvailableAssetLiveData.value)
            }
        }
    }
}
