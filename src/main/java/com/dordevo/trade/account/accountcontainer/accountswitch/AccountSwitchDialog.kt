/*
 * Shows a bottom-sheet list of accounts for the user to pick one. The caller sets the selected
 * key, listener and UI state flow before the view is created, because setupViews reads them only
 * once. A click on an adapter item passes the account key to the listener and then dismisses the
 * sheet. While the view exists, four coroutines tied to the view lifecycle push the visible
 * accounts and the security, futures and crypto maintenance flags into the adapter.
 */
package com.dordevo.trade.account.accountcontainer.accountswitch

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import binding2.AccountSwitchDialogBinding
import com.hs.kmp.biz.trade.account.sysmaintenance.SysMaintenanceManager
import com.hs.kmp.trade.account.accountcontainer.AccountContainerUIState
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * 账户类型切换弹窗
 *
 * 基于 AccountSwitchAdapter
 * 利用 StateFlow 机制自动更新账户显示
 */
class AccountSwitchDialog : BaseBottomSheetDialogFragment() {
    /**
     * Valid only between onCreateContentView and onDestroyView. Outside that window _binding is
     * null and this getter throws.
     */
    private val binding: AccountSwitchDialogBinding
        get() = _binding!!
    private var _binding: AccountSwitchDialogBinding? = null

    // UIState 数据源
    private var uiStateFlow: StateFlow<AccountContainerUIState>? = null

    // 当前选中的账户 key
    private var selectedAccountKey: String? = null

    /**
     * Created lazily on first use in setupViews and kept for the fragment's whole life, so it
     * outlives any single view binding.
     */
    private val adapter by lazy {
        AccountSwitchAdapter { accountKey ->
            onAccountSelectedListener?.invoke(accountKey)
            // The listener is invoked null-safely, so the sheet closes even when no listener was
            // set.
            dismiss()
        }
    }

    // 账户选中监听器
    private var onAccountSelectedListener: ((String) -> Unit)? = null

    /**
     * Read only in setupViews, so a call made after the view is created never reaches the adapter.
     */
    fun setSelectedAccountKey(accountKey: String?) {
        selectedAccountKey = accountKey
    }

    fun setOnAccountSelectedListener(listener: (String) -> Unit) {
        onAccountSelectedListener = listener
    }

    /**
     * If this is never set, no account list is submitted to the adapter.
     */
    fun setUiStateFlow(flow: StateFlow<AccountContainerUIState>) {
        uiStateFlow = flow
    }

    override val title: String get() = toResStr(com.dordevo.trade.account.R.string.trade_app_10_164)

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        _binding = AccountSwitchDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onContentViewCreated(contentView: View) {
        setupViews()
    }

    private fun setupViews() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter

        // 设置当前选中的账户
        adapter.setAccountKey(selectedAccountKey)

        // 使用 StateFlow 数据源更新账户列表
        uiStateFlow?.let { flow ->
            viewLifecycleOwner.lifecycleScope.launch {
                // A StateFlow hands its current value to a new collector, so the list fills at
                // once and then refreshes on each new state. The _binding check skips updates once
                // the view is gone.
                flow.collect { uiState ->
                    _binding?.let {
                        adapter.submitList(uiState.visibleAccounts)
                    }
                }
            }
        }

        // 监听证券系统维护状态变化
        viewLifecycleOwner.lifecycleScope.launch {
            // Only the first component of each emitted value, the maintenance flag, is used.
            SysMaintenanceManager.securitySysMaintenanceFlow.collect { (maintenance, _) ->
                _binding?.let {
                    adapter.setSecurityMaintenance(maintenance)
                }
            }
        }

        // 监听期货系统维护状态变化
        viewLifecycleOwner.lifecycleScope.launch {
            SysMaintenanceManager.futureSysMaintenanceFlow.collect { (maintenance, _) ->
                _binding?.let {
                    adapter.setFuturesMaintenance(maintenance)
                }
            }
        }

        // 监听加密货币系统维护状态变化
        viewLifecycleOwner.lifecycleScope.launch {
            SysMaintenanceManager.cryptocurrencySysMaintenanceFlow.collect { (maintenance, _) ->
                _binding?.let {
                    adapter.setCryptoMaintenance(maintenance)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view. The collectors stop with the view
        // lifecycle scope.
        _binding = null
    }

    companion object {
        /**
         * Takes no arguments, so the setters must be called on the returned instance before it is
         * shown.
         */
        fun newInstance(): AccountSwitchDialog {
            return AccountSwitchDialog()
        }
    }
}
