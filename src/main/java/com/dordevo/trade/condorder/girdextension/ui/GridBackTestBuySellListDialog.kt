/*
 * Bottom sheet that lists back-test buy and sell records, highlighting one row and scrolling to
 * it. show matches the records against a chart trade point, sets hasBg on each record and stores
 * the matching index in selectedPosition before showing the dialog. onCreateView later gives the
 * same list to the adapter and scrolls after layout. A ScrollDriver registers the header's scroll
 * view and binds each row's tsv_item view to it, so they scroll together.
 */
package com.dordevo.trade.condorder.girdextension.ui

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.FragmentManager
import com.alibaba.android.arouter.launcher.ARouter
import com.dordevo.trade.R
import com.dordevo.trade.common.widget.scroll.ScrollDriver
import com.dordevo.trade.common.widget.scroll.TogetherScrollView
import com.dordevo.trade.condorder.girdextension.bean.BackTestBuySellDetailBean
import com.dordevo.trade.condorder.girdextension.ui.adapter.GridBackTestBuySellListAdapter
import com.dordevo.trade.condorder.widget.ListDividerDecoration
import com.draledor.common.tools.CollectionUtils2
import com.draledor.controls.dialog.BaseBottomDialog
import com.draledor.stock.ui.widget.kChart.entity.basebean.TradeListBean
import trade.binding.FragmentGridBackTestBuySellListBinding

class GridBackTestBuySellListDialog(dateType: Int, data: List<BackTestBuySellDetailBean>?) :
    BaseBottomDialog() {

    companion object {
        fun newInstance(dateType: Int, data: List<BackTestBuySellDetailBean>?): GridBackTestBuySellListDialog =
            GridBackTestBuySellListDialog(dateType, data)
    }

    private var dataList: List<BackTestBuySellDetailBean>? = data
    private lateinit var mBinding: FragmentGridBackTestBuySellListBinding
    private var adapter: GridBackTestBuySellListAdapter = GridBackTestBuySellListAdapter(dateType)
    /**
     * This is the row to scroll to when the dialog opens. A value of 0 means no scroll, because
     * initView only scrolls for values above 0.
     */
    private var selectedPosition: Int = 0

    private var scrollHelper: ScrollDriver = ScrollDriver()

    override fun getLayoutId(): Int = 0

    private fun injectArguments() {
        ARouter.getInstance().inject(this)
    }

    private fun initView() {
        val itemDecoration = ListDividerDecoration(0)
        itemDecoration.setUseChildBackground(false)
        mBinding.recyclerView.addItemDecoration(itemDecoration)
        adapter.setNewData(dataList)
        mBinding.recyclerView.adapter = adapter

        scrollHelper.registerScrollView(mBinding.root.findViewById<TogetherScrollView>(R.id.tsv_header))
        scrollHelper.bindChildScrollViews(mBinding.recyclerView, R.id.tsv_item)
        // The scroll is posted so it runs after the RecyclerView has taken its adapter and laid
        // out.
        mBinding.recyclerView.post {
            if (selectedPosition > 0) {
                mBinding.recyclerView.scrollToPosition(selectedPosition)
            }
        }
    }

    private fun bindListeners() {
        mBinding.ivClose.setOnClickListener {
            dismiss()
        }
    }


    override fun onAttach(context: Context) {
        injectArguments()
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)//使用不带title的布局
        dialog?.setCanceledOnTouchOutside(true)
        mBinding = FragmentGridBackTestBuySellListBinding.inflate(inflater, container, false)
        initView()
        bindListeners()
        return mBinding.root
    }

    fun show(manager: FragmentManager, tag: String?, item: TradeListBean) {
        // A null or empty list skips matching, and selectedPosition keeps whatever value it
        // already had.
        if (!CollectionUtils2.isEmptyCollection(dataList)) {
            for (i in dataList!!.indices) {
                val tradeDate = item.tradeDate
                val tradeFlag = item.tradeFlag
                dataList?.get(i)?.let { bean ->
                    val buyOrSell: String =
                        if (bean.buyOrSell == 1) "B" else "S"
                    val orderTime = bean.orderTime
                    if (orderTime != null) {
                        // A record matches when its orderTime contains the trade date and its side
                        // letter equals tradeFlag. The loop does not stop early, so the last match
                        // wins. tradeDate must be non-null whenever a record has an orderTime.
                        if (orderTime.contains(tradeDate!!) && TextUtils.equals(tradeFlag, buyOrSell)) {
                            bean.hasBg = true
                            selectedPosition = i
                        } else {
                            bean.hasBg = false
                        }
                    } else {
                        bean.hasBg = false
                    }
                }
            }
            // shift the scroll target by one row
            if (selectedPosition > 0) {
                // For a match at index 3, selectedPosition becomes 4 and the list scrolls to row
                // 4. A match at index 0 stays at 0, so no scroll happens.
                selectedPosition += 1
            }
        }
        // Matching finishes before super.show, so the flags and position are ready when
        // onCreateView fills the adapter.
        super.show(manager, tag)
    }
}
