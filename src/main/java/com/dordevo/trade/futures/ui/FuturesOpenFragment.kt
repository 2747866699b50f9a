/*
 * Shows whether a futures account can be opened or is still under review, using a status view
 * model shared through TransAccountManager instead of one owned by this fragment. onCreateView
 * inflates the binding, and onViewCreated renders the status already held before observing later
 * changes for the lifetime of the view. updateApplyStatus picks one of two states. The opening
 * state hides the button. The not-open state shows the button and wires it to start account
 * opening.
 */
package com.dordevo.trade.futures.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.common.manager.TransAccountManager
import com.dordevo.trade.futures.bean.FuturesApplyStatus
import com.dordevo.trade.futures.vm.FuturesAccountStatusVM
import com.draledor.fragment.HsInitLoadFragment
import trade.binding.FundOpenBinding2
import app.futures.toAuditStatusCode

class FuturesOpenFragment : HsInitLoadFragment<FuturesAccountStatusVM>() {
    private lateinit var binding: FundOpenBinding2

    override fun isLazyLoadEnabled(): Boolean = false

    /**
     * Because the instance comes from TransAccountManager, this screen shows whatever apply status
     * other holders of the same view model have loaded.
     */
    override fun initViewModel(): FuturesAccountStatusVM = TransAccountManager.futuresAccountStatusVM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FundOpenBinding2.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tipTitleText.text = ""
        // Renders the value already held so the view is filled before the observer is attached;
        // the observer is bound to viewLifecycleOwner, so updates stop when the view is destroyed.
        updateApplyStatus(viewModel.applyStatusLD.value)
        viewModel.applyStatusLD.observe(viewLifecycleOwner) {
            updateApplyStatus(it)
        }
    }

    private fun updateApplyStatus(it: FuturesApplyStatus?) {
        // 30: the account application is being processed
        if (it.toAuditStatusCode() != 30) {
            // Every code other than the one checked above, including codes for unknown statuses,
            // lands here and offers the open button.
            showNoOpenState()
            return
        }
        showOpeningState()
    }

    private fun showOpeningState() {
        binding.tipStatusText.text = ResourceToolExt.toResStr(R.string.ts_futures_opening)
        binding.openStatusImage.setImageResource(R.drawable.fund_no_open_bg)
        // The button is hidden while the application is being processed.
        binding.openButton.visibility = View.GONE
    }

    private fun showNoOpenState() {
        binding.openStatusImage.setImageResource(R.drawable.fund_no_open_bg)
        binding.tipStatusText.text = ResourceToolExt.toResStr(R.string.ts_no_open_futures)
        binding.openButton.visibility = View.VISIBLE
        binding.openButton.text = ResourceToolExt.toResStr(R.string.ts_go_to_open_futures)
        // The listener is set again each time this state is shown and replaces the earlier one;
        // while the fragment has no context, a click does nothing.
        binding.openButton.setOnClickListener {
            context?.let {
                TransAccountManager.openFuturesAccount(it)
            }
        }
    }
}
