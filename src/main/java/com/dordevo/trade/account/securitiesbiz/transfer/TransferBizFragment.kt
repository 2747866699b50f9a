/*
 * Shows the transfer function list for one account type and sends each tap to its redirect target.
 * newInstance stores the account type code in the arguments, and the lazy viewModel reads it so
 * the VM picks that type's config manager. onViewCreated binds the visibility delegate, which
 * calls loadData whenever the page becomes visible, registers the theme listener and starts
 * collecting functionFlow into the adapter. onDestroyView releases the delegate and the listener
 * and clears the binding, which the collector checks before it updates the list.
 */
package com.dordevo.trade.account.securitiesbiz.transfer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.badge.BadgeTriggerRecorder
import binding2.TransferBinding
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.createVM
import eventbus.EventBus2
import kotlinx.coroutines.launch
import router.ProviderHub

// 转入/转出页面
class TransferBizFragment : HsLoadDataFragment() {

    companion object {
        fun newInstance(accountType: AccountType): TransferBizFragment {
            return TransferBizFragment().apply {
                arguments = Bundle().apply { putString("account_type", accountType.code) }
            }
        }
    }

    private var _binding: TransferBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; at any other time the !! throws.
     */
    private val binding get() = _binding!!

    /**
     * Falls back to SECURITY both when the argument is missing and when fromCode returns null for
     * an unknown code.
     */
    private val accountType by lazy {
        AccountType.fromCode(arguments?.getString("account_type") ?: AccountType.SECURITY.code)
            ?: AccountType.SECURITY
    }

    /**
     * The custom factory passes accountType into the VM constructor, which the default factory
     * could not do.
     */
    override val viewModel by lazy {
        createVM(TransferBizVM::class.java, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return TransferBizVM(accountType) as T
            }
        })
    }

    /**
     * Belongs to the fragment, not to the view, so it outlives onDestroyView and is attached to
     * each new RecyclerView in initView.
     */
    private val adapter = TransferAdapter()

    // 页面可见性代理
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    /**
     * Handles only theme changes; rebinding every row lets convert load the icon for the new
     * theme.
     */
    private val dataChangeListener = object : EventBus2.EventListener {
        override fun onThemeChanged() {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TransferBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        // Cleared so the next view gets a new delegate in onViewCreated.
        userVisibleDelegate = null
        super.onDestroyView()
        // 注销监听器
        EventBus2.getInstance().unregister(dataChangeListener)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userVisibleDelegate = FragmentUserVisibleDelegate(
            this,
            ::handleUserVisible,
            {}
        )
        userVisibleDelegate?.bind(view, viewLifecycleOwner)
        
        // 注册监听器，收到通知时刷新列表
        EventBus2.getInstance().register(dataChangeListener)
        
        initView()
        bindItemClick()
        observeData()
    }

    /**
     * 页面对用户可见时加载功能配置。
     */
    private fun handleUserVisible(isFirstVisible: Boolean) {
        // isFirstVisible is ignored, so the config is requested again each time the page becomes
        // visible.
        viewModel.loadData()
    }

    private fun initView() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@TransferBizFragment.adapter
        }
    }

    private fun bindItemClick() {
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            handleClick(item)
        }
    }

    /**
     * 处理点击：
     * 1. 有未读角标时标记为已读；
     * 2. 记录角标点击；
     * 3. 按跳转类型与跳转值进行页面跳转。
     */
    private fun handleClick(item: FunctionItemUIModel) {
        // Runs in the view lifecycle scope and is cancelled if the view is destroyed first.
        // markBadgeAsRead only launches work in the VM scope and does not suspend, so the redirect
        // does not wait for the badge update.
        viewLifecycleOwner.lifecycleScope.launch {
            // 1. 有未读角标时标记为已读
            if (item.hasUnreadBadge) {
                // Items with a null id skip marking even when they have an unread badge.
                item.id?.let { viewModel.markBadgeAsRead(it.toLong()) }
            }
            // 2. 记录角标点击
            BadgeTriggerRecorder.recordBadgeTrigger(item.badgeTriggerType, item.hasUnreadBadge)

            // 3. 按跳转类型与跳转值进行页面跳转
            ProviderHub.dispatchRedirect(
                activity,
                item.redirectType,
                item.redirectValue
            )
        }
    }
    private fun observeData() {
        // The collector is tied to the view lifecycle, so it stops together with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            // 监听功能配置 Flow，自动更新列表
            viewModel.functionConfigManager.functionFlow.collect {
                // 视图已销毁时忽略
                if (_binding == null) return@collect
                // A null emission or a null functions list leaves the current rows unchanged;
                // otherwise the adapter gets its own mutable copy.
                it?.functions?.let { items ->
                    adapter.setNewData(items.toMutableList())
                }
            }
        }
    }
}
