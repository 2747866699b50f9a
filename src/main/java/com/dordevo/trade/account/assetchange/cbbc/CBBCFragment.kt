/*
 * Screen that lists CBBC holdings with their remaining value and a total above them, driven by
 * CBBCViewModel. start puts the exchange type into a bundle and opens this fragment in a
 * translucent status activity. onCreateView inflates the binding once, copies that exchange type
 * into the view model and subscribes to its two LiveData streams. The list stream switches the
 * header, the divider and app bar scrolling on or off depending on whether rows came back, and the
 * total stream fills in the headline amount.
 */
package com.dordevo.trade.account.assetchange.cbbc

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import trade.binding.FragmentCbbcBinding
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.RecyclerItemDivider
import com.draledor.activity.TranslucentStatusCommonActivity
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.setAppBarScrollFlags
import com.draledor.common.tools.StatusBarUtils

/**
 * 牛熊证剩余价值页
 */
class CBBCFragment : HsInitLoadFragment<CBBCViewModel>() {

    private lateinit var binding: FragmentCbbcBinding

    /**
     * Built lazily on first access, which happens in setupViews, so it takes the fragment's
     * context at that moment.
     */
    private val adapter by lazy {
        CBBCAdapter(
            context
        )
    }

    private fun setupViews() {
        // Must run before updateCumulativeTitle, which reads exchangeType to choose the currency
        // unit.
        viewModel.exchangeType = arguments?.getString("exchangeType")
        StatusBarUtils.adjustForStatusBar(binding.hsTitleBar)
        updateCumulativeTitle()
        binding.recyclerView.addItemDecoration(RecyclerItemDivider())
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Scrolling starts disabled and is enabled only once the list observer sees rows.
        binding.appBarLayout.setAppBarScrollFlags(false)
    }

    private fun observeData() {
        viewModel.getRemainingValueListLD().observe(viewLifecycleOwner) {
            // Null and empty lists are treated alike: the header, divider and scrolling are turned
            // off, and the adapter still receives the value.
            val hasData = !it.isNullOrEmpty()
            binding.appBarLayout.setAppBarScrollFlags(hasData)
            binding.deliver.isVisible = hasData
            binding.layoutDataHeader.isVisible = hasData
            adapter.setData(it)
        }
        viewModel.getRemainMoneyLD().observe(viewLifecycleOwner) {
            binding.tvMainMoney.text = it
        }
    }

    private fun updateCumulativeTitle() {
        val exchangeType = viewModel.exchangeType
        // "P" picks the dollar string, "K" the hkmoney string, and anything else, including null,
        // the rmb string; the unit is then joined to the cumulative residual value label through
        // the _s_s format.
        val unit = if (exchangeType == "P") {
            getString(R.string.dollar)
        } else if (exchangeType == "K") {
            getString(R.string.hkmoney)
        } else {
            getString(R.string.rmb)
        }
        binding.tvMoneyTips.text = getString(
            R.string._s_s,
            getString(R.string.ts_cumulative_residual_value),
            unit
        )
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        binding.loadingStatusView.enableNestedScrolling()
        return binding.loadingStatusView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding field outlives the view, so inflation and setup run only on first creation.
        // Observers are registered on every call because they are bound to the current
        // viewLifecycleOwner.
        if (!this::binding.isInitialized) {
            binding = FragmentCbbcBinding.inflate(inflater, container, false)
            setupViews()
        }
        observeData()

        return binding.root
    }

    override fun initViewModel(): CBBCViewModel {
        return createVM(this, CBBCViewModel::class.java)
    }

    companion object {
        @JvmStatic
        fun start(context: Context?, exchangeType: String?) {
            // With a null context, start does nothing.
            context ?: return
            val bundle = Bundle()
            bundle.putString("exchangeType", exchangeType)
            TranslucentStatusCommonActivity.TranslucentStatusActivityBuilder()
                .setBundle(bundle)
                .setTargetClass(CBBCFragment::class.java)
                .setTitleBar(false)
                .start3(context)
        }
    }
}
