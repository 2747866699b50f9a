/*
 * Shows one page of interest entries, either short-selling or financing, for one exchange. The
 * exchange type and page type come from the fragment arguments and are passed to the view model.
 * Each UI state the view model emits is rendered into the list adapter and the loading status
 * view. onViewCreated sets up the views and registers the observer before it calls viewModel.init,
 * so emissions caused by init reach a view that is ready. The binding is valid only between
 * onCreateView and onDestroyView.
 */
package com.dordevo.trade.account.security.accountinfo.interest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import binding2.SecurityInterestListBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.account.interest.ui.InterestAdapter
import com.dordevo.trade.account.security.accountinfo.interest.vm.SecurityInterestListPageVM

@Instrumented
class SecurityInterestListPageFragment : Fragment() {

    companion object {
        private const val ARG_EXCHANGE_TYPE = "exchange_type"
        private const val ARG_PAGE_TYPE = "page_type"

        /**
         * The lazy properties below read these argument keys back, so instances need a bundle
         * carrying them.
         */
        fun newInstance(exchangeType: String, pageType: Int) = SecurityInterestListPageFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_EXCHANGE_TYPE, exchangeType)
                putInt(ARG_PAGE_TYPE, pageType)
            }
        }
    }

    private val viewModel by viewModels<SecurityInterestListPageVM>()
    /**
     * Lazy because requireContext only works once the fragment is attached; the same adapter is
     * reused if the view is recreated.
     */
    private val adapter by lazy { InterestAdapter(requireContext(), R.layout.item_interest_list) }
    /**
     * A missing argument becomes an empty string, which updateList later replaces with "K".
     */
    private val exchangeType: String by lazy { requireArguments().getString(ARG_EXCHANGE_TYPE).orEmpty() }
    /**
     * Falls back to 1 (financing) when the argument is absent.
     */
    private val pageType: Int by lazy { requireArguments().getInt(ARG_PAGE_TYPE, 1) }

    private var _binding: binding2.SecurityInterestListBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    // Page type 2 lists short-selling interest, any other type financing interest.
    private fun updateStockNameVisibility() {
        val show = pageType == 2
        binding.tvStockName.visibility = if (show) View.VISIBLE else View.GONE
        binding.imgInterest.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun initView() {
        updateStockNameVisibility()
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        binding.loadingStatusView.setOnClickListener {
            // Taps retry only after a failed load and are ignored in every other state.
            if (viewModel.uiState.value?.isLoadFailed == true) viewModel.reload()
        }
    }

    private fun observeUiState() {
        // Tying the observer to viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            updateList(state)
            updateStatusView(state)
        }
    }

    private fun updateList(state: SecurityInterestListPageVM.UiState) {
        val list = state.list
        // Mode and stock type are set again before each setData call, so the adapter formats rows
        // to match this page.
        adapter.setDisplayMode(pageType)
        adapter.stockType = exchangeType.ifEmpty { "K" }
        adapter.setData(list)
    }

    private fun updateStatusView(state: SecurityInterestListPageVM.UiState) {
        // Skips status updates when no binding is attached.
        _binding ?: return
        val list = state.list
        when {
            // Full-page loading and failure are shown only before hasLoadedOnce is set; after
            // that, a reload falls through to the empty or success branch, so the current list
            // stays visible.
            state.isLoading && !state.hasLoadedOnce -> {
                binding.loadingStatusView.loading()
            }

            state.isLoadFailed && !state.hasLoadedOnce -> {
                binding.loadingStatusView.failed()
            }

            list.isEmpty() -> {
                val emptyText = getString(
                    if (pageType == 2) {
                        R.string.no_short_interest
                    } else {
                        R.string.no_financing_interest
                    }
                )
                binding.loadingStatusView.empty(emptyText)
            }

            else -> {
                binding.loadingStatusView.success()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = binding2.SecurityInterestListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeUiState()
        viewModel.init(exchangeType, pageType)
    }
}
