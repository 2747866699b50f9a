/*
 * Hosts an editable list of position-set cells. It inflates the binding and attaches an adapter
 * whose add/remove and drag callbacks go straight to the view model. The field-list stream
 * replaces the adapter data, while the pair stream signals either a single move or a full refresh.
 * The title bar's right text resets the default order, the left view finishes the activity, and
 * saveOrder runs when the fragment is destroyed.
 */
package com.dordevo.trade.positions.positionset.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import trade.binding.StockPositionsSetBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.trade.R
import com.dordevo.trade.common.ext.toResStr
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.dordevo.trade.positions.positionset.vm.FuturesPositionSetVM
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment

@Instrumented
class FuturesPositionSetFragment : HsLoadDataFragment() {
    private lateinit var mBinding: StockPositionsSetBinding
    private val viewModelLazy = viewModels<FuturesPositionSetVM>()

    /**
     * Created lazily because it needs mBinding.recyclerView; its first read is in onViewCreated,
     * after onCreateView has set mBinding.
     */
    private val adapter by lazy { FuturesPositionsSetAdapter(
        mBinding.recyclerView,
        { isAdd, position -> onAddRemove(isAdd, position) },
        { from, to -> onDrag(from, to) }
    ) }

    private fun onAddRemove(isAdd: Boolean, position: Int) {
        viewModel.onAddRemove3(isAdd, position)
    }

    private fun onDrag(from: Int, to: Int ) {
        viewModel.onDrag3(from, to)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mBinding = StockPositionsSetBinding.inflate(inflater, container, false)
        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.saveOrder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(toResStr(R.string.trade_app_1_62))
        // With no item animator, the move and change notifications in handleNotifyChange apply
        // without animation.
        mBinding.recyclerView.itemAnimator = null
        mBinding.recyclerView.adapter = adapter

        hsTitleBar?.apply {
            setLeftViewOnclickListener { onLeftClick(it) }
            addTextForRight(R.string.trade_app_1_56) { onRightClick(it) }
            setRightTextColor(R.color.hs_link_night)
        }

        viewModel.allFieldListLD.observe(viewLifecycleOwner) { updateFieldList(it) }
        viewModel._notifyChangeLD.observeSingle(viewLifecycleOwner) { handleNotifyChange(it) }
    }

    private fun onLeftClick(view: View) {
        requireActivity().finish()
    }

    private fun onRightClick(view: View) {
        viewModel.resetDefaultOrder3()
    }

    private fun updateFieldList(it: List<PositionSetCell>?) {
        adapter.setNewData(it)
    }

    /**
     * A pair (2, 5) moves the row at 2 to position 5 and then rebinds both positions; a null pair
     * redraws the whole list.
     */
    private fun handleNotifyChange(pair: Pair<Int, Int>?) {
        if (pair != null) {
            adapter.notifyItemMoved(pair.first, pair.second)
            adapter.notifyItemChanged(pair.first)
            adapter.notifyItemChanged(pair.second)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Read through the viewModels delegate, so every access gets the same instance.
     */
    override val viewModel: FuturesPositionSetVM get() = viewModelLazy.value

}
