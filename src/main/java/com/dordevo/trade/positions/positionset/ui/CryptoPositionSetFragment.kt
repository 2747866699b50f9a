/*
 * Shows the crypto position field settings as a list that the user can reorder, add to or remove
 * from. The adapter passes add/remove and drag events to the view model. The view model sends the
 * full list back through allFieldListLD and single swap notices through _notifyChangeLD. The order
 * is saved when the fragment is destroyed.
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
import com.dordevo.trade.positions.positionset.vm.CryptoPositionSetVM
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment

@Instrumented
class CryptoPositionSetFragment : HsLoadDataFragment() {

    private lateinit var binding: StockPositionsSetBinding

    /**
     * Lazy so that binding.recyclerView is read only on first use, which is in onViewCreated after
     * onCreateView has set binding.
     */
    private val adapter: FuturesPositionsSetAdapter by lazy {
        createAdapter()
    }

    private fun createAdapter(): FuturesPositionsSetAdapter {
        return FuturesPositionsSetAdapter(binding.recyclerView, onAddRemove = { isChecked, position ->
            viewModel.onAddRemove2(isChecked, position)
        }, onDrag = { from, to ->
            viewModel.onDrag2(from, to)
        })
    }

    override val viewModel by viewModels<CryptoPositionSetVM>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StockPositionsSetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves when the fragment is destroyed, so leaving through the title bar's back action,
        // which finishes the activity, still writes the order.
        viewModel.saveOrder()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hsTitleBar?.setTitleText(R.string.trade_app_1_63.toResStr())
        val rv = binding.recyclerView
        rv.itemAnimator = null //关闭ItemAnimator动画
        rv.adapter = adapter

        hsTitleBar?.apply {
            setLeftViewOnclickListener {
                requireActivity().finish()
            }
            addTextForRight(R.string.trade_app_1_56) {
                // The right title text resets the order in the view model, and the reset list
                // comes back through allFieldListLD.
                viewModel.resetDefaultOrder2()
            }
            setRightTextColor(R.color.hs_link_night)
        }

        viewModel.allFieldListLD.observe(viewLifecycleOwner) { list ->
            updateFieldList(list)
        }
        //刷新状态， first为开始的位置，second为结束的位置
        viewModel._notifyChangeLD.observeSingle(viewLifecycleOwner) { intPair ->
            onNotifyChanged(intPair)
        }
    }

    private fun updateFieldList(list: List<PositionSetCell>) {
        //Adapter数据刷新，
        adapter.setNewData(list)
    }

    /**
     * For example, Pair(2, 5) moves the row at 2 to 5 and rebinds both rows, while null redraws
     * the whole list.
     */
    private fun onNotifyChanged(intPair: Pair<Int, Int>?) {
        if (intPair != null) {
            //只刷新发生交换的两个位置，否则整体刷新
            adapter.notifyItemMoved(intPair.first, intPair.second)
            adapter.notifyItemChanged(intPair.first)
            adapter.notifyItemChanged(intPair.second)
        } else {
            adapter.notifyDataSetChanged()
        }
    }

}
