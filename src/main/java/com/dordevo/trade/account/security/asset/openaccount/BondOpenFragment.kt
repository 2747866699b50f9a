/*
 * Shows the bond account opening state inside the security asset screen and lets the user start
 * opening an account. Each time the page becomes visible, the delegate bound in onViewCreated
 * triggers an open status query on the view's lifecycle scope. An opened account makes the parent
 * asset fragment reload its position pages. Any other result, null included, shows the not-opened
 * prompt and button. After the opening flow reports step 4, the status is queried again.
 */
package com.dordevo.trade.account.security.asset.openaccount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import base.presenter.Presenter
import app.ui.click.SingleClickListener
import binding2.BondOpenBinding
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.openstatus.OpenStatusQuery
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.security.asset.SecurityAssetFragment
import com.dordevo.trade.bond.helper.BondAccountHelper
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.LazyFragment
import kotlinx.coroutines.launch

class BondOpenFragment : LazyFragment<Presenter<IView>>() {
    companion object {
        fun newInstance(): BondOpenFragment = BondOpenFragment()
    }

    private lateinit var binding: BondOpenBinding
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    /**
     * The opened branch leaves this view's widgets as they are and only asks the parent to refresh
     * its position pages.
     */
    private fun showOpenStatus(openStatus: OpenStatusEnum?) {
        when (openStatus) {
            OpenStatusEnum.OPENED -> {
                refreshParentAsset()
            }
            else -> {
                binding.tvOpenDesc.setText(ResourceUtils.getStringById(R.string.trade_app_10_78))
                binding.ivLogo.setImageResource(R.drawable.ic_account_not_open_logo)
                binding.btnOpen.setText(R.string.trade_app_10_79)
                binding.btnOpen.visibility = View.VISIBLE
            }
        }
    }

    private fun openAccount() {
        BondAccountHelper.checkAccountSteps(context, false) {
            // Only a callback value of 4 re-queries the status, and other values leave the screen
            // unchanged.
            if (it == 4) {
                refreshBondStatus()
            }
        }
    }

    private fun handleUserVisible(isFirstVisible: Boolean) {
        refreshBondStatus()
    }

    /**
     * Does nothing when this fragment is not hosted by a SecurityAssetFragment.
     */
    private fun refreshParentAsset() {
        (parentFragment as? SecurityAssetFragment)?.refreshPositionPages()
    }

    private fun refreshBondStatus() {
        // The scope is tied to the view lifecycle, so a query still running when the view is
        // destroyed is cancelled before it updates the views.
        viewLifecycleOwner.lifecycleScope.launch {
            val openStatus = OpenStatusQuery.querySingleMarketOpenStatus(ExchangeType.BOND)
            showOpenStatus(openStatus)
        }
    }

    private fun initView() {
        binding.btnOpen.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                openAccount()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = BondOpenBinding.inflate(inflater, container, false)
        initView()
        return binding.root
    }

    override fun onDestroyView() {
        // Unbinds with viewLifecycleOwner before super.onDestroyView, while that owner is still
        // available.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userVisibleDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            {},
        ).also { delegate ->
            delegate.bind(view, viewLifecycleOwner)
        }
    }
}
