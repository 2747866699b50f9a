/*
 * Hosts the bond account screen. When its view is created it inflates the layout, pads it for the
 * status bar, sets the title bar's left action, and puts a BondAccountContainerFragment into the
 * container with this fragment's arguments. newInstance builds those arguments from a currency
 * type. The companion helpers switch the trade container to the bond account tab or the bond order
 * tab.
 */
package com.dordevo.trade.bond.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.trade.fund.CurrencyTypes
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import com.dordevo.trade.R
import com.dordevo.trade.tradetab.TradeContainerFragment
import com.draledor.base.view.IView
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.LazyFragment
import trade.binding.TsBondMainFragmentBinding

class BondMainFragment2: LazyFragment<Presenter<IView?>>() {
    private lateinit var mBinding: TsBondMainFragmentBinding

    private fun initChildFragment() {
        mBinding.titleBar.setLeftViewOnclickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View) {
                TradeContainerFragment.jumpToPage(1)
            }
        })

        val transaction = childFragmentManager.beginTransaction()

        val accountFragment: Fragment = BondAccountContainerFragment()
        // The child always receives a non-null arguments Bundle, which is empty when this fragment
        // was created without one.
        if (arguments != null) {
            accountFragment.arguments = arguments
        } else {
            accountFragment.arguments = Bundle()
        }
        transaction.replace(R.id.container, accountFragment)

        // This commits even after state has been saved, so no exception is thrown; the placement
        // may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = TsBondMainFragmentBinding.inflate(inflater, container, false)
        StatusBarUtils.adjustForStatusBar(mBinding.root)
        // This must run after mBinding is assigned, because it reads titleBar from it.
        initChildFragment()
        return mBinding.root
    }

    companion object {
        fun openAccountTab() {
            // The two helpers differ only in the second argument, which picks the tab.
            TradeContainerFragment.jumpToFundAndBond(6, 0, 0)
        }
        fun openOrderTab() {
            TradeContainerFragment.jumpToFundAndBond(6, 1, 0)
        }
        // 1 opens the USD account, any other value the HKD account
        @JvmStatic
        fun newInstance(currencyType: Int): BondMainFragment2 {
            return BondMainFragment2().apply {
                arguments = if (currencyType == 1) CurrencyTypes.buildArgs(1, "USD") else CurrencyTypes.buildArgs(1, "HKD")
            }
        }
    }
}
