/*
 * Shows the futures screen for an account that is not yet open, and checks the futures market's
 * open status each time the view becomes visible to the user. onViewCreated binds a
 * FragmentUserVisibleDelegate that calls handleUserVisible, and onDestroyView unbinds it. Each
 * visibility callback runs the status query in the view's lifecycle scope and passes the result to
 * updateOpenStatusView, which sets the icon, description and open button.
 */
package com.dordevo.trade.account.futures

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope

import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.openstatus.OpenStatusQuery
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.fragment.mvvmloaddata.LoadDataVM

import binding2.FuturesOpenFragmentBinding

import kotlinx.coroutines.launch

/**
 * 期货 - 未开户
 */
class FuturesOpenFragment : HsLoadDataFragment() {
    companion object {

        fun newInstance(): FuturesOpenFragment {
            return FuturesOpenFragment()
        }
    }

    override val viewModel: LoadDataVM by viewModels()
    private lateinit var mBinding: FuturesOpenFragmentBinding

    private var visibilityDelegate: FragmentUserVisibleDelegate? = null

    /**
     * Preloading is turned off here, so the status is loaded by the visibility callback instead.
     */
    override fun isPreloadEnabled(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FuturesOpenFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroyView() {
        // Unbinds with the same view lifecycle owner used in bind, then drops the reference so a
        // recreated view gets a new delegate.
        visibilityDelegate?.unbind(viewLifecycleOwner)
        visibilityDelegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second callback is empty, so only handleUserVisible does any work.
        visibilityDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            {}
        ).also { it.bind(view, viewLifecycleOwner) }
    }

    /**
     * isFirstVisible is ignored, so every visible event runs a new query; the view-lifecycle scope
     * cancels it once the view is destroyed.
     */
    private fun handleUserVisible(isFirstVisible: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            val queryOpenStatus = OpenStatusQuery.querySingleMarketOpenStatus(ExchangeType.FUTURE)
            updateOpenStatusView(queryOpenStatus)
        }
    }

    /**
     * Only REVIEWING selects the review layout; null or any other status shows the open-account
     * prompt.
     */
    private fun updateOpenStatusView(openStatus: OpenStatusEnum?) {
        if (openStatus == OpenStatusEnum.REVIEWING) {
            // 当前已申请开户，审核中
            mBinding.tvDescription.text = R.string.trade_app_10_20.toResStr()
            mBinding.ivIcon.setImageResource(R.drawable.ic_reviewing_security_logo)
            mBinding.btnOpen.visibility = View.GONE
        } else {
            // 当前未开户
            mBinding.ivIcon.setImageResource(R.drawable.ic_account_not_open_logo)
            mBinding.tvDescription.text =  R.string.trade_app_10_22.toResStr()
            mBinding.btnOpen.text = R.string.trade_app_10_251.toResStr()
            mBinding.btnOpen.visibility = View.VISIBLE
            mBinding.btnOpen.setOnClickListener {
                // The click does nothing if the fragment has no context at that moment.
                context?.let { ctx -> TransAccountManager.openFuturesAccount(ctx) }
            }
        }
    }
}
