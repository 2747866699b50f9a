/*
 * Bottom sheet that lists accounts so the user can reorder them by drag and toggle their
 * visibility, forwarding both kinds of change to listeners set by the caller. The caller must pass
 * data through setAccounts before the content view is created, because setupRecyclerView copies it
 * into the adapter once and later calls never reach the adapter. The adapter is created lazily,
 * and its lambdas read the dialog's listener fields only when an event happens, so listeners may
 * be set at any time before the user acts. Events that arrive with no listener set are dropped.
 */
package com.dordevo.trade.account.accountsettings.accountmanage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import binding2.AccountManageDialogBinding
import com.hs.kmp.trade.account.accountsettings.presentation.uimodel.AccountContainerItemUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.dordevo.trade.common.ext.ResourceToolExt

/**
 * 账户管理弹窗 - 用于管理和排序账户
 *
 */
class AccountManageDialog : BaseBottomSheetDialogFragment() {


    /**
     * 账户管理列表适配器
     */
    private val adapter: AccountManageAdapter by lazy {
        AccountManageAdapter { accountKey, isVisible ->
            visibilityChangedListener?.invoke(accountKey, isVisible)
        }.apply {
            setOnOrderChangedListener { accountKeys ->
                orderChangedListener?.invoke(accountKeys)
            }
        }
    }
    private var visibilityChangedListener: ((String, Boolean) -> Unit)? = null
    private var orderChangedListener: ((List<String>) -> Unit)? = null
    /**
     * Held only until setupRecyclerView hands it to the adapter; it is empty by default, which
     * gives an empty list.
     */
    private var accounts: List<AccountContainerItemUiModel> = emptyList()

    override val title: String get() = ResourceToolExt.toResStr(R.string.trade_app_10_166)

    /**
     * Assigned in onCreateContentView; reading it before that throws.
     */
    private lateinit var binding: AccountManageDialogBinding

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        // 初始化视图绑定
        binding = AccountManageDialogBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onContentViewCreated(contentView: View) {
        // 初始化RecyclerView
        setupRecyclerView()
    }

    /**
     * 设置RecyclerView
     * 配置布局管理器、适配器和拖放功能
     */
    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            // 设置垂直线性布局
            layoutManager = LinearLayoutManager(this@AccountManageDialog.context)
            // 设置适配器
            adapter = this@AccountManageDialog.adapter

            // 配置拖放功能
            val callback = ItemTouchCallback(this@AccountManageDialog.adapter)
            // Dragging uses the callback's defaults: vertical moves only, every bound row
            // draggable, and no swipe.
            val itemTouchHelper = ItemTouchHelper(callback)
            itemTouchHelper.attachToRecyclerView(this)
        }

        // 初始化数据
        adapter.setItems(this.accounts)
    }

    /**
     * 设置账户数据
     */
    fun setAccounts(accounts: List<AccountContainerItemUiModel>) {
        this.accounts = accounts
    }

    /**
     * 设置排序变化监听器
     */
    fun setOnOrderChangedListener(listener: (List<String>) -> Unit) {
        orderChangedListener = listener
    }

    /**
     * 设置可见性变化监听器
     */
    fun setOnVisibilityChangedListener(listener: (String, Boolean) -> Unit) {
        visibilityChangedListener = listener
    }

    companion object {
        /**
         * 创建账户管理对话框实例
         */
        fun newInstance() = AccountManageDialog()
    }
}
