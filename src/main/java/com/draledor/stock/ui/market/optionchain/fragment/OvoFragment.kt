/*
 * Shows the OVO chart of the option position page. OvoOPHelper handles the dimension switch and
 * forwards the chosen chart view to OvoChartHelper, which draws the TopDataHelper data that the
 * parent pushes in. When the chart asks for more data, the registered LoadMoreCallback gets this
 * fragment's progress bar, and the parent later hides it through hideLoading.
 */
package com.draledor.stock.ui.market.optionchain.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding8.OvoFragmentBinding
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.optionchain.helper.DataSetOPCallback
import com.draledor.stock.ui.market.optionchain.helper.LoadMoreCallback
import com.draledor.stock.ui.market.optionchain.helper.v1.OvoChartHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.OvoOPHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.TopDataHelper
import listener.DataListener

class OvoFragment : LazyFragment<Presenter<IView>>() {

    private var loadMoreCallback: LoadMoreCallback? = null
    private val opHelper = OvoOPHelper()
    private val chartHelper = OvoChartHelper()
    private lateinit var binding: OvoFragmentBinding

    // 隐藏加载进度
    fun hideLoading() {
        // binding is lateinit, so calling this before onCreateView throws
        // UninitializedPropertyAccessException.
        binding.pbOvoLoading.visibility = View.GONE
    }

    /**
     * 直接更新图表
     */
    fun refreshChart(isExecute: Boolean) {
        // The parent passes false once a day-line response arrives, which ends the chart's loading
        // state.
        chartHelper.setLoading(isExecute)
    }

    fun setLoadMoreCallback(callback: LoadMoreCallback?) {
        this.loadMoreCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OvoFragmentBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both helpers need the inflated binding, so they are set up here, after onCreateView.
        opHelper.init(binding)
        chartHelper.init(binding)

        // 设置上方切换维度的UI点击回调
        opHelper.setCallback(object : DataSetOPCallback {
            override fun updateDataSet(chart: View) {
                chartHelper.updateDataSet(chart)
            }
        })
        // 设置chart是否加载数据的回调
        chartHelper.dataListener = DataListener {
            // With no callback registered, as when the parent shows its permission overlay, the
            // request does nothing.
            loadMoreCallback?.loadMore(binding.pbOvoLoading)
        }
    }

    /**
     * 更新日期
     */
    fun updateTime(time: String) {
        binding.tvOvoDate.text = time
    }

    fun updateData(data: TopDataHelper) {
        chartHelper.updateData(data)
    }
}
