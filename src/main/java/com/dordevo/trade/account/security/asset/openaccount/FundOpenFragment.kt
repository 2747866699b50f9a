/*
 * Shows whether the user's fund-market account is open and lets them start opening one. When the
 * view becomes visible to the user, the visibility delegate calls onUserVisible, which queries the
 * FUND market open status in a coroutine and then sets the description, logo and button to match.
 * An account that is already open leaves this view unchanged and asks the parent
 * SecurityAssetFragment to refresh its pages instead. The binding is created in onCreateView and
 * the delegate is bound in onViewCreated, so the binding already exists when any status result
 * arrives.
 */
package com.dordevo.trade.account.security.asset.openaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding2.FundOpenFragmentBinding
import app.ui.click.SingleClickListener
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.openstatus.OpenStatusQuery
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.security.asset.SecurityAssetFragment
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.launch

class FundOpenFragment : HsLoadDataFragment() {

    override val viewModel: LoadDataVM by viewModels()
    override fun isLazyLoadEnabled(): Boolean = false

    private lateinit var binding : FundOpenFragmentBinding
    /**
     * Nullable because the delegate exists only between onViewCreated and onDestroyView, and each
     * new view gets its own delegate.
     */
    private var visibilityDelegate: FragmentUserVisibleDelegate? = null

    companion object {
        fun newInstance() = FundOpenFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 初始化 binding
        binding = FundOpenFragmentBinding.inflate(inflater, container, false)
        // The click listener is attached before the view is returned, so it is set on the binding
        // that was just inflated.
        initEvent()
        return binding.root
    }

    override fun onDestroyView() {
        // Unbinds before super.onDestroyView while viewLifecycleOwner is still available, and
        // clears the field so the old view's delegate is not kept.
        visibilityDelegate?.unbind(viewLifecycleOwner)
        visibilityDelegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty lambda means nothing happens when the fragment is hidden, and every visible
        // event, including the first, runs a fresh query.
        visibilityDelegate = FragmentUserVisibleDelegate(
            this,
            ::onUserVisible,
            {}
        ).also { it.bind(view, viewLifecycleOwner) }
    }


    private fun initEvent() {
        binding.btnOpen.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(view: View?) {
                // Opens the account-opening page from the host activity, passing the currency
                // "HKD".
                TransAccountManager.openAccountPage(activity, "HKD")
            }
        })
    }


    /**
     * A null status, or any value other than OPENED, REVIEWING or REJECTED, falls to the
     * not-opened branch.
     */
    private fun updateFundStatus(status: OpenStatusEnum?) {
        when (status) {
            OpenStatusEnum.OPENED -> {
                tryRefreshParentPager()
            }

            OpenStatusEnum.REVIEWING -> {
                binding.tvOpenDesc.text = ResourceUtils.getStringById(R.string.trade_app_10_20)
                binding.ivLogo.setImageResource(R.drawable.ic_reviewing_security_logo)
                // Only the reviewing state hides the button, so the other branches set it visible
                // again in case an earlier result hid it.
                binding.btnOpen.visibility=View.GONE
            }

            OpenStatusEnum.REJECTED -> {
                binding.tvOpenDesc.setText(R.string.trade_app_10_252)
                binding.ivLogo.setImageResource(R.drawable.ic_open_fail_logo)
                binding.btnOpen.setText(R.string.trade_app_10_250)
                binding.btnOpen.visibility=View.VISIBLE
            }

            else -> {
                binding.tvOpenDesc.text = ResourceUtils.getStringById(R.string.trade_app_10_78)
                binding.ivLogo.setImageResource(R.drawable.ic_account_not_open_logo)
                binding.btnOpen.setText(R.string.trade_app_10_79)
                binding.btnOpen.visibility=View.VISIBLE
            }
        }
    }


    /**
     * isFirstVisit is ignored, so every visible event triggers a refresh.
     */
    private fun onUserVisible(isFirstVisit: Boolean) {
        requestUpdateData()
    }

    /**
     * 请求更新数据
     */
    private fun requestUpdateData() {
        // Runs in the view lifecycle scope, so the query is cancelled when the view is destroyed
        // and does not update a binding that no longer exists.
        viewLifecycleOwner.lifecycleScope.launch {
            val status = OpenStatusQuery.querySingleMarketOpenStatus(ExchangeType.FUND)
            updateFundStatus(status)
        }
    }

    /**
     * 通知父Fragment刷新
     */
    private fun tryRefreshParentPager(){
        (parentFragment as? SecurityAssetFragment)?.refreshPositionPages()
    }
}
