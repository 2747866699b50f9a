/*
 * Shows one currency's coupon list as month header rows followed by coupon cards. The currency
 * code travels in arguments, and ViewModelFactory passes it to BondInterestPageVM. This fragment
 * observes the ViewModel's section list and feeds sectionAdapter. It appends each page during
 * load-more and replaces the whole list otherwise. The base HsLoadDataFragment receives the
 * loading view and the refresh layout through the two onAttach overrides.
 */
package com.dordevo.trade.account.security.asset.bondinterest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import binding2.BondInterestPageBinding
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.createVM
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 单币种券息列表页：以月份标题行 + 券息卡片的分段形式展示。
 *
 * 币种代码通过 arguments 中的 [ARG_CURRENCY_CODE] 传入，缺省时为空串。
 */
class BondInterestPageFragment : HsLoadDataFragment() {

    private lateinit var binding: BondInterestPageBinding

    /**
     * ViewModelFactory reads this, so arguments must be set before the ViewModel is first created,
     * as newInstance does.
     */
    private val currencyCode: String by lazy {
        arguments?.getString(ARG_CURRENCY_CODE).orEmpty()
    }

    override val viewModel: BondInterestPageVM by lazy {
        createVM(BondInterestPageVM::class.java, ViewModelFactory(this))
    }

    /** 券息分段列表 Adapter。 */
    private val sectionAdapter = BondInterestSectionAdapter()

    private fun initView() {
        binding.recyclerView.setHasFixedSize(true)
        // With no item animator, replaced or appended sections appear at once.
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.adapter = sectionAdapter
    }

    private fun observeSectionList() {
        viewModel.sectionListLD.observe(viewLifecycleOwner) {
            // The VM makes the same isLoadingMore check when it builds sections. An appended page
            // therefore continues the previous month without repeating its header.
            if (viewModel.isLoadingMore()) {
                sectionAdapter.addData(it)
            } else {
                sectionAdapter.setNewData(it)
            }
        }
    }

    override fun onAttachLoadStatusView(): LoadingStatusView = binding.loadingStatusView
    override fun onAttachRefreshLayout(): SmartRefreshLayout = binding.refreshLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BondInterestPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        observeSectionList()
    }

    class ViewModelFactory(private val fragment: BondInterestPageFragment) :
        ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this cast holds only when BondInterestPageVM is the class
            // requested.
            return BondInterestPageVM(fragment.currencyCode) as T
        }
    }

    companion object {
        /**
         * This one key is shared by newInstance and currencyCode.
         */
        internal const val ARG_CURRENCY_CODE = "currency_code"

        fun newInstance(currencyCode: String): BondInterestPageFragment {
            return BondInterestPageFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CURRENCY_CODE, currencyCode)
                }
            }
        }
    }
}
