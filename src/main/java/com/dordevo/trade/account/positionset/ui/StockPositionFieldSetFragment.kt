/*
 * Shows a settings screen where stock position fields can be switched on or off and reordered by
 * dragging. The adapter reports checkbox toggles and moves by position, and the fragment forwards
 * them to the view model. The view model sends data back through two observed streams: the full
 * field list, and either a (from, to) pair for a swap or null for a full refresh. Tapping the
 * right title text resets the fields, and the order is saved when the fragment is destroyed.
 */
package com.dordevo.trade.account.positionset.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import binding2.StockPositionSetFragmentBinding
import com.dordevo.trade.positions.positionset.bean.PositionSetCell
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.trade.R
import com.dordevo.trade.account.positionset.vm.StockPositionSetVM
import com.dordevo.trade.common.ext.ResourceToolExt
import com.dordevo.trade.positions.positionset.ui.FuturesPositionsSetAdapter
import com.draledor.activity.CommonActivity
import com.draledor.controls.recycler.HsRecyclerView
import com.draledor.controls.title.HsTitleBar
import com.draledor.fragment.mvvmloaddata.HsLoadDataFragment
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * 个股持仓字段设置界面
 */
@Instrumented
class StockPositionFieldSetFragment : HsLoadDataFragment() {

    companion object {
        /**
         * Does nothing for a null context; otherwise opens this fragment inside CommonActivity.
         */
        fun start(context: Context?) {
            if (context == null) return
            CommonActivity.start(context, StockPositionFieldSetFragment::class.java)
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: StockPositionSetFragmentBinding? = null

    override val viewModel: StockPositionSetVM by viewModels()
    /**
     * Built on first access, which must come after onCreateView because createAdapter reads the
     * binding's recycler view.
     */
    private val adapter: FuturesPositionsSetAdapter by lazy { createAdapter(this) }

    private fun createAdapter(fragment: StockPositionFieldSetFragment): FuturesPositionsSetAdapter {
        val recyclerView: HsRecyclerView = fragment.getBinding().recyclerView
        // These lambdas turn the adapter's position-based callbacks into view model calls.
        val onCheckChanged = { isChecked: Boolean, position: Int ->
            onItemCheckChanged(fragment, isChecked, position)
        }
        val onItemMove = { fromPos: Int, toPos: Int ->
            onItemMoved(fragment, fromPos, toPos)
        }
        return FuturesPositionsSetAdapter(recyclerView, onCheckChanged, onItemMove)
    }

    private fun onItemCheckChanged(
        fragment: StockPositionFieldSetFragment,
        isChecked: Boolean,
        position: Int
    ) {
        fragment.viewModel.updateFieldState(isChecked, position)
    }

    private fun onItemMoved(fragment: StockPositionFieldSetFragment, fromPos: Int, toPos: Int) {
        fragment.viewModel.swapFields(fromPos, toPos)
    }

    private fun getBinding(): StockPositionSetFragmentBinding {
        // Throws if called before onCreateView or after onDestroyView.
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StockPositionSetFragmentBinding.inflate(inflater, container, false)
        return getBinding().getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saves once per fragment instance, after the view is gone, so any toggles, moves or
        // resets made on screen are included.
        viewModel.saveFieldOrder()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the fragment holds no views after its view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getHsTitleBar()?.setTitleText(ResourceToolExt.toResStr(R.string.trade_app_1_55))
        // With no item animator, the notifyItemChanged calls in onNotifyChanged rebind rows
        // without change animations.
        getBinding().recyclerView.setItemAnimator(null)
        getBinding().recyclerView.setAdapter(adapter)
        val hsTitleBar: HsTitleBar? = getHsTitleBar()
        if (hsTitleBar != null) {
            hsTitleBar.setLeftViewOnclickListener(View.OnClickListener { v: View? ->
                MethodInfo.onClickEventEnter(v, StockPositionFieldSetFragment::class.java)
                // Finishing the host activity destroys this fragment, which triggers
                // saveFieldOrder.
                requireActivity().finish()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            })
            hsTitleBar.addTextForRight(R.string.trade_app_1_56, View.OnClickListener { v: View? ->
                MethodInfo.onClickEventEnter(v, StockPositionFieldSetFragment::class.java)
                // The refreshed list reaches the adapter through the observers registered below.
                viewModel.resetFields()
                SensorsDataAutoTrackHelper.trackViewOnClick(v)
                MethodInfo.onClickEventEnd()
            })
            hsTitleBar.setRightTextColor(R.color.hs_link_night)
        }
        // Observers are tied to the view lifecycle, so they stop delivering at onDestroyView.
        viewModel.allFieldListLD.observe(getViewLifecycleOwner()) { this.updateFieldList(it) }
        viewModel._notifyChangeLD
            .observeSingle(getViewLifecycleOwner()) { this.onNotifyChanged(it) }
    }

    private fun updateFieldList(it: List<PositionSetCell>) {
        adapter.setNewData(it)
    }

    private fun onNotifyChanged(it: Pair<Int, Int>?) {
        if (it != null) {
            // For a pair (2, 3), row 2 moves to 3 and both rows are rebound so their contents
            // match their new positions.
            adapter.notifyItemMoved(it.first, it.second)
            adapter.notifyItemChanged(it.first)
            adapter.notifyItemChanged(it.second)
        } else {
            // A null value means there is no single move, so every row is redrawn.
            adapter.notifyDataSetChanged()
        }
    }
}
