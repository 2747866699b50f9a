/*
 * Shows one of three child screens for the futures account area: a maintenance screen, an
 * account-opening screen or the account screen. Maintenance takes priority, then the futures open
 * status. onCreate seeds the account number, suffix and opened flag from the arguments.
 * onViewCreated binds a visibility delegate that re-queries open status whenever the screen
 * becomes visible, and it also collects the futures maintenance flow. Both paths update a flag on
 * the main thread and call refreshContent, which swaps the child fragment only when the resulting
 * state changes.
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
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.constant.ExchangeType
import com.hs.kmp.biz.remoteConfig.RemoteConfigService
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.hs.kmp.trade.account.openstatus.OpenStatusQuery
import com.hs.kmp.trade.account.openstatus.domain.model.OpenStatusEnum
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.R
import com.dordevo.trade.account.futures.FuturesAccountFragment
import com.dordevo.trade.account.futures.FuturesOpenFragment
import com.dordevo.trade.tradetab.SysMaintenanceFragment
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.fragment.mvvmloaddata.LoadDataVM
import java.util.Objects
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@Instrumented
class FuturesWrapperFragment : HsLoadDataFragment() {

    /**
     * Starts from the arguments, then is overwritten by each open-status query result.
     */
    private var isOpened = false
    /**
     * Set only from the maintenance flow; while true it hides both other screens regardless of
     * isOpened.
     */
    private var isMaintenance = false
    private var accountNo: String = ""
    private var accountNoSuffix: String = ""
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    private enum class State { NONE, MAINTENANCE, NOT_OPENED, ACCOUNT }
    /**
     * Last state shown; because refreshContent never computes NONE, the first refresh always
     * commits a child fragment.
     */
    private var state = State.NONE

    private fun handleUserVisible(isFirstVisible: Boolean) {
        // Runs the remote config update and open-status query on IO inside the view lifecycle
        // scope, so the work is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            RemoteConfigService.updateFutureTradeSuspendConfig()
            try {
                val openStatus =
                    OpenStatusQuery.querySingleMarketOpenStatus(ExchangeType.FUTURE)
                val opened = openStatus == OpenStatusEnum.OPENED
                // Flags and the child fragment manager are only touched on the main thread, where
                // the maintenance flow also writes.
                withContext(Dispatchers.Main) {
                    isOpened = opened
                    refreshContent()
                }
            } catch (e: Exception) { }
        }
    }

    private fun refreshContent() {
        // Order sets priority: isMaintenance true with isOpened true gives MAINTENANCE, while both
        // false gives NOT_OPENED.
        val newState = when {
            isMaintenance -> State.MAINTENANCE
            !isOpened -> State.NOT_OPENED
            else -> State.ACCOUNT
        }
        // Repeated flow emissions or visibility events with the same outcome keep the existing
        // child instead of recreating it.
        if (newState == state) return
        state = newState
        val frag = when (newState) {
            State.MAINTENANCE -> SysMaintenanceFragment.newInstance(AccountType.FUTURES)
            State.NOT_OPENED -> FuturesOpenFragment.newInstance()
            State.ACCOUNT -> FuturesAccountFragment.newInstance(accountNo, accountNoSuffix, isOpened)
            else -> return
        }
        // Commits allowing state loss because this runs from asynchronous callbacks that may
        // arrive after state is saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.wrapperContainer, frag)
            .commitAllowingStateLoss()
    }

    override val viewModel: LoadDataVM by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Absent keys fall back to empty strings and false, which shows the opening screen
            // until a query says otherwise.
            accountNo = it.getString(ARG_ACCOUNT_NO, "")
            accountNoSuffix = it.getString(ARG_ACCOUNT_NO_SUFFIX, "")
            isOpened = it.getBoolean(ARG_IS_OPENED, false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layoutId = R.layout.trade_fragment_account_wrapper
        // Inflation goes through the APM agent's instrumentation when an inflater is present
        return if (!Objects.nonNull(inflater)) {
            inflater.inflate(layoutId, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutId, container, false)
        }
    }

    override fun onDestroyView() {
        // Unbinds before super so that viewLifecycleOwner is still available.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second callback is a no-op; only becoming visible triggers work.
        userVisibleDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            {},
        ).also { it.bind(view, viewLifecycleOwner) }

        // The first component of each emission is the maintenance flag; collection stops with the
        // view lifecycle.
        SysMaintenanceManager.futureSysMaintenanceFlow
            .onEach {
                isMaintenance = it.first
                refreshContent()
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    companion object {
        private const val ARG_ACCOUNT_NO = "arg_account_no"
        private const val ARG_ACCOUNT_NO_SUFFIX = "arg_account_no_suffix"
        private const val ARG_IS_OPENED = "arg_is_opened"

        /**
         * Values stored here are read back in onCreate, so they survive fragment recreation.
         */
        fun newInstance(accountNo: String, accountNoSuffix: String, isOpened: Boolean) =
            FuturesWrapperFragment().apply {
                arguments = bundleOf(
                    ARG_ACCOUNT_NO to accountNo,
                    ARG_ACCOUNT_NO_SUFFIX to accountNoSuffix,
                    ARG_IS_OPENED to isOpened,
                )
            }
    }
}
