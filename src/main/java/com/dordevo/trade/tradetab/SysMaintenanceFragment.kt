/*
 * Shows a maintenance message for one account type. newInstance stores the type's tag in the
 * arguments, and onViewCreated reads it back. It then watches the matching SysMaintenanceManager
 * flow with observeSticky, tied to the view lifecycle, and writes each tip into messageTextView. A
 * missing or unknown tag falls back to the trade-login suspension flow. mBinding is set only in
 * onCreateView, so that must run before onViewCreated.
 */
package com.dordevo.trade.tradetab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.flow.observeSticky
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.draledor.common.tools.StatusBarUtils
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setMargins

import base.presenter.Presenter

import trade.binding.SystemMaintenanceFragmentBinding

class SysMaintenanceFragment: LazyFragment<Presenter<*>>() {
    private lateinit var mBinding: SystemMaintenanceFragmentBinding

    companion object {
        /**
         * Only the tag string is stored, and onViewCreated compares it with the known tags.
         */
        fun configBundle(accountType: AccountType) = bundleOf(
            "KEY_ACCOUNT_TYPE" to accountType.tag
        )

        /**
         * A null account type leaves arguments unset, which sends onViewCreated to the else
         * branch.
         */
        fun newInstance(accountType: AccountType?): SysMaintenanceFragment {
            return SysMaintenanceFragment().apply {
                if (accountType != null) {
                    arguments = configBundle(accountType)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = SystemMaintenanceFragmentBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val accountTypeTag = arguments?.getString("KEY_ACCOUNT_TYPE")
        when (accountTypeTag) {
            AccountType.SECURITY.tag -> {
                SysMaintenanceManager.securitySysMaintenanceFlow
                    .observeSticky(viewLifecycleOwner) {
                        // A null second element sets the text to null and clears the message.
                        mBinding.messageTextView.text = it.second?.getTipForLanguage()
                    }
            }

            AccountType.FUTURES.tag -> {
                SysMaintenanceManager.futureSysMaintenanceFlow
                    .observeSticky(viewLifecycleOwner) {
                        mBinding.messageTextView.text = it.second?.getTipForLanguage()
                    }
            }

            AccountType.CRYPTO.tag -> {
                SysMaintenanceManager.cryptocurrencySysMaintenanceFlow
                    .observeSticky(viewLifecycleOwner) {
                        mBinding.messageTextView.text = it.second?.getTipForLanguage()
                    }
            }

            else -> {
                // The top margin is the status bar height plus 84dp in pixels: a 63px status bar
                // on a density-3 screen gives 63 + 252 = 315px.
                mBinding.imageView.setMargins(
                    top = StatusBarUtils.getStatusBarHeight(activity) + 84.dpToPxInt()
                )

                // This flow is also used when no tag was passed.
                SysMaintenanceManager.tradeLoginSuspendSysMaintenanceFlow
                    .observeSticky(viewLifecycleOwner) {
                        mBinding.messageTextView.text = it.second?.getTipForLanguage()
                    }
            }
        }
    }
}
