/*
 * Bottom-sheet dialog where the user picks a position display mode and reorders tabs by dragging.
 * Once the content view exists, onContentViewCreated obtains the view model, wires the
 * drag-sortable list and starts two collectors on the presenter's uiState. One collector redraws
 * the option rows for every state; the other gives the adapter the first non-empty tab list once.
 * Choices flow back only through the view model: updateDisplayMode on a row click, updateTabOrder
 * on a new order.
 */
package com.dordevo.trade.account.positionset.ui.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import binding2.CheckItemBinding
import binding2.DisplaySettingDialogBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hs.kmp.baselib.utils.toLocal
import com.hs.kmp.trade.account.positionset.presentation.model.DisplayOptionItemUiModel
import com.hs.kmp.trade.account.positionset.presentation.model.TabItemUiModel
import com.dordevo.trade.account.R
import com.dordevo.trade.account.accountsettings.accountmanage.ItemTouchCallback
import com.dordevo.trade.account.positionset.vm.PositionDisplaySettingVM
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.dordevo.trade.common.ext.toResStr
import app.quotes.AppConfig
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Instrumented
class PositionDisplaySettingDialog : BaseBottomSheetDialogFragment() {
    /**
     * Assigned in onContentViewCreated before the collectors and listeners that read it, and
     * scoped to this fragment through ViewModelProvider(this).
     */
    private lateinit var viewModel: PositionDisplaySettingVM
    private lateinit var binding: DisplaySettingDialogBinding

    // Adapter instantiation is lazy, performed on first use.
    private val adapter by lazy { PositionTabSortAdapter() }

    override val title: String get() {
        return R.string.trade_app_10_182.toResStr()
    }

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DisplaySettingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onContentViewCreated(contentView: View) {
        // 初始化 ViewModel
        viewModel = ViewModelProvider(this)[PositionDisplaySettingVM::class.java]
        setupRecyclerView()
        observeUiState()
    }


    /**
     * 显示设置
     */
    fun renderOptions(options: List<DisplayOptionItemUiModel>) {
        // Rows are rebuilt from scratch on every state, so clearing first keeps each option from
        // appearing twice.
        binding.llDisplayOptions.removeAllViews()
        options.forEach { option ->
            val itemBinding = CheckItemBinding
                .inflate(layoutInflater, binding.llDisplayOptions, false)

            itemBinding.tvTitle.text = option.title.toLocal()
            // The selected option gets bold text, a visible check icon and a selected layout;
            // every other row gets light text and a hidden icon.
            itemBinding.tvTitle.setTextFontType(if (option.isSelected) AppConfig.typefaceBold else AppConfig.typefaceLight)
            itemBinding.ivCheck.visibility = if (option.isSelected) View.VISIBLE else View.GONE
            itemBinding.itemLayout.isSelected = option.isSelected
            itemBinding.root.setOnClickListener {
                // The click only informs the view model; the row changes look once a new uiState
                // arrives and this method runs again.
                viewModel.updateDisplayMode(option.mode)
            }
            binding.llDisplayOptions.addView(itemBinding.root)
        }
    }

    override fun onStart() {
        super.onStart()

        (dialog as? BottomSheetDialog)?.let { bottomSheetDialog ->
            // 展开底部弹窗
            bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)?.let { parentView ->
                val bottomSheetBehavior = BottomSheetBehavior.from(parentView)
                // Forces the sheet fully open on each start; if the dialog is not a
                // BottomSheetDialog or the container is not found, nothing changes.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    private fun setupRecyclerView() {
        binding.rvTabSort.layoutManager = LinearLayoutManager(context)
        binding.rvTabSort.adapter = adapter

        // Receives the order produced by the adapter and forwards it unchanged to the view model.
        adapter.setOnSortChangedListener { newOrder ->
            viewModel.updateTabOrder(newOrder)
        }

        // 2. 创建回调
        val callback = ItemTouchCallback(adapter)
        // 3. 创建 Helper
        val touchHelper = ItemTouchHelper(callback)
        // 4. 绑定到 RecyclerView
        touchHelper.attachToRecyclerView(binding.rvTabSort)
    }

    private fun setTabs(tabs: List<TabItemUiModel>) {
        adapter.setNewData(tabs)
    }

    private fun observeUiState() {
        lifecycleScope.launch {
            // Redraws the option rows for every emitted state, including states where only the
            // tabs changed.
            viewModel.presenter.uiState.collectLatest { uiState ->
                renderOptions(uiState.displayOptions)
            }
        }

        lifecycleScope.launch {
            viewModel.presenter.uiState
                .map { it.tabItems }
                .first { it.isNotEmpty() }
                .let {
                    setTabs(it)
                }
        }
    }

}
