/*
 * Shows an order preview in a bottom sheet, driven by an OrderPreviewLaunchParams serialized into
 * the fragment arguments. After the content view is inflated into binding, onContentViewCreated
 * reads the params, builds an OrderPreviewContentRenderer, starts collecting UI state and then
 * calls viewModel.init. Each state goes to the renderer, and direction taps return to the view
 * model through changeDirection.
 */
package com.dordevo.trade.placeorder.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import trade.binding.TradeOrderPreviewDialogBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.biz.common.library.MR
import com.hs.kmp.biz.trade.placeorder.preview.presentation.OrderPreviewUiState
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import kotlinx.coroutines.launch

@Instrumented
class OrderPreviewDialogFragment : BaseBottomSheetDialogFragment() {

    private lateinit var binding: TradeOrderPreviewDialogBinding

    private lateinit var renderer: OrderPreviewContentRenderer

    private val viewModel by viewModels<OrderPreviewVM>()

    override val title: String
        get() = MR.strings.trade_app_7_60.toLocal()

    override fun showDivider(): Boolean = false

    override fun onContentViewCreated(contentView: View) {
        val launchParams = readLaunchParams()
        // Without params the sheet closes at once, so renderer stays unset and no collection
        // starts, meaning renderState is never reached.
        if (launchParams == null) {
            dismiss()
            return
        }

        // Combined options cannot switch direction, and the starting side is SELL only for a
        // combined option whose comboEntrustBs is 2; every other case starts on BUY.
        renderer = OrderPreviewContentRenderer(
            binding = binding,
            inflater = layoutInflater,
            onDirectionSelected = viewModel::changeDirection,
            directionSwitchEnabled = !launchParams.directionContext.isCombinedOption,
            initialDirection = OrderPreviewDirectionCalculator.initialDirection(launchParams.directionContext)
        )
        binding.loadingContainer.setOnLoadingFailedListener {
            viewModel.release()
        }
        // Collection is launched before init so that states produced by init are rendered once the
        // view is started.
        collectUiState()
        viewModel.init(launchParams)
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = TradeOrderPreviewDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    private fun collectUiState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collecting only while the view is at least STARTED pauses rendering in the
            // background and ends with the view lifecycle.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.logic.uiState.collect { renderState(it) }
            }
        }
    }

    /**
     * Yields null when arguments are missing or the key holds another type, and the key must match
     * the one written in newInstance.
     */
    private fun readLaunchParams(): OrderPreviewLaunchParams? =
        arguments?.getSerializable("order_preview_launch_params") as? OrderPreviewLaunchParams

    private fun renderState(state: OrderPreviewUiState) {
        when (state) {
            is OrderPreviewUiState.Loading -> renderer.showLoading()
            is OrderPreviewUiState.Failed -> renderer.showFailed()
            is OrderPreviewUiState.Success -> renderer.showSuccess(
                direction = state.direction,
                feeTotal = state.feeTotal,
                feeItems = state.feeItems,
                accountChanges = state.accountChanges,
                showPreCloseQuantityTip = state.showPreCloseQuantityTip
            )
        }
    }

    companion object {

        /**
         * Use this rather than the constructor, or no params are found and the dialog dismisses
         * itself.
         */
        fun newInstance(params: OrderPreviewLaunchParams): OrderPreviewDialogFragment =
            OrderPreviewDialogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("order_preview_launch_params", params)
                }
            }
    }
}
