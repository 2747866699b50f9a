/*
 * Hosts one child page in the wrapper container and swaps it among a maintenance page, an
 * account-opening page and an account page. The account number, suffix and initial opened flag
 * come from arguments built by newInstance. Once the view exists, a maintenance flow and an
 * open-status query run each time the page becomes visible; both update the shared flags and call
 * switchContent. switchContent is the only place that picks and replaces the child.
 */
package com.dordevo.trade.account.accountcontainer.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.hs.kmp.trade.account.openstatus.OpenStatusQuery
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.crypto.CryptoAccountFragment
import com.dordevo.trade.account.crypto.CryptoOpenFragment
import com.dordevo.trade.tradetab.SysMaintenanceFragment
import com.draledor.fragment.LazyFragment
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 币圈入口容器：
 * - 系统维护中 -> 显示维护页
 * - 非维护：未开通 -> CryptoOpenFragment；已开通 -> CryptoAccountFragment（带账号信息）
 * - 页面对用户可见时刷新币圈交易暂停配置并重新查询开通状态
 */
@Instrumented
class CryptoWrapperFragment : HsLoadDataFragment() {

    /**
     * Created in onViewCreated and unbound in onDestroyView, so it lives only as long as the view.
     */
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    override val viewModel by viewModels<LoadDataVM>()

    private var maintenance = false
    /**
     * Starts from the arguments and is overwritten by every successful open-status query.
     */
    internal var opened = false

    private var accountNo: String = ""
    private var accountNoSuffix: String = ""

    /**
     * NONE means no child has been added yet, so the first switchContent call always commits a
     * fragment.
     */
    private var state = State.NONE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there are no arguments, the empty-string and false defaults stay in place.
        arguments?.let { args ->
            accountNo = args.getString(ARGS_ACCOUNT_NO, "")
            accountNoSuffix = args.getString(ARGS_ACCOUNT_NO_SUFFIX, "")
            opened = args.getBoolean(ARG_OPENED, false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.trade_fragment_account_wrapper, container, false)


    override fun onDestroyView() {
        // Unbinds from the same view lifecycle owner it was bound to, then drops the reference so
        // a later view binds a new delegate.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userVisibleDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            ::unitCallback,
        )
        userVisibleDelegate?.bind(view, viewLifecycleOwner)
        // Collected in the view lifecycle scope, so collection ends with the view; the pair's
        // first value is the maintenance flag.
        SysMaintenanceManager.cryptocurrencySysMaintenanceFlow.onEach {
            maintenance = it.first
            switchContent()
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    internal fun handleUserVisible(isFirstVisible: Boolean) {
        // Runs the network work off the main thread; the config refresh finishes before the
        // open-status query starts.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            RemoteConfigService.updateCryptoTradeSuspendConfig()
            try {
                val isOpened =
                    OpenStatusQuery.querySingleMarketOpenStatus(ExchangeType.CRYPTO_HBL) == OpenStatusEnum.OPENED
                // Flags and the fragment transaction are changed on the main thread.
                withContext(Dispatchers.Main) {
                    opened = isOpened
                    switchContent()
                }
            } catch (e: Exception) {
                // 查询失败时保持当前页面不变
            }
        }
    }

    /**
     * No-op passed as the delegate's second callback.
     */
    private fun unitCallback() = Unit

    private fun switchContent() {
        // Maintenance takes precedence: maintenance true and opened true gives MAINTENANCE, and
        // once maintenance turns false the same flags give ACCOUNT.
        val target = when {
            maintenance -> State.MAINTENANCE
            !opened -> State.NOT_OPENED
            else -> State.ACCOUNT
        }
        // Repeated flow emissions or visibility queries with an unchanged result keep the current
        // child instead of recreating it.
        if (target == state) return
        state = target

        val fragment: LazyFragment<*> = when (target) {
            State.MAINTENANCE -> SysMaintenanceFragment.newInstance(AccountType.CRYPTO)
            State.NOT_OPENED -> CryptoOpenFragment.newInstance()
            State.ACCOUNT -> CryptoAccountFragment.newInstance(accountNo, accountNoSuffix, opened)
            else -> return
        }
        // commitAllowingStateLoss lets the swap go through even after the state has been saved, at
        // the cost of losing it on restore.
        childFragmentManager.beginTransaction()
            .replace(R.id.wrapperContainer, fragment)
            .commitAllowingStateLoss()
    }


    private enum class State {
        NONE,
        MAINTENANCE,
        NOT_OPENED,
        ACCOUNT,
    }

    companion object {
        private const val ARGS_ACCOUNT_NO = "arg_account_no"
        private const val ARGS_ACCOUNT_NO_SUFFIX = "arg_account_no_suffix"
        private const val ARG_OPENED = "arg_is_opened"

        /**
         * Stores the values under the keys that onCreate reads back.
         */
        fun newInstance(
            accountNo: String,
            accountNoSuffix: String,
            isOpened: Boolean
        ): CryptoWrapperFragment {
            return CryptoWrapperFragment().apply {
                arguments = bundleOf(
                    ARGS_ACCOUNT_NO to accountNo,
                    ARGS_ACCOUNT_NO_SUFFIX to accountNoSuffix,
                    ARG_OPENED to isOpened,
                )
            }
        }
    }
}
