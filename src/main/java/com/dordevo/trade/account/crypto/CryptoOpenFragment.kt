/*
 * Shows a crypto-opening screen whose single button passes the host activity to
 * TransAccountManager.checkCryptoAccount. The binding is inflated in onCreateView, and
 * onViewCreated then wires the click listener, so the listener depends on that order.
 */
package com.dordevo.trade.account.crypto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import binding2.CryptoOpenBinding
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment

@Instrumented
class CryptoOpenFragment : LazyFragment<Presenter<IView>>() {

    /**
     * Assigned in onCreateView; reading it earlier throws an UninitializedPropertyAccessException.
     */
    private lateinit var mBinding: CryptoOpenBinding

    companion object {
        fun newInstance(): CryptoOpenFragment = CryptoOpenFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = CryptoOpenBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListener()
    }

    private fun bindClickListener() {
        mBinding.btnOpenCrypto.setOnClickListener {
            openTransAccount()
        }
    }

    private fun openTransAccount() {
        // If the fragment is detached when clicked, activity is null and the click does nothing.
        val activity = this.activity ?: return
        TransAccountManager.checkCryptoAccount(activity)
    }
}
