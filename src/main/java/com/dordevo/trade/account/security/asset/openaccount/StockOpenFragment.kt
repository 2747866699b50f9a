/*
 * Shows the account-opening state for one market, picked by an integer type passed in arguments:
 * not opened, under review, or rejected. Once the account is opened, it asks the parent asset
 * fragment to refresh instead. onAttach reads the type and registers for EventBus. onCreateView
 * wires the open button. onViewCreated binds a visibility delegate, and each time the page becomes
 * visible it calls refreshOpenStatus. Matching status-change events and the US opening flow's
 * callback also trigger that refresh, which queries the status and redraws the binding.
 */
package com.dordevo.trade.account.security.asset.openaccount

import trade.account.FlagPair
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding2.StockOpenAccountFragmentBinding
import app.ui.click.SingleClickListener
import com.hs.kmp.baselib.logger.HSKLog
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.trade.account.openstatus.OpenStatusQuery
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.security.asset.SecurityAssetFragment
import com.dordevo.trade.common.manager.TransAccountManager
import com.draledor.common.tools.StockCodeUtils
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.launch
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 证券开户状态页
 * 按开户状态显示未开户、审核中、开户失败界面，已开户时通知父Fragment
 */
class StockOpenFragment : HsLoadDataFragment() {
    /**
     * The lazy viewModels holder is created once per fragment, and the overridden viewModel
     * property hands its value to the base fragment.
     */
    private val viewModelLazy = viewModels<LoadDataVM>()
    override val viewModel: LoadDataVM
        get() = viewModelLazy.value
    private lateinit var binding: StockOpenAccountFragmentBinding
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    // 20000:美股(ExchangeType.US) 30000:ExchangeType.A
    private var dataType: Int = 0

    // 创建时传入数据类型,以显示不同市场的开户界面
    companion object {
        /**
         * Stores the type under "data_type", the key onAttach reads back, so a recreated fragment
         * gets the same market from its restored arguments.
         */
        fun newInstance(stockType: Int): StockOpenFragment {
            val args = Bundle()
            val fragment = StockOpenFragment()
            args.putInt("data_type", stockType)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * isFirstVisible is ignored, so every time the page becomes visible the status is queried
     * again.
     */
    private fun handleUserVisible(isFirstVisible: Boolean) {
        refreshOpenStatus()
    }

    private fun openTransAccount() {
        TransAccountManager.openAShareAccount(activity)
    }

    private fun openUSAccount() {
        // The flow reports a Boolean; only true leads to a refresh, and only while the page is
        // live.
        TransAccountManager.showOpenUSAccount(activity) { requestRefreshIfLive(it) }
    }

    /**
     * 已开户时通知父Fragment刷新
     */
    private fun notifyParentAssetFragment() {
        (parentFragment as? SecurityAssetFragment)?.refreshPositionPages()
    }

    /**
     * 页面存活且回调结果为true时刷新开户状态
     */
    private fun requestRefreshIfLive(immediate: Boolean) {
        // isLive comes from the base fragment; if it is false, or if the callback passed false,
        // nothing is queried.
        if (!isLive() || !immediate) return
        refreshOpenStatus()
    }

    /**
     * 实际执行开户状态查询与UI刷新逻辑
     */
    private fun refreshOpenStatus() {
        // Launching in the view lifecycle scope cancels the query when the view is destroyed.
        // Reading viewLifecycleOwner needs a view to exist, which is why the event handler checks
        // view first.
        viewLifecycleOwner.lifecycleScope.launch {
            // Any type that is neither a US nor a third-market type returns before querying,
            // leaving the UI as it is.
            val exchangeType = when {
                StockCodeUtils.isUsMarket(dataType) -> ExchangeType.US
                StockCodeUtils.isThirdMarket(dataType) -> ExchangeType.A
                else -> return@launch
            }
            val openStatus = OpenStatusQuery.querySingleMarketOpenStatus(exchangeType)

            // The branches match the literals 30000 and 20000; a type that passed the market
            // checks above but equals neither gets no UI update.
            when (dataType) {
                30000 -> when (openStatus) {
                    // The page's own views are left unchanged; the parent decides what to show for
                    // an opened account.
                    OpenStatusEnum.OPENED -> {
                        // 已开户,通知父Fragment刷新
                        notifyParentAssetFragment()
                    }
                    // The button is both disabled and hidden, so its text is left as it was.
                    OpenStatusEnum.REVIEWING -> {
                        // 开户审核中
                        binding.ivLogo.setImageResource(R.drawable.ic_reviewing_security_logo)
                        binding.tvOpenDesc.setText(R.string.trade_app_10_20)
                        binding.btnOpen.isEnabled = false
                        binding.btnOpen.isVisible = false
                    }
                    // Rejection shows a failure logo and message, and restores the button with
                    // different text so the user can try again.
                    OpenStatusEnum.REJECTED -> {
                        // 开户失败
                        binding.ivLogo.setImageResource(R.drawable.ic_open_fail_logo)
                        binding.tvOpenDesc.setText(R.string.trade_app_10_252)
                        binding.btnOpen.setText(R.string.trade_app_10_250)
                        binding.btnOpen.isEnabled = true
                        binding.btnOpen.isVisible = true
                    }
                    else -> {
                        // 其他状态均走未开户UI
                        binding.ivLogo.setImageResource(R.drawable.ic_account_not_open_logo)
                        binding.tvOpenDesc.setText(R.string.trade_app_10_78)
                        binding.btnOpen.setText(R.string.trade_app_10_79)
                        binding.btnOpen.isEnabled = true
                        binding.btnOpen.isVisible = true
                    }
                }
                // The US branch has no REJECTED case, so a rejected US application shows the
                // not-opened screen.
                20000 -> when (openStatus) {
                    OpenStatusEnum.OPENED -> {
                        // 美股已开户,通知父Fragment刷新
                        notifyParentAssetFragment()
                    }
                    OpenStatusEnum.REVIEWING -> {
                        // 美股开户审核中
                        binding.ivLogo.setImageResource(R.drawable.ic_reviewing_security_logo)
                        binding.tvOpenDesc.setText(R.string.trade_app_10_20)
                        binding.btnOpen.isEnabled = false
                        binding.btnOpen.isVisible = false
                    }
                    else -> {
                        // 其他状态(包括开户失败)均走未开户UI
                        binding.ivLogo.setImageResource(R.drawable.ic_account_not_open_logo)
                        binding.tvOpenDesc.setText(R.string.trade_app_10_78)
                        binding.btnOpen.setText(R.string.trade_app_10_79)
                        binding.btnOpen.isEnabled = true
                        binding.btnOpen.isVisible = true
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        EventBus.getDefault().register(this)
        // Without arguments the type is 0, which matches no market, so refreshOpenStatus exits
        // early.
        dataType = arguments?.getInt("data_type") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = StockOpenAccountFragmentBinding.inflate(inflater, container, false)

        // Any type other than 20000, including 0, starts the A-share opening flow.
        binding.btnOpen.setOnClickListener(object : SingleClickListener() {
            override fun onMultiClick(v: View?) {
                if (dataType == 20000) {
                    openUSAccount()
                } else {
                    openTransAccount()
                }
            }
        })

        return binding.root
    }

    /**
     * Unbinds before super, while viewLifecycleOwner is still available, mirroring the bind in
     * onViewCreated.
     */
    override fun onDestroyView() {
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
    }

    /**
     * Unregisters here to pair with the registration in onAttach, so each attach holds one
     * subscription.
     */
    override fun onDetach() {
        EventBus.getDefault().unregister(this)
        super.onDetach()
    }

    /**
     * Delivered on the main thread, so the refresh it starts can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenAccountStatusChanged(event: FlagPair) {
        // 只有当前页签对应的开户状态变化才需要刷新
        if (event.count == dataType) {
            // Events that arrive with no view, such as before onCreateView or after onDestroyView,
            // are dropped, because refreshOpenStatus would read viewLifecycleOwner.
            if (event.isEnabled && view != null) {
                Logger.debug(StockOpenFragment::class.java.simpleName, "onOpenAccountStatusChanged---$dataType")
                refreshOpenStatus()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fragment 可见性与生命周期绑定
        val delegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            { },
        )
        // Bound to the view lifecycle, so visibility callbacks stop when the view goes away;
        // onDestroyView also unbinds explicitly.
        delegate.bind(view, viewLifecycleOwner)
        userVisibleDelegate = delegate

        HSKLog.d("TradeContainerFragment", "onViewCreated")
    }
}
