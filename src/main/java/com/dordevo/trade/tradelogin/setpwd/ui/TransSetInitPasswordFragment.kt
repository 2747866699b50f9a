/*
 * Shows the notice for a user who has no initial trade password yet. It offers a cancel text,
 * which closes the host activity, and a set-password text, which opens ResetPasswordActivity. The
 * cancel flag goes in through newInstance arguments, is read in onAttach and is applied when the
 * view is built.
 */
package com.dordevo.trade.tradelogin.setpwd.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import trade.binding.SetPasswordBinding
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.trade.tradelogin.setpwd.vm.TransSetInitPasswordVM
import com.draledor.fragment.HsInitLoadFragment
import com.draledor.stock.ext.createVM

/**
 * 初始交易密码设置
 */
class TransSetInitPasswordFragment :
    HsInitLoadFragment<TransSetInitPasswordVM>() {

    companion object {
        /**
         * The flag is stored as a fragment argument, so it is still there when the system
         * recreates the fragment.
         */
        fun newInstance(showCancel: Boolean): TransSetInitPasswordFragment {
            val f = TransSetInitPasswordFragment()
            f.arguments = bundleOf(
                "showCancel" to showCancel,
            )
            return f
        }
    }

    private var showCancel = false
    private lateinit var binding: SetPasswordBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With no arguments bundle the flag defaults to true. A bundle without the key gives
        // false.
        showCancel = arguments?.getBoolean("showCancel") ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SetPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        binding.cancelText.isVisible = showCancel
        binding.cancelText.onMultiClickWithDefaults {
            // If the fragment is no longer attached, activity is null and the click does nothing.
            activity?.finish()
        }
        binding.setPasswordText.onMultiClickWithDefaults {
            ResetPasswordActivity.start(activity, 2)
        }
    }

    /**
     * The view model is created through createVM, with this fragment as its owner.
     */
    override fun initViewModel(): TransSetInitPasswordVM {
        return createVM(this, TransSetInitPasswordVM::class.java)
    }

}
