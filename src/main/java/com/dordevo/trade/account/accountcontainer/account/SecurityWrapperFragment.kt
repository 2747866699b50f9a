/*
 * Shows either a maintenance screen or the security account screen in one child container, chosen
 * by the security maintenance flow. onCreate reads the account number and suffix from the
 * arguments that newInstance builds. onViewCreated binds a visibility delegate that refreshes
 * remote config on the IO dispatcher, then collects the maintenance flow in the view lifecycle
 * scope. switchContent remembers the shown state, so repeated values do not rebuild the child, and
 * onDestroyView unbinds the delegate.
 */
package com.dordevo.trade.account.accountcontainer.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.security.SecurityAccountFragment
import com.dordevo.trade.tradetab.SysMaintenanceFragment
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class SecurityWrapperFragment : HsLoadDataFragment() {

    // 状态枚举，表示当前显示的内容
    private enum class State {
        NONE, MAINTENANCE, ACCOUNT
    }

    /**
     * Starts as NONE, so the first flow value, true or false, always differs from it and triggers
     * a replace.
     */
    private var currentState = State.NONE
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null
    override val viewModel by viewModels<LoadDataVM>()
    /**
     * Stays empty when arguments are missing or lack the key, and is passed on to
     * SecurityAccountFragment unchanged.
     */
    private var accountNo: String = ""
    private var accountNoSuffix: String = ""

    // 可见时刷新远程配置
    private fun handleUserVisible(isFirstVisible: Boolean) {
        // Runs in the view lifecycle scope, so pending updates are cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            RemoteConfigService.updateServiceDegradeConfig()
            RemoteConfigService.updateStockTradeSuspendConfig()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            accountNo = it.getString(ARG_ACCOUNT_NO, "")
            accountNoSuffix = it.getString(ARG_ACCOUNT_NO_SUFFIX, "")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.trade_fragment_account_wrapper, container, false)
    }

    override fun onDestroyView() {
        // viewLifecycleOwner is still available here because this runs before super.onDestroyView.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userVisibleDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            { }
        )
        userVisibleDelegate?.bind(view, viewLifecycleOwner)

        // Only the first element of each emitted pair is read, and collection stops with the view
        // lifecycle scope.
        SysMaintenanceManager.securitySysMaintenanceFlow
            .onEach { maintenanceState ->
                val isMaintenance = maintenanceState.first
                switchContent(isMaintenance)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun switchContent(isMaintenance: Boolean) {
        // For example, emissions of true, false, false give MAINTENANCE, then ACCOUNT with a
        // replace, and then an early return with no transaction.
        val targetState = if (isMaintenance) State.MAINTENANCE else State.ACCOUNT

        // 避免重复执行相同状态的切换
        if (targetState == currentState) return
        currentState = targetState

        val targetFragment = if (isMaintenance) {
            SysMaintenanceFragment.newInstance(AccountType.SECURITY)
        } else {
            SecurityAccountFragment.newInstance(accountNo, accountNoSuffix)
        }

        // replace drops whatever child currently sits in wrapperContainer, and
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.wrapperContainer, targetFragment)
            .commitAllowingStateLoss()
    }
    companion object {
        private const val ARG_ACCOUNT_NO = "arg_account_no"
        private const val ARG_ACCOUNT_NO_SUFFIX = "arg_account_no_suffix"

        /**
         * 创建 SecurityWrapperFragment 实例
         */
        fun newInstance(accountNo: String, accountNoSuffix: String): SecurityWrapperFragment {
            // Values are kept in the arguments bundle, so onCreate can read them back when the
            // fragment is recreated.
            return SecurityWrapperFragment().apply {
                arguments = bundleOf(
                    ARG_ACCOUNT_NO to accountNo,
                    ARG_ACCOUNT_NO_SUFFIX to accountNoSuffix
                )
            }
        }
    }
}
