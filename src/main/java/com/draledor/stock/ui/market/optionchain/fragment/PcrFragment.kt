/*
 * Inflates the view binding, passes it to a PcrOPHelper and a PcrChartHelper, and relays between
 * them. Data-set changes from the OP helper go to the chart helper, and the chart helper's
 * listener asks the owner's LoadMoreCallback for more data. Outside code drives it through
 * updateData, updateTime, setChartExecuting and hideLoading. The calls that touch the lateinit
 * binding need onCreateView to have run first, or they throw.
 */
package com.draledor.stock.ui.market.optionchain.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding8.PcrFragmentBinding
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ui.market.optionchain.helper.DataSetOPCallback
import com.draledor.stock.ui.market.optionchain.helper.LoadMoreCallback
import com.draledor.stock.ui.market.optionchain.helper.v1.PcrChartHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.PcrOPHelper
import com.draledor.stock.ui.market.optionchain.helper.v1.TopDataHelper
import kotlin.jvm.JvmField

class PcrFragment : LazyFragment<Presenter<IView>>() {
    private lateinit var binding: PcrFragmentBinding
    /**
     * Set from outside; while it is null, a load-more request from the chart is dropped.
     */
    private var loadMoreCallback: LoadMoreCallback? = null

    private val pcrOPHelper = PcrOPHelper()
    private val pcrChartHelper = PcrChartHelper()

    fun hideLoading() {
        binding.pbPcrLoading.visibility = View.GONE
    }


    fun setChartExecuting(isExecute: Boolean) {
        pcrChartHelper.setPending(isExecute)

    }

    fun setLoadMoreCallback(callback: LoadMoreCallback?) {
        loadMoreCallback = callback
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = PcrFragmentBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The counter is shared by every instance and exposed to Java as a static field, and it
        // restarts at 0 whenever a view is built.
        pageCount = 0
        pcrOPHelper.init(binding)
        pcrChartHelper.init(binding)
        pcrOPHelper.setCallback(object : DataSetOPCallback {
            override fun updateDataSet(v: View) {
                pcrChartHelper.updateDataSet(v)
            }
        })


        pcrChartHelper.setListener {
            loadMoreIfNeeded()
        }
    }



    fun updateData(data: TopDataHelper) {
        pcrChartHelper.updateData(data)


    }

    fun updateTime(text: String){
        binding.tvPcrDate.text=text
    }

    private fun loadMoreIfNeeded() {
        // Hands the fragment's loading bar over with the request; hideLoading hides that same bar.
        loadMoreCallback?.loadMore(binding.pbPcrLoading)
    }



    companion object {
        @JvmField
        var pageCount = 0
    }

}
