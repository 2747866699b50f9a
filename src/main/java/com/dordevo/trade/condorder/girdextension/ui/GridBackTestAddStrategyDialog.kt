/*
 * Bottom sheet that lists back-test strategies in a grid and reports taps to a
 * StrategyClickListener. onAttach runs injection, then onCreateView inflates the binding, fills
 * the adapter with the copied list, marks curPosition as selected and wires the click handlers.
 * The tapped item's type decides the outcome: null reports a tap and closes, true confirms and
 * closes, and false removes the item and reports a toggle. The listener must be set before a tap
 * for it to hear of it; with no listener, taps still close the dialog.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.R
import com.dordevo.trade.condorder.girdextension.bean.BackTestAddStrategyBean
import com.dordevo.trade.condorder.girdextension.ui.adapter.GridBackTestAddStrategyAdapter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.controls.recyclerView.GridSpacingDecoration
import trade.binding.FragmentGridBackTestAddStrategyBinding

open class GridBackTestAddStrategyDialog(
    tabs: ArrayList<BackTestAddStrategyBean>,
    private val curPosition: Int
) :
    BaseBottomDialog() {

    companion object {
        fun newInstance(
            tabs: ArrayList<BackTestAddStrategyBean>,
            curPosition: Int
        ): GridBackTestAddStrategyDialog {
            return GridBackTestAddStrategyDialog(tabs, curPosition)
        }
    }

    interface StrategyClickListener {
        fun onConfirmed()
        fun onItemTapped(position: Int)
        fun onItemToggled(position: Int)
    }

    /**
     * The constructor's list is copied, so the list given to the adapter is not the caller's own.
     */
    private val tabs: ArrayList<BackTestAddStrategyBean> = ArrayList(tabs)
    private var strategyAdapter: GridBackTestAddStrategyAdapter = GridBackTestAddStrategyAdapter()
    private lateinit var mBinding: FragmentGridBackTestAddStrategyBinding

    private var listener: StrategyClickListener? = null

    /**
     * No layout resource is given; onCreateView returns the binding's root itself.
     */
    override fun getLayoutId(): Int = 0

    private fun injectArguments() {
        ARouter.getInstance().inject(this)
    }

    private fun initView() {
        // Item spacing is 7dp converted to pixels for the current screen.
        val itemDecoration = GridSpacingDecoration(4, UiUtil.dipToPxInt(7), false)
        mBinding.recyclerView.addItemDecoration(itemDecoration)
        strategyAdapter.setNewData(tabs)
        mBinding.recyclerView.adapter = strategyAdapter
        strategyAdapter.setSelectedPosition(curPosition)
    }

    private fun bindListeners() {
        mBinding.tvEdit.setOnClickListener {
            // The edit label flips with the add item's visibility: hiding the add item shows the
            // finish text, and showing it shows the second edit text.
            val addItemShowing = strategyAdapter.isAddItemVisible()
            if (addItemShowing) {
                strategyAdapter.hideAddItem()
                mBinding.tvEdit.text = ResourceUtils.getStringById(R.string.ts_finish)
            } else {
                strategyAdapter.showAddItem()
                mBinding.tvEdit.text = ResourceUtils.getStringById(R.string.ts_edit_two)
            }
        }

        mBinding.ivClose.setOnClickListener {
            dismiss()
        }

        strategyAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as BackTestAddStrategyBean
            val type = item.type
            if (type == null) {
                listener?.onItemTapped(position)
                dismiss()
                return@setOnItemClickListener
            }
            // A type of true confirms the choice and closes. A type of false removes the item from
            // the adapter before the listener hears of it.
            if (type) {
                listener?.onConfirmed()
                dismiss()
            } else {
                strategyAdapter.removeItem(position)
                val strategyListener = listener
                if (strategyListener != null) {
                    // The position passed here is the index the item had before it was removed.
                    strategyListener.onItemToggled(position)
                } else {
                    // without a listener the tap closes the dialog like an untyped item
                    dismiss()
                }
            }

        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so injected fields are set before the base class
        // handles the attach.
        injectArguments()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)//使用不带title的布局
        dialog?.setCanceledOnTouchOutside(true)
        // The binding must exist before initView and bindListeners, because both read mBinding.
        mBinding = FragmentGridBackTestAddStrategyBinding.inflate(inflater, container, false)
        initView()
        bindListeners()
        return mBinding.root
    }

    fun setOnStrategyClickListener(listener: StrategyClickListener) {
        this.listener = listener
    }
}
