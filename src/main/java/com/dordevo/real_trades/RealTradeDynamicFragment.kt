/*
 * Shows the view model's latest trade records in a recycler view and hides the fragment's whole
 * view when there are none. onViewCreated registers the observer, then requests data; each
 * non-empty result is cached in tradeRecords and bound by bindRecords, and onRefresh requests it
 * again. notifyVisible uses the cached list with the same rule as bindRecords: start the list only
 * when it holds more than one record.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding4.RealDynamicBinding
import base.presenter.Presenter
import com.dordevo.real_trades.bean.RealTradeDynamicBean
import com.draledor.base.view.IView
import com.draledor.common.tools.UiUtil
import com.draledor.fragment.LazyFragment
import com.draledor.stock.ext.setMarginBottom
import com.draledor.stock.ext.setPaddingBottom
import com.draledor.stock.ext.setPaddingTop

/**
 * 實盤交易-實盤動態
 */
class RealTradeDynamicFragment : LazyFragment<Presenter<IView>>() {
    /**
     * Stays null until the first non-empty result; notifyVisible reads it to choose start or stop.
     */
    private var tradeRecords: List<RealTradeDynamicBean.TradeRecordBean>? = null
    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes of
     * the fragment.
     */
    private val viewModelLazy: RealTradeViewModel by viewModels()
    private lateinit var binding: RealDynamicBinding
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = RealDynamicBinding.inflate(inflater)
        return binding.root
    }

    override fun notifyVisible(first: Boolean) {
        super.notifyVisible(first)
        // The adapter is null until bindRecords has run, so nothing starts or stops before data
        // arrives.
        binding.autoRecyclerReal.adapter?.let {
            // A null list counts as zero, so 0 or 1 record stops the list and 2 or more starts it.
            if ((tradeRecords?.size ?: 0) > 1) {
                binding.autoRecyclerReal.start()
            } else {
                binding.autoRecyclerReal.stop()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is attached before the load request, and results reach the screen only
        // through it.
        observeDynamicData()
        getRealModel().loadLatestTrades()
        binding.root.setPaddingTop(UiUtil.dipToPxInt(16))
        binding.root.setPaddingBottom(UiUtil.dipToPxInt(16))
        binding.root.setMarginBottom(UiUtil.dipToPxInt(20))
        binding.autoRecyclerReal.apply {
            layoutManager = LinearLayoutManager(activity)
            this.isNeedClick = true
        }
    }

    fun onRefresh() {
        getRealModel().loadLatestTrades()
    }

    /**
     * 实盘动态数据
     */
    private fun observeDynamicData() {
        // viewLifecycleOwner removes the observer when the fragment's view is destroyed.
        getRealModel().realDynamicData.observe(viewLifecycleOwner) { bean ->
            if (bean?.tradingRecords.isNullOrEmpty()) {
                view?.visibility = View.GONE
            } else {
                view?.visibility = View.VISIBLE
                tradeRecords = bean?.tradingRecords
                // The non-empty check above guarantees the list is non-null here.
                bindRecords(bean?.tradingRecords!!)
            }
        }
    }

    private fun getRealModel(): RealTradeViewModel {
        return viewModelLazy
    }

    private fun bindRecords(tradingRecords: List<RealTradeDynamicBean.TradeRecordBean>) {
        val adapterAutoRecycler =
            RealDynamicAutoAdapter(activity, tradingRecords)
        binding.autoRecyclerReal.apply {
            // The cache size equals the record count, so the view for every row can stay cached.
            setItemViewCacheSize(tradingRecords.size)
            this.adapter = adapterAutoRecycler
            if ( tradingRecords.size > 1 ) {
                start()
            } else {
                stop()
            }

            // Waits until the first row has a real height, then sets scrollHeight to twice that
            // height (a 60px row gives 120) and removes itself, so it acts once per bind.
            addOnLayoutChangeListener(object :
                View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View?,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int,
                ) {
                    val childAt = (v as ViewGroup).getChildAt(0)
                    if (childAt != null && childAt.height > 0) {
                        scrollHeight = childAt.height * 2
                        removeOnLayoutChangeListener(this)
                    }
                }
            })
        }
    }
}
