/*
 * Shows the account's bond positions as a list under a market-value header, and lets the user
 * sort, switch grouping, expand rows and open bond detail or trade screens. Presenter flows on the
 * view model push position and market-value models in, and each position update is run through
 * BondPositionSorter with the current sort and group settings before it reaches the section
 * adapter. One shared horizontal scroll state links the header's scroll layout to the adapter, so
 * the columns move together. Sorting works only while the group type is 1, and leaving that mode
 * clears the stored sort.
 */
package com.dordevo.trade.account.security.asset.positions.bond

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.BondPositionListUiModel
import com.dordevo.core.uikit.itemdecoration.BottomSpaceItemDecoration
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.core.uikit.sort.TextViewSortController
import com.dordevo.trade.account.R
import com.dordevo.trade.account.security.asset.bondinterest.BondInterestContainerFragment
import com.dordevo.trade.account.security.asset.positions.bond.vm.BondPositionSorter
import com.dordevo.trade.account.security.asset.positions.bond.vm.BondPositionsVM
import com.dordevo.trade.bond.detail.BondDetailActivity
import com.dordevo.trade.bond.trans.BondTransFragment
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.dpToPxInt
import binding2.BondPositionsBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

@Instrumented
class BondPositionsFragment : HsLoadDataFragment() {

    companion object {
        fun newInstance(): BondPositionsFragment {
            return BondPositionsFragment()
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView. Flow observers use binding?. so they do
     * nothing once the view is gone.
     */
    private var binding: BondPositionsBinding? = null

    private val positionsViewModel by viewModels<BondPositionsVM>()
    /**
     * Built on first access through requireContext, so it must not be read before the fragment is
     * attached. The header scroll layout and every adapter row share this one instance.
     */
    private val scrollState: SharedHorizontalScrollState by lazy(LazyThreadSafetyMode.NONE) { createScrollState() }
    /**
     * This is a fragment property, so the same adapter, with its expandedMap, is reused if the
     * view is created again.
     */
    private val sectionAdapter by lazy { createAdapter() }

    /** 列表 */
    private var positionListModel: BondPositionListUiModel = BondPositionListUiModel()
    /**
     * Starts from BondSwitchItem.mode. Only the value 1 turns sorting on, see isSectioned.
     */
    private var groupType: Int = BondSwitchItem.mode

    // Sort state
    private var sortTag: String? = null
    private var sortDesc: Boolean? = null
    private var sortController: TextViewSortController? = null

    /**
     * These are the tags handed to TextViewSortController. The tag it reports back is stored in
     * sortTag.
     */
    private val sortKeys = arrayOf(
        "sort_by_market_value",
        "sort_by_name",
        "sort_by_accrued_interest",
        "sort_by_profit",
    )

    //region lifecycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = BondPositionsBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        // Stops any scroll still running while the view still exists.
        scrollState.stopScroll()
        super.onDestroyView()
        // Cleared after super, so any base-class teardown can still reach the view. After this,
        // requireBinding throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupItemChildClickListener()
        observeData()
    }

    override fun showInitNoDataView() {
        requireBinding().loadingStatusView.empty(
            ResourceUtils.getStringById(R.string.ts_no_position_yet)
        )
    }

    override fun showInitFailView(errorCode: String?, errorMsg: String?) {
        requireBinding().loadingStatusView.failed(errorMsg, true, false)
    }

    /**
     * The base load-data fragment reads the view model through this property, and it returns the
     * same viewModels-delegated instance.
     */
    override val viewModel: BondPositionsVM get() = positionsViewModel

    override fun isPreloadEnabled() = false

    override fun onAttachLoadStatusView(): LoadingStatusView = requireBinding().loadingStatusView

    //endregion

    //region init
    private fun initView() {
        requireBinding().marketValueHeader.setMarketType("BOND")
        requireBinding().marketValueHeader.setOnAccruedInterestClickListener {
            openAccruedInterestInfo()
        }

        FontManager.updateWidthScale(
            requireBinding().nameLayout,
            requireBinding().marketValueText,
            requireBinding().priceText,
            requireBinding().profitLossText,
            requireBinding().interestLabel,
            requireBinding().currencyLabel
        )

        requireBinding().switchButton.setOnClickListener { showViewSwitchDialog() }

        // Setup sort header with TextViewSortController
        setupSortHeader()
        // Must follow setupSortHeader, because every sortController call is null-safe and would
        // silently do nothing before the controller exists.
        updateSortState()

        // Binds the header to the same scroll state the adapter was built with, so header and rows
        // scroll as one.
        requireBinding().headerScrollLayout.bindScrollState(scrollState)

        with(requireBinding().recyclerView) {
            setHasFixedSize(true)
            // With no item animator, the notifyItemChanged call used for expanding and collapsing
            // rebinds the row at once, without the default change animation.
            setItemAnimator(null)
            adapter = getAdapter()
            addItemDecoration(BottomSpaceItemDecoration(40.dpToPxInt()))
        }
    }

    private fun setupItemChildClickListener() {
        getAdapter().setOnItemChildClickListener { adapter, view, position ->
            handleItemChildClick(adapter, view, position)
        }
    }

    private fun handleItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Replaces the parameter with the typed BondPositionSectionAdapter, which is needed to
        // reach expandedMap.
        val adapter = getAdapter()
        val id = view.id
        // A null section returns early. Note that an index outside adapter.data would throw, not
        // return.
        val item = adapter.data[position] as BondPositionSection? ?: return
        val model = item.t ?: return
        when (id) {
            // Toggles a row keyed by productId. A key with no entry counts as collapsed, so the
            // first tap stores true. The new state goes both to the adapter and to the view
            // model's sectionExpandCacheMap.
            R.id.llContent, R.id.hsv_item -> {
                val key = model.productId ?: return
                val prev = adapter.expandedMap[key] ?: false
                val expanded = !prev
                adapter.expandedMap[key] = expanded
                viewModel.sectionExpandCacheMap[key] = expanded
                // Only the tapped row is rebound.
                adapter.notifyItemChanged(position)
            }
            R.id.btn_quotation -> {
                BondDetailActivity.start(activity, model.productId, "", model.bondName, true)
            }
            R.id.btn_buyIn -> {
                // The second argument is true here for buy and false in the sell branch below. All
                // other arguments are the same, with dataType parsed to an Int.
                BondTransFragment.start(
                    activity, true, model.productId, model.bondName, true,
                    model.isinCode,
                    TextFormatUtils.parseInt(model.dataType),
                    model.debtRepaymentCoefficient
                )
            }
            R.id.btn_sellOut -> {
                BondTransFragment.start(
                    activity, false, model.productId, model.bondName, true,
                    model.isinCode,
                    TextFormatUtils.parseInt(model.dataType),
                    model.debtRepaymentCoefficient
                )
            }
        }
    }
    //endregion

    //region data
    private fun observeData() {
        /** 观察 *列表数据*。 */
        viewLifecycleOwner.lifecycleScope.launch {
            // flowWithLifecycle stops collecting when the view drops below STARTED and restarts it
            // when the view is started again.
            viewModel.presenter.positionUiFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { model ->
                    positionListModel = model
                    // Every new model is sorted and grouped with the current settings before
                    // display.
                    refreshList()
                }
        }

        /** 观察 *市值数据*。 */
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.marketValueUiFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { model ->
                    binding?.marketValueHeader?.setData(model)
                }
        }

        /** 观察 *眼睛状态*。 */
        viewLifecycleOwner.lifecycleScope.launch {
            // This observer has no STARTED gate, so it collects for as long as the view lifecycle
            // scope is alive.
            EyeStateManager.isOpenEye
                .collectLatest {
                    // An open eye means the header is not desensitized.
                    binding?.marketValueHeader?.setDesensitized(!it)
                    // Rebinds every row so each one picks up the new eye state.
                    getAdapter().notifyDataSetChanged()
                }
        }
    }

    private fun refreshList() {
        // With no view, this returns without touching the adapter. positionListModel is kept and
        // applied on the next refresh.
        if (binding == null) {
            return
        }
        val list = BondPositionSorter.handleList(positionListModel, sortTag, sortDesc, groupType)
        getAdapter().setNewData(list)
    }
    //endregion

    private fun requireBinding(): BondPositionsBinding {
        // Throws NullPointerException when called before onCreateView or after onDestroyView.
        return binding!!
    }

    private fun getAdapter(): BondPositionSectionAdapter {
        return sectionAdapter
    }

    private fun createAdapter(): BondPositionSectionAdapter {
        return BondPositionSectionAdapter(scrollState)
    }

    private fun createScrollState(): SharedHorizontalScrollState {
        return SharedHorizontalScrollState(requireContext())
    }

    private fun openAccruedInterestInfo() {
        // Reads the current market-value model directly, without waiting for an emission, to get
        // the currency to pass on.
        val model = viewModel.presenter.marketValueUiFlow.value
        BondInterestContainerFragment.start(context, model.currency)
    }

    private fun showViewSwitchDialog() {
        val dialog = BondPositionViewSwitchDialog().apply {
            // This lambda parameter shadows the groupType field. It is converted with toInt and
            // then passed on.
            setOnItemSelectedListener { groupType ->
                this@BondPositionsFragment.onViewSwitched(groupType.toInt())
            }
        }
        dialog.show(childFragmentManager, "BondGroupSwitch")
    }

    private fun onViewSwitched(type: Int) {
        // updateSortState runs before refreshList, so when the user leaves group type 1 the list
        // is rebuilt with the sort already cleared.
        groupType = type
        updateSortState()
        refreshList()
    }

    // Sorting is only available for group type 1
    private fun isSectioned(): Boolean {
        return groupType == 1
    }

    private fun updateSortState() {
        val enabled = isSectioned()

        // The sort is dropped, not kept, so returning to group type 1 starts unsorted.
        if (!enabled) {
            // Non-sectioned view: clear sort before disabling
            sortTag = null
            sortDesc = null
        }

        sortController?.setSortEnabled(enabled)
        sortController?.setIndicatorsVisible(enabled)

        if (enabled) {
            // Shows the stored tag and direction on the header again. After leaving group type 1
            // both are null.
            sortController?.setSortState(sortTag, sortDesc)
        } else {
            sortController?.clearSort()
        }
    }

    // ==================== Sort Methods ====================

    /**
     * Setup sort header layout with TextViewSortController
     */
    private fun setupSortHeader() {
        // The controller watches headerLayout and reports the tapped tag and direction through
        // onSortChanged.
        sortController = TextViewSortController(
            container = requireBinding().headerLayout,
            sortTags = sortKeys.asList(),
            onSortChanged = { tag, desc -> onSortChanged(tag, desc) }
        )
    }

    /**
     * Handle sort change from TextViewSortController
     */
    private fun onSortChanged(tag: String, isDesc: Boolean?) {
        // Ignores sort changes when the group type is not 1, even if the controller still fires.
        if (!isSectioned()) return
        sortTag = tag
        sortDesc = isDesc
        refreshList()
    }
}
