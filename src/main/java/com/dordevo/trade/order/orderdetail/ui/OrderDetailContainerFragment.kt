/*
 * Hosts an order detail screen and chooses which detail page to show from its arguments. For as
 * long as the view exists, the view model's pageBuilder flow is collected, and each emission goes
 * to PageCollector, which swaps the child page into the container. parseTargetPage runs once when
 * the view is created and again whenever an EnabledFlag event with isEnabled true arrives. The
 * start helper opens the screen inside TransCommonActivity without a title bar, and only when
 * loginOrRedirect allows it.
 */
package com.dordevo.trade.order.orderdetail.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import trade.binding.OrderDetailContainerBinding
import com.dordevo.trade.common.baseactivity.TransCommonActivity
import com.dordevo.trade.order.orderdetail.vm.OrderDetailContainerVM
import com.dordevo.trade.tradelogin.login.vm.TransLoginManager
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import app.bus.event.EnabledFlag
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OrderDetailContainerFragment : HsLoadDataFragment() {
    /**
     * Internal so PageCollector can read the container view id; it is only set once onCreateView
     * has run.
     */
    internal lateinit var mBinding: OrderDetailContainerBinding
    override val viewModel by viewModels<OrderDetailContainerVM>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = OrderDetailContainerBinding.inflate(inflater, container, false)
        // Registration here pairs with unregistering in onDestroyView, so events arrive only while
        // a view exists.
        EventBus.getDefault().register(this)
        return mBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTransLoginChange(bus: EnabledFlag) {
        // A disabled flag is ignored, so only an enabling event makes the target page get parsed
        // again from the same arguments.
        if (bus.isEnabled) {
            viewModel.parseTargetPage(arguments)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The collection is tied to the view lifecycle, so it is cancelled with the view and
        // starts again when a new view is created.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.pageBuilder.collect(PageCollector(this@OrderDetailContainerFragment))
        }
        viewModel.parseTargetPage(arguments)
    }

    companion object {
        fun start(context: Context?, bundle: Bundle) {
            // A null context makes start do nothing.
            context ?: return
            val intent = TransCommonActivity.TransCommonConfigBuilder()
                .setTargetClass(OrderDetailContainerFragment::class.java)
                .setBundle(bundle)
                .setTitleBar(false)
                .createIntent(context)
            // The activity is launched only when loginOrRedirect returns true.
            if (TransLoginManager.loginOrRedirect(context, intent)) {
                context.startActivity(intent)
            }
        }
    }
}
