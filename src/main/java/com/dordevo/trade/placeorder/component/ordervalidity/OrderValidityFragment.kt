/*
 * Shows the order-validity row of the place-order screen: a type label, a help icon that opens a
 * one-button dialog, and an anchor for a guide popup. The view model comes from a factory that
 * passes in the fragment's placeOrderVM, so the row's logic is built on the order screen's logic.
 * After binding, three sticky observers on that logic drive the row's visibility, the label text
 * and, for crypto stocks, a delayed guide.
 */
package com.dordevo.trade.placeorder.component.ordervalidity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import trade.binding.ComponentDeadlineBinding
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.quote.stockCenter.bean.StockBaseBean
import com.hs.kmp.biz.util.MarketTypeChecker
import com.hs.kmp.trade.execution.component.ordervalidity.OrderValidityType
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.R
import com.dordevo.trade.common.guide.TradeGuideHelper
import com.dordevo.trade.placeorder.component.TradeComponentBaseFragment
import com.dordevo.trade.placeorder.entrust.OrderDialogUtil

class OrderValidityFragment : TradeComponentBaseFragment() {

    companion object {
        fun newInstance(): OrderValidityFragment {
            return OrderValidityFragment()
        }
    }

    private lateinit var binding: ComponentDeadlineBinding
    /**
     * Created lazily on first access; the factory is needed because OrderValidityVM takes a
     * PlaceOrderVM argument and has no no-argument constructor.
     */
    private val viewModelLazy: OrderValidityVM by viewModels { OrderValidityVmFactory(this) }

    override val viewModel: OrderValidityVM
        get() = viewModelLazy

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = ComponentDeadlineBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAfterInitView() {
        binding.ivQuestion.onMultiClickWithDefaults {
            showValidityHelp(it)
        }
    }

    override fun onAfterBind() {
        // Observers use viewLifecycleOwner rather than the fragment, so they follow the view that
        // binding belongs to.
        viewModel.logic.orderValidityShowState.observeSticky(viewLifecycleOwner) { setRootVisible(it) }
        viewModel.logic.orderValidityFlow.observeSticky(viewLifecycleOwner) { updateTypeText(it) }
        viewModel.logic.stockFlow.observeSticky(viewLifecycleOwner) { onStockChanged(it) }
    }

    override fun initView() {
        updateOrderTypeView()
    }

    private fun showValidityHelp(view: View) {
        OrderDialogUtil.showOneBtnAndTitleDialog(
            activity,
            MR.strings.trade_app_2_3.toLocal(),
            MR.strings.trade_app_2_5.toLocal(),
        )
    }

    private fun setRootVisible(visible: Boolean) {
        binding.root.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun updateTypeText(type: OrderValidityType?) {
        // A null type or typeName sets null text, which the TextView shows as empty.
        binding.tvType.text = type?.typeName?.toLocal()
    }

    private fun onStockChanged(bean: StockBaseBean?) {
        if (MarketTypeChecker.isCrypto(bean?.dataType)) {
            // The guide is shown 2000 ms after a crypto stock arrives, and each such emission
            // posts one more delayed call.
            binding.guideAnchor.postDelayed({
                showGuide()
            }, 2000)
        }
    }

    private fun showGuide() {
        TradeGuideHelper.showOrderValidityGuide(this, binding.guideAnchor)
    }

    private fun updateOrderTypeView() {
        val enableChange = viewModel.logic.canChangeType()
        if (enableChange) {
            binding.tvType.isEnabled = false
            binding.tvType.setBackgroundResource(R.drawable.trans_round_rect_option)
            binding.ivType.visibility = View.GONE
        } else {
            binding.tvType.isEnabled = false
            binding.tvType.setBackgroundResource(R.drawable.trans_round_rect_option)
            binding.ivType.visibility = View.GONE
        }
    }

    class OrderValidityVmFactory(private val fragment: OrderValidityFragment) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // fragment.placeOrderVM is read when the view model is first created, so it must be
            // available by the first access to viewModel.
            return OrderValidityVM(fragment.placeOrderVM) as T
        }
    }
}
