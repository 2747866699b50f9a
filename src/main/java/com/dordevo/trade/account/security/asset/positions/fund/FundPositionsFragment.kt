/*
 * Shows fund positions under a total market value card and lets the user regroup the rows by a
 * chosen mode. The view model's presenter supplies two flows. Each positions model is cached and
 * split into sections by FundPositionGrouper for a sectioned adapter. Market value updates go
 * straight to the header card. One horizontal scroll state links the header's scroll view to the
 * adapter's rows, and a global eye state masks the card and rebinds the list.
 */
package com.dordevo.trade.account.security.asset.positions.fund

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import binding2.FundPositionsFragmentBinding
import com.hs.kmp.trade.account.securityaccount.presentation.EyeStateManager
import com.hs.kmp.trade.account.securityaccount.presentation.asset.uimodel.FundPositionListUiModel
import com.dordevo.core.uikit.itemdecoration.BottomSpaceItemDecoration
import com.dordevo.core.uikit.sharedhorizontalscroll.SharedHorizontalScrollState
import com.dordevo.trade.account.R
import com.dordevo.trade.account.security.asset.positions.fund.vm.FundPositionGrouper
import com.dordevo.trade.account.security.asset.positions.fund.vm.FundPositionsVM
import com.dordevo.trade.account.security.asset.positions.fund.vm.toHoldingBean
import com.dordevo.trade.fund.account.ui.FundsPositionDetailFragment
import com.dordevo.widget.manager.FontManager
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.draledor.stock.ext.dpToPxInt
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/** 基金持仓列表（支持分组切换） */
class FundPositionsFragment :
    HsLoadDataFragment() {

    override val viewModel: FundPositionsVM by viewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertions below assume
     * the view exists.
     */
    private var binding: FundPositionsFragmentBinding? = null
    /**
     * Lazy because requireContext throws before the fragment is attached; the first access comes
     * from the adapter or the header binding in initView.
     */
    private val scrollState: SharedHorizontalScrollState by lazy(LazyThreadSafetyMode.NONE) {
        SharedHorizontalScrollState(requireContext())
    }
    private val adapter: FundPositionSectionAdapter by lazy {
        // The adapter gets the same scroll state that the header scroll view binds to in initView.
        FundPositionSectionAdapter(scrollState)
    }

    /** 当前分组模式 */
    private var groupMode: Int = FundSwitchItem.getFundSwitchMode()

    /** 缓存最近一次收到的数据，用于切换分组时重新渲染 */
    private var positionModel: FundPositionListUiModel = FundPositionListUiModel()

    companion object {
        fun newInstance() = FundPositionsFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FundPositionsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        setupItemClicks()
        observeData()
    }

    private fun initView() {
        val b = binding!!
        // 总市值卡片
        b.marketValueHeader.setMarketType("FUND")
        // 分组切换按钮
        b.imgBtnSwitch.setOnClickListener { showGroupSwitchDialog() }

        // Header labels and row columns presumably share width scaling so they line up.
        FontManager.updateWidthScale(
            b.llName, b.tvAmount, b.tvPL, b.tvCurrency
        )

        b.hsvHeader.bindScrollState(scrollState)
        b.recyclerView.apply {
            setHasFixedSize(true)
            // No animator, so whole-list replacements and eye-state rebinds redraw without change
            // animations.
            itemAnimator = null
            adapter = this@FundPositionsFragment.adapter
            // Adds 40dp of space below items, converted to pixels for the decoration.
            addItemDecoration(BottomSpaceItemDecoration(dpToPxInt(40)))
        }
    }

    private fun setupItemClicks() {
        adapter.setOnItemChildClickListener { _, _, position ->
            val item = adapter.getItem(position)
            // Header rows open nothing; only position rows carry a raw fund position to convert
            // for the detail screen.
            if (item != null && !item.isHeader) {
                val positionBean = item.t.fundPositionRaw.toHoldingBean()
                FundsPositionDetailFragment.start(activity, positionBean)
            }
        }
    }

    private fun observeData() {
        // positionUiFlow：持仓卡片列表
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.positionUiFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { model ->
                    positionModel = model
                    applyPositions(model)
                }
        }
        // marketValueUiFlow：独立推送总市值卡片（不触发列表重渲染）
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.presenter.marketValueUiFlow
                .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { maketValueUiModel ->
                    binding?.let {
                        it.marketValueHeader.setData(maketValueUiModel)
                    }
                }
        }
        // 眼睛状态订阅 — 同步脱敏
        viewLifecycleOwner.lifecycleScope.launch {
            // Not lifecycle-gated, so it runs for the whole view lifetime and rebinds every row on
            // each toggle.
            EyeStateManager.isOpenEye.collectLatest { isOpenEye ->
                binding?.marketValueHeader?.setDesensitized(!isOpenEye)
                adapter.notifyDataSetChanged()
            }
        }
    }

    // ==================== 多分组切换 ====================

    /**
     * 弹出分组切换 Dialog
     */
    private fun showGroupSwitchDialog() {
        val dialog = FundPositionViewSwitchDialog()
        dialog.setOnItemSelectedListener { viewType ->
            groupMode = viewType
            // Regroups the cached model, so a mode switch needs no new data; this runs in the
            // dialog's view scope.
            dialog.viewLifecycleOwner.lifecycleScope.launch {
                applyPositions(positionModel)
            }
        }
        dialog.show(childFragmentManager, "FundGroupSwitch")
    }

    /**
     * 按当前分组模式渲染列表
     */
    private fun applyPositions(data: FundPositionListUiModel) {
        // Skips work once the view is destroyed, because flows or dialog callbacks may still fire.
        if (binding == null) return
        val sections = FundPositionGrouper.groupPositions(data, groupMode)
        adapter.setNewData(sections)
    }

    // ==================== 加载状态 ====================

    override fun showInitFailView(errorCode: String?, errorMsg: String?) {
        binding!!.loadingStatusView.failed(errorMsg, true, false)
    }

    override fun showInitNoDataView() {
        binding!!.loadingStatusView.empty(ResourceUtils.getStringById(R.string.ts_no_position_yet))
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        return binding!!.loadingStatusView
    }

    override fun onDestroyView() {
        // Stops any running fling before the views go away; the binding is cleared only after
        // super finishes.
        scrollState.stopScroll()
        super.onDestroyView()
        binding = null
    }
}
