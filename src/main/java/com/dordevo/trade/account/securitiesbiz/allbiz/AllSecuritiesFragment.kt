/*
 * Shows the full grid of securities function entries for one account type, taken from the fragment
 * arguments. The ViewModel's function config manager exposes a flow of grouped functions.
 * observeData collects that flow, trims groups flagged showOnHome, and hands the groups to the
 * adapter, which lays them out in a four-column grid with full-width headers. Config loading is
 * triggered by the visibility delegate, not in onViewCreated. Tapping a function marks its badge
 * read, records a badge trigger and then dispatches its redirect, while the edit button opens the
 * edit page.
 */
package com.dordevo.trade.account.securitiesbiz.allbiz

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.badge.BadgeTriggerRecorder
import binding2.AllSecuritiesFragmentBinding
import com.hs.kmp.biz.constant.AccountType
import com.dordevo.core.uikit.itemdecoration.BottomSpaceItemDecoration
import com.dordevo.core.uikit.visibility.FragmentUserVisibleDelegate
import com.dordevo.trade.account.securitiesbiz.allbizedit.AllSecuritiesEditFragment
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.createVM
import com.draledor.stock.ext.dpToPxInt
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import eventbus.EventBus2
import kotlinx.coroutines.launch
import router.ProviderHub

class AllSecuritiesFragment : HsLoadDataFragment() {

    /**
     * Set only between onCreateView and onDestroyView. Collectors check it through
     * getBindingOrNull.
     */
    private var binding: AllSecuritiesFragmentBinding? = null
    private var userVisibleDelegate: FragmentUserVisibleDelegate? = null

    /**
     * Lazy so it reads the arguments that newInstance stored, and is resolved once per fragment
     * instance.
     */
    private val accountType: AccountType by lazy { resolveAccountType() }

    /**
     * Built on first access to viewModel, through a factory that passes in accountType.
     */
    private val allSecuritiesVM by lazy { createViewModel() }


    private val functionPositionAdapter = FunctionPositionAdapter()


    /**
     * Held in a field so the same instance registered in onViewCreated can be unregistered in
     * onDestroyView.
     */
    private val refreshListener = object : EventBus2.EventListener {
        override fun onThemeChanged() = refreshAdapter()
    }

    override val viewModel: AllSecuritiesVM get() = allSecuritiesVM

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AllSecuritiesFragmentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onAttachRefreshLayout(): SmartRefreshLayout? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Becoming visible calls handleUserVisible. The trailing lambda does nothing.
        userVisibleDelegate = FragmentUserVisibleDelegate(this, ::handleUserVisible) {}.also {
            it.bind(view, viewLifecycleOwner)
        }
        EventBus2.getInstance().register(refreshListener)
        initView()
        bindListeners()
        observeData()
    }




    private fun bindListeners() {
        with(functionPositionAdapter) {
            setOnItemClickListener(::handleItemClick)
            setOnEditClickListener { openEditPage() }
        }
    }

    private fun handleItemClick(item: com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel) {
        handleFunctionClick(item)
    }

    private fun openEditPage() {
        AllSecuritiesEditFragment.start(activity, accountType)
    }

    private fun handleFunctionClick(item: com.hs.kmp.biz.functionConfig.presentation.FunctionItemUIModel) {
        // The badge, tracking and redirect steps run in order inside one coroutine that is tied to
        // the view lifecycle.
        viewLifecycleOwner.lifecycleScope.launch {
            // 动态业务跳转前，先处理 badge 已读和触发埋点。
            // 用户点击后标记已读
            if (item.hasUnreadBadge) {
                // Only items with both an unread badge and a non-null id are marked. The id is
                // converted to Long for the manager.
                item.id?.let { viewModel.functionConfigManager.markBadgeAsRead(it.toLong()) }
            }
            // 用户点击后发送触发埋点
            BadgeTriggerRecorder.recordBadgeTrigger(
                item.badgeTriggerType,
                item.hasUnreadBadge
            )

            ProviderHub.dispatchRedirect(
                activity,
                item.redirectType,
                item.redirectValue
            )
        }
    }

    private fun handleUserVisible(isFirstVisible: Boolean) {
        // isFirstVisible is ignored, so the config reloads on every visibility callback.
        viewModel.loadFunctionConfig()
    }

    private fun refreshAdapter() {
        functionPositionAdapter.notifyDataSetChanged()
    }

    private fun observeData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A null model or null groups leaves the adapter unchanged.
            viewModel.functionConfigManager.functionFlow.collect { functionConfigUIModel ->
                if (getBindingOrNull() == null) return@collect

                functionConfigUIModel?.groups
                    ?.map { group ->
                        if (group.showOnHome) {
                            // Example: a showOnHome group with 12 functions shows its first 8,
                            // while a group with 8 or fewer stays whole.
                            group.copy(functions = group.functions.take(8))
                        } else {
                            group
                        }
                    }
                    ?.let(functionPositionAdapter::setGroupData)
            }
        }
    }

    private fun initView() {
        val recyclerView = requireBinding().recyclerView
        val gridLayoutManager = GridLayoutManager(recyclerView.context, 4).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Headers take all 4 spans, so each group begins on a new row. Function cells
                    // take 1 span, giving 4 per row.
                    val sectionEntity = functionPositionAdapter.data[position]
                    return if (sectionEntity.isHeader) 4 else 1
                }
            }
        }
        recyclerView.apply {
            layoutManager = gridLayoutManager
            adapter = functionPositionAdapter
            addItemDecoration(BottomSpaceItemDecoration(40.dpToPxInt()))
        }
    }

    override fun onDestroyView() {
        // Unbinds from the same view lifecycle owner that was bound in onViewCreated.
        userVisibleDelegate?.unbind(viewLifecycleOwner)
        userVisibleDelegate = null
        super.onDestroyView()
        // After this point, theme changes no longer refresh the adapter of a destroyed view.
        EventBus2.getInstance().unregister(refreshListener)
        binding = null
    }

    private fun resolveAccountType(): AccountType {
        // Missing arguments or a missing key fall back to SECURITY's code. A code that fromCode
        // cannot map also yields SECURITY.
        val accountTypeCode = arguments?.getString(ARG_ACCOUNT_TYPE)
            ?: AccountType.SECURITY.code
        return AccountType.fromCode(accountTypeCode) ?: AccountType.SECURITY
    }

    private fun createViewModel(): AllSecuritiesVM {
        return createVM(
            AllSecuritiesVM::class.java,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    // The cast holds because this factory is only used to request AllSecuritiesVM.
                    @Suppress("UNCHECKED_CAST")
                    return AllSecuritiesVM(accountType) as T
                }
            },
        )
    }

    /**
     * Throws IllegalStateException if called outside the view's lifetime.
     */
    private fun requireBinding(): AllSecuritiesFragmentBinding = checkNotNull(binding)

    private fun getBindingOrNull(): AllSecuritiesFragmentBinding? = binding

    companion object {
        private const val ARG_ACCOUNT_TYPE = "account_type"

        fun newInstance(accountType: AccountType): AllSecuritiesFragment {
            return AllSecuritiesFragment().apply {
                arguments = Bundle().apply {
                    // Stores the code that resolveAccountType reads back under the same key.
                    putString(ARG_ACCOUNT_TYPE, accountType.code)
                }
            }
        }
    }
}
