/*
 * Shows a stock's profile menu as rows built from a string array, where row 0 leads to the
 * offering details and row 1 to the placing result. The stock comes from the fragment arguments in
 * parseArgs, and both queries run through the view model on first visibility and again on
 * pull-to-refresh. LiveData observers registered in onCreateView update each row's enabled flag
 * and opacity, and click handling checks those flags before opening IPODetailsTabFragment. The
 * stock must be parsed before any load or click, and the two row views must exist before any
 * observer fires.
 */
package com.dordevo.ipo.issue

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.ipo.fragment.IPODetailsTabFragment
import com.dordevo.ipo.issue.vm.FXXXViewModel
import com.dordevo.ipo.model.IpoPlacingResultBean
import com.dordevo.ipo.model.NewStockBean
import com.dordevo.ipo.model.NewStockDetailsBean
import com.dordevo.ipos.R
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.HsFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import ui.binding.QtFragmentProfileBinding
import `in`.srain.cube.views.ptr.PtrRefresh

@Instrumented
class Profile_fxxx_Fragment : HsFragment(), PtrRefresh {

    /**
     * Row labels, one row per entry; the array needs at least two entries, because the observers
     * write to the views stored for indices 0 and 1.
     */
    private val profileItems = ResourceUtils.getStringArray2(R.array.qt_profile_fx_list)
    private lateinit var binding: QtFragmentProfileBinding

    private val viewModel: FXXXViewModel by viewModels()
    private lateinit var stockBaseInfo: StockBaseInfo

    private lateinit var fxxxItemView:View
    private lateinit var resultItemView:View
    /**
     * Both flags start false, so taps on either row do nothing until the matching data has arrived
     * and is not empty.
     */
    private var fxxxItemEnabled = false
    private var resultItemEnabled = false

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The stock_base_info argument must be present, or the non-null assertion throws; every
        // later load and click reads this value.
        stockBaseInfo = args.getParcelable("stock_base_info")!!
        return super.parseArgs(context, args)
    }

    private fun loadStockData() {
        // Both queries use the same stock code, and their results come back only through the
        // observers registered in onCreateView.
        viewModel.queryIpoPlacingResult2(stockBaseInfo.stockCode)

        viewModel.queryNewStockDetails(stockBaseInfo.stockCode)
    }
    override fun onFirstVisible() {
        loadStockData()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = QtFragmentProfileBinding.inflate(inflater, container, false)
        // Drops any children the inflated layout already holds, so only the generated rows remain.
        binding.content.removeAllViews()
        for (index in profileItems.indices) {
            var name = profileItems[index]
            val itemView = layoutInflater.inflate(R.layout.qt_item_profile_fxxx, binding.content, false)
            // Only indices 0 and 1 are kept for later enabling and dimming; further rows still get
            // a click listener, which onItemClicked ignores.
            when (index) {
                0 -> {
                    fxxxItemView = itemView
                }
                1 -> {
                    resultItemView = itemView
                }
            }
            itemView.findViewById<TextView>(R.id.tv_name).text = name
            itemView.onMultiClickWithDefaults {
                onItemClicked(index)
            }
            binding.content.addView(itemView)
        }
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again with each new view.
        viewModel.ipoPlacingResult.observe(viewLifecycleOwner){
            updateResultItem(it)
        }
        viewModel.newStockDetails.observe(viewLifecycleOwner){
            updateFxxxItem(it)
        }
        viewModel.failStatus.observe(viewLifecycleOwner) {
            onFailStatusChanged(it)
        }
        return binding.root
    }

    // Item 0 opens the offering details, item 1 the placing result; disabled items ignore clicks
    private fun onItemClicked(index: Int) {
        when (index) {
            0 -> {
                if (!fxxxItemEnabled) return
                var bean = NewStockBean()
                // A fresh bean carries only the code and name copied from the stock.
                bean.securityCode = stockBaseInfo.stockCode
                bean.name = stockBaseInfo.stockName
                IPODetailsTabFragment.start(activity, bean, false, true,-1)
            }
            1 -> {
                if (!resultItemEnabled) return
                var bean = NewStockBean()
                bean.securityCode = stockBaseInfo.stockCode
                bean.name = stockBaseInfo.stockName
                IPODetailsTabFragment.start(activity, bean, false, false,4)
            }
        }
    }

    private fun updateResultItem(bean: IpoPlacingResultBean) {
        // An empty result dims both labels to half opacity and blocks clicks; a non-empty one
        // restores full opacity and enables the row.
        if (bean.isEmpty()){
            resultItemEnabled = false
            resultItemView.findViewById<TextView>(R.id.tv_name).alpha = 0.5f
            resultItemView.findViewById<TextView>(R.id.tv_more).alpha = 0.5f
        }else{
            resultItemEnabled = true
            resultItemView.findViewById<TextView>(R.id.tv_name).alpha = 1f
            resultItemView.findViewById<TextView>(R.id.tv_more).alpha = 1f
        }
    }

    private fun updateFxxxItem(bean: NewStockDetailsBean) {
        // Same rule as the placing-result row, applied to the offering row, which the failure
        // observer never touches.
        if (bean.isEmpty()){
            fxxxItemEnabled = false
            fxxxItemView.findViewById<TextView>(R.id.tv_name).alpha = 0.5f
            fxxxItemView.findViewById<TextView>(R.id.tv_more).alpha = 0.5f
        }else{
            fxxxItemEnabled = true
            fxxxItemView.findViewById<TextView>(R.id.tv_name).alpha = 1f
            fxxxItemView.findViewById<TextView>(R.id.tv_more).alpha = 1f
        }
    }

    /**
     * Any failure code disables only the placing-result row; the offering row keeps its last
     * state. Code 0 (a later success) leaves the row to the placing result.
     */
    private fun onFailStatusChanged(code: Int) {
        if (code == 0) return
        resultItemEnabled = false
        resultItemView.findViewById<TextView>(R.id.tv_name).alpha = 0.5f
        resultItemView.findViewById<TextView>(R.id.tv_more).alpha = 0.5f
    }

    /**
     * Pull-to-refresh repeats both queries, and the observers then update the rows again.
     */
    override fun onPtrRefresh() {
        loadStockData()
    }
}
