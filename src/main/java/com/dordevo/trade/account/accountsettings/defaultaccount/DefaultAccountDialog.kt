/*
 * Bottom sheet that lists default-account options through DefaultAccountAdapter and reports the
 * chosen one. Callers pass the options, the current selection and a listener through setters. The
 * options and selection reach the adapter only in setupRecyclerView, so setting them after the
 * content view exists doesn't change what is shown. Tapping an enabled row calls the listener and
 * then dismisses the sheet. Rows the adapter treats as not clickable produce no callback, so the
 * sheet stays open.
 */
package com.dordevo.trade.account.accountsettings.defaultaccount

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import binding2.DefaultAccountDialogBinding
import com.hs.kmp.trade.account.accountsettings.domain.model.DefaultAccountOption
import com.dordevo.trade.account.R
import com.dordevo.trade.core.widget.dialog.BaseBottomSheetDialogFragment
import com.dordevo.trade.common.ext.ResourceToolExt

/**
 * 默认账户弹窗
 *
 * 不可选项显示角标，点击不触发关闭
 */
class DefaultAccountDialog : BaseBottomSheetDialogFragment() {

    /**
     * Built lazily on first use. Its callback reads onOptionSelectedListener when a row is tapped,
     * so a listener set after creation is still called.
     */
    private val adapter: DefaultAccountAdapter by lazy {
        DefaultAccountAdapter { option ->
            onOptionSelectedListener?.invoke(option)
            // Dismisses even when no listener was set.
            dismiss()
        }
    }

    /**
     * Held here until setupRecyclerView copies it into the adapter. With the empty default, the
     * sheet shows an empty list.
     */
    private var options: List<DefaultAccountOption> = listOf()
    private var selectedOption: DefaultAccountOption? = null
    private var onOptionSelectedListener: ((DefaultAccountOption) -> Unit)? = null

    /**
     * Assigned in onCreateContentView; setupRecyclerView reads it.
     */
    private lateinit var binding: DefaultAccountDialogBinding

    /** 弹窗标题 */
    override val title: String get() = ResourceToolExt.toResStr(R.string.trade_app_10_167)

    /** 弹窗内容视图 */
    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        binding = DefaultAccountDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    /** 弹窗初始化完成 */
    override fun onContentViewCreated(contentView: View) {
        setupRecyclerView()
    }

    /** 设置列表数据 */
    fun setOptions(options: List<DefaultAccountOption>) {
        this.options = options
    }

    /** 设置当前选中项 */
    fun setSelectedOption(option: DefaultAccountOption?) {
        this.selectedOption = option
    }

    /** 设置选中回调 */
    fun setOnOptionSelectedListener(listener: (DefaultAccountOption) -> Unit) {
        this.onOptionSelectedListener = listener
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.adapter = adapter
        // Both calls trigger a full rebind. Setting the selection first means the rows bound for
        // setItems already see it.
        adapter.setSelectedOption(selectedOption)
        adapter.setItems(options)
    }

    companion object {
        /** 创建弹窗实例 */
        fun newInstance(): DefaultAccountDialog {
            return DefaultAccountDialog()
        }
    }
}
