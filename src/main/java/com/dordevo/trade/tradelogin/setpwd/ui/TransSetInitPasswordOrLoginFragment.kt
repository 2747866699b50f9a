/*
 * Picks, at runtime, which child goes into its container: the trade login page or the
 * initial-password notice. The choice comes from asking the trade provider whether the initial
 * trade password has been set. The target intent and the back-button flag come from the arguments
 * and are passed on to whichever child is shown. While the view exists the fragment listens on the
 * default EventBus, and each LoginEvent runs the query again and replaces the child.
 */
package com.dordevo.trade.tradelogin.setpwd.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import trade.binding.InitPasswordLoginBinding
import app.bus.LoginEvent
import com.dordevo.trade.R
import com.dordevo.trade.tradelogin.login.ui.TradeLoginFragment
import com.draledor.fragment.LazyFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import base.presenter.Presenter
import router.ProviderHub

/**
 * 初始化设置密码还是未设置交易密码页面
 */
class TransSetInitPasswordOrLoginFragment : LazyFragment<Presenter<*>>() {

    companion object {
        fun newInstance(target: Intent?, showBackBtn: Boolean): TransSetInitPasswordOrLoginFragment {
            val f = TransSetInitPasswordOrLoginFragment()
            f.arguments = bundleOf(
                "target" to target,
                "show_back" to showBackBtn,
            )
            return f
        }
    }

    private lateinit var binding: InitPasswordLoginBinding
    private var target: Intent? = null
    private var showBackBtn = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // target may be null; it is handed to TradeLoginFragment as given.
        target = arguments?.getParcelable("target")
        // The flag defaults to true both when the key is missing and when there are no arguments.
        showBackBtn = arguments?.getBoolean("show_back", true) ?: true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registering here and unregistering in onDestroyView ties the LoginEvent subscription to
        // the view's lifetime.
        EventBus.getDefault().register(this)
        binding = InitPasswordLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The query is tied to viewLifecycleOwner. A true result shows the login page, and false
        // shows the initial-password notice.
        ProviderHub.getTradeProvider().querySetInitTradePassword(viewLifecycleOwner, null, false){ isSet ->
            val containerId = R.id.container
            val fm = childFragmentManager
            fm.beginTransaction().apply {
                if (isSet) {
                    // replace swaps out whatever child is there, so repeated queries never stack
                    // fragments. The tags identify each child.
                    replace(containerId, TradeLoginFragment.newInstance(target, showBackBtn, true), "transLogin")
                } else {
                    // The back-button flag becomes the notice's showCancel, so hiding the back
                    // button also hides its cancel text.
                    replace(containerId, TransSetInitPasswordFragment.newInstance(showBackBtn), "transSetInitPassword")
                }
            }.commitAllowingStateLoss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LoginEvent) {
        // A login event can change whether the password is set, so the query runs again and the
        // child is rebuilt.
        initView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }
}
