/*
 * Shows the stock position fields as a list where the user can check fields on or off and drag
 * them into a new order. The adapter passes checks and drags to the view model. The view model
 * sends back the full list through one live data and move notices through another, and the
 * fragment redraws from both. The field order is saved when the fragment is destroyed, and the
 * title bar's right text resets the list.
 */
package com.dordevo.trade.positions.positionset.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import trade.binding.StockPositionsSetBinding
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.positions.positionset.vm.StockPositionSetVM
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment

class StockPositionSetFragment : HsLoadDataFragment() {
    override val viewModel: StockPositionSetVM by viewModels()
    private lateinit var mBinding: StockPositionsSetBinding

    private val adapter: FuturesPositionsSetAdapter by lazy {
        FuturesPositionsSetAdapter(mBinding.recyclerView,
            onAddRemove = { checked, pos ->
                viewModel.setFieldChecked(checked, pos)
            },
            onDrag = { from, to ->
                viewModel.moveField(from, to)
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mBinding = StockPositionsSetBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saving here keeps the chosen order whether the screen closes by the back key or by the
        // left title button's finish().
        viewModel.saveFieldOrder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getHsTitleBar()?.setTitleText(ResourceToolExt.toResStr(R.string.trade_app_1_55))

        mBinding.recyclerView.itemAnimator = null
        mBinding.recyclerView.adapter = adapter

        getHsTitleBar()?.apply {
            setLeftViewOnclickListener { onLeftClick() }
            addTextForRight(R.string.trade_app_1_56) { onRightClick() }
            setRightTextColor(R.color.hs_link_night)
        }

        viewModel.allFieldListLD.observe(viewLifecycleOwner) {
            adapter.setNewData(it)
        }

        // A pair carries the moved item's old and new positions; null asks for a full refresh
        viewModel._notifyChangeLD.observeSingle(viewLifecycleOwner) {
            it?.apply {
                // After the move, the rows at both indexes are also rebound with their current
                // data.
                adapter.notifyItemMoved(first, second)
                adapter.notifyItemChanged(first)
                adapter.notifyItemChanged(second)
            } ?: kotlin.run {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun onLeftClick() {
        requireActivity().finish()
    }

    private fun onRightClick() {
        viewModel.resetFieldList()
    }
}
