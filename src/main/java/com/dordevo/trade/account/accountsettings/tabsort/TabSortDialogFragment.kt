/*
 * Bottom-sheet dialog for reordering the list for each account type, with one tab per type. The
 * starting type comes from the arguments as a code string, is mapped back to an enum and passed to
 * the view model. Tab clicks and drag moves go to the view model, and the fragment redraws only
 * from the presenter's uiState flow. setupRecyclerView must run before observeState, because the
 * collector calls adapter.setItems.
 */
package com.dordevo.trade.account.accountsettings.tabsort

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import binding2.TabSortDialogBinding
import com.hs.kmp.biz.constant.AccountType
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountsettings.accountmanage.ItemTouchCallback
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.dordevo.trade.common.ext.ResourceToolExt
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * @description: 资产类型 Tab 排序底部弹框
 */
class TabSortDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        /**
         * The arguments store the enum's code string rather than the enum, so onContentViewCreated
         * has to map it back.
         */
        private const val ARG_ACCOUNT_TYPE = "account_type"
        /**
         * This is the row height used to size the list. For example, at density 3.0 with 4 items,
         * 56dp becomes 168px, times 4 gives 672px.
         */
        private const val ITEM_HEIGHT_DP = 56
        fun newInstance(accountType: AccountType): TabSortDialogFragment {
            return TabSortDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_ACCOUNT_TYPE, accountType.code)
                }
            }
        }
    }

    private lateinit var binding: TabSortDialogBinding
    private val viewModel: TabSortViewModel by viewModels()
    private lateinit var adapter: TabSortAdapter

    /** 可选的资产类型 Tab（排除 UNKNOWN） */
    private val accountTypes = AccountType.entries.filter { it != AccountType.UNKNOWN }

    /** 已应用的 tab 高度缓存，仅设置一次 */
    private var tabHeight: Int? = null

    /** 当前已选中的资产类型 */
    private var currentAccountType: AccountType? = null

    override val title: String get() = ResourceToolExt.toResStr(R.string.trade_app_10_174)

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        binding = TabSortDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onContentViewCreated(contentView: View) {
        setupTabs()
        setupRecyclerView()
        observeState()

        // 从 arguments 中获取初始账户类型
        val code = arguments?.getString(ARG_ACCOUNT_TYPE) ?: AccountType.SECURITY.code
        // Falls back to SECURITY when the argument is missing or its code matches no entry.
        val initialAccountType = AccountType.entries.find { it.code == code } ?: AccountType.SECURITY
        viewModel.initialize(initialAccountType)
    }

    /**
     * 仅在证券 Tab 且列表非空时设置固定高度，
     * 只需设置一次，后续不变。
     */
    private fun applyTabHeight(accountType: AccountType, itemCount: Int) {
        // The height is taken once, from a non-empty SECURITY list, and other tabs keep it
        // whatever their item count. If SECURITY is first shown empty, the height is set on a
        // later visit instead.
        if (tabHeight == null && accountType == AccountType.SECURITY && itemCount > 0) {
            val height = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                ITEM_HEIGHT_DP.toFloat(),
                resources.displayMetrics
            ).toInt() * itemCount
            val lp = binding.recyclerView.layoutParams
            lp.height = height
            binding.recyclerView.layoutParams = lp
            tabHeight = height
        }
    }

    private fun setupTabs() {
        binding.tabLayout.setTabs(
            *accountTypes.map { tabTitleOf(it) }.toTypedArray()
        )
        binding.tabLayout.setOnTabClickListener { position ->
            val accountType = accountTypes.getOrNull(position) ?: return@setOnTabClickListener
            viewModel.switchAccountType(accountType)
        }
    }

    private fun setupRecyclerView() {
        // Each drag is reported as from/to positions, then moveTab and reset are called in that
        // order.
        adapter = TabSortAdapter { from, to ->
            viewModel.moveTab(from, to)
            viewModel.reset()
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@TabSortDialogFragment.adapter
            // Drag handling works through ItemTouchCallback, which wraps this same adapter
            // instance.
            ItemTouchHelper(ItemTouchCallback(this@TabSortDialogFragment.adapter)).attachToRecyclerView(this)
        }
    }

    private fun observeState() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops below STARTED and resumes on return, and collectLatest cancels a
            // block still running when a newer state arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.presenter.uiState.collectLatest { state ->
                    // 仅账户类型变化时才刷新 Tab 列表和选中态
                    if (currentAccountType != state.currentAccountType) {
                        currentAccountType = state.currentAccountType
                        adapter.setItems(state.items)
                        applyTabHeight(state.currentAccountType, state.items.size)

                        // 同步 Tab 选中状态
                        val index = accountTypes.indexOf(state.currentAccountType)
                        // UNKNOWN is not in accountTypes, so indexOf gives -1 and the selection
                        // stays as is.
                        if (index >= 0) {
                            binding.tabLayout.selectTab(index)
                        }
                    }
                }
            }
        }
    }

    /** 将 AccountType 映射为对应的 Tab 标题文字 */
    private fun tabTitleOf(accountType: AccountType): String {
        return when(accountType) {
            AccountType.SECURITY -> ResourceToolExt.toResStr(R.string.trade_app_10_176)
            AccountType.FUTURES -> ResourceToolExt.toResStr(R.string.trade_app_10_177)
            AccountType.CRYPTO -> ResourceToolExt.toResStr(R.string.trade_app_10_178)
            // UNKNOWN never gets a tab because accountTypes excludes it, but the when must still
            // cover every entry.
            AccountType.UNKNOWN -> ""
        }
    }
}
