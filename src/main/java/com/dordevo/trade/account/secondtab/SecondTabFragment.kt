/*
 * Keeps a tab strip in step with a ViewPager2 that the host passes to setupWithViewPager. Tab
 * clicks move the pager without animation, and page changes select the matching tab through
 * pageChangeCallback. That callback moves from any earlier pager to the new one and is
 * unregistered when the view is destroyed. While the view is started, the tab list and pending
 * counts are combined and sent to the strip as titles, with the pager's current page selected.
 * tabTypes records the tab order so selectTab can turn a tab type into a position.
 */
package com.dordevo.trade.account.secondtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.viewpager2.widget.ViewPager2
import binding2.SecondTabFragmentBinding
import com.hs.kmp.biz.constant.AccountType
import com.hs.kmp.trade.account.secondtab.domain.model.SecondTabType
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * 账户页的第二级 Tab（资产、盈亏、订单、条件单、转账、更多）。
 *
 * Tab order and titles come from [SecondTabVM]'s presenter, order and condition tabs show their
 * pending counts, and the strip follows the account page's ViewPager2 given to [setupWithViewPager].
 */
class SecondTabFragment : HsLoadDataFragment() {

    private var binding: SecondTabFragmentBinding? = null
    private var viewPager: ViewPager2? = null
    private var tabTypes: List<SecondTabType> = emptyList()

    /**
     * An unknown or missing account type name falls back to SECURITY, and a missing account number
     * to an empty string. The arguments are read only when the view model is first created.
     */
    override val viewModel: SecondTabVM by viewModels {
        val args = requireArguments()
        val accountType = AccountType.entries.firstOrNull { it.name == args.getString(ARG_ACCOUNT_TYPE) }
            ?: AccountType.SECURITY
        val accountNo = args.getString(ARG_ACCOUNT_NO, "")
        viewModelFactory { initializer { SecondTabVM(accountType, accountNo) } }
    }

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            binding?.tabLayout?.selectTab(position)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val newBinding = SecondTabFragmentBinding.inflate(inflater, container, false)
        binding = newBinding
        // A tab click made before setupWithViewPager has no pager to move.
        newBinding.tabLayout.setOnTabClickListener { position -> viewPager?.setCurrentItem(position, false) }
        return newBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val presenter = viewModel.presenter
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // combine waits until both flows have emitted once, then emits on every change
                // from either one, so the titles are rebuilt whenever tabs or counts change.
                presenter.tabsUiModelFlow.combine(presenter.tabCountUiModelFlow) { tabs, counts -> tabs to counts }
                    .collect { (tabsState, countState) ->
                        tabTypes = tabsState.tabs.map { it.type }
                        val titles = tabsState.tabs.map { tab ->
                            val count = countState.tabCountMap[tab.type]?.formatCount()
                            // A tab with no count keeps its plain title; for example, title
                            // "Orders" with a count formatted as "3" becomes "Orders(3)".
                            if (count == null) tab.title else "${tab.title}($count)"
                        }
                        // Without a pager the strip selects position 0.
                        binding?.tabLayout?.submitTabs(titles, viewPager?.currentItem ?: 0)
                    }
            }
        }
    }

    override fun onDestroyView() {
        // Unregistering before the reference is dropped means a pager that outlives this view no
        // longer calls this fragment's callback.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager = null
        binding = null
        super.onDestroyView()
    }

    fun setupWithViewPager(pager: ViewPager2) {
        // The callback is removed from any earlier pager first, so only the newest pager drives
        // the strip.
        viewPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        viewPager = pager
        pager.registerOnPageChangeCallback(pageChangeCallback)
    }

    fun selectTab(type: SecondTabType) {
        // A type that is not among the current tabs is ignored, and so is every type before the
        // first tab list arrives.
        val position = tabTypes.indexOf(type)
        if (position >= 0) setCurrentPage(position)
    }

    fun setCurrentPage(position: Int) {
        // The pager and the strip are both set directly rather than waiting on the page callback.
        viewPager?.setCurrentItem(position, false)
        binding?.tabLayout?.selectTab(position)
    }

    fun refreshTabCounts() {
        // The new counts reach the titles through the flow collected in onViewCreated.
        viewModel.presenter.refreshCounts()
    }

    /** A child page (an order list) refreshed: the pending counts follow it. */
    fun refreshTabs() {
        viewModel.presenter.refreshCounts()
    }

    /** Reloads the "more" functions' config, which may have changed while a page was open. */
    fun refreshMoreState() {
        // Uses the view lifecycle scope, so it needs an existing view (viewLifecycleOwner throws
        // without one), and the request is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.getMoreFunctionConfigManager().getFunctionConfig()
        }
    }

    /** A page opened over the account closed: same reload as [refreshMoreState]. */
    fun dismissTabs() {
        refreshMoreState()
    }

    companion object {
        private const val ARG_ACCOUNT_TYPE = "arg_account_type"
        private const val ARG_ACCOUNT_NO = "arg_account_no"

        @JvmStatic
        fun newInstance(accountType: AccountType, accountNo: String): SecondTabFragment =
            SecondTabFragment().apply {
                // The account type is stored by its enum name, which the view model factory
                // matches back to an entry.
                arguments = bundleOf(ARG_ACCOUNT_TYPE to accountType.name, ARG_ACCOUNT_NO to accountNo)
            }
    }
}
