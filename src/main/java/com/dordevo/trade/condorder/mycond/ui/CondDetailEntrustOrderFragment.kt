/*
 * Shows the entrust orders placed under one conditional order in a pull-to-refresh list, with a
 * live last price on each row. The shared CondDetailVM supplies the list through dayEntrustListLD,
 * and each new list fills the adapter and sends its stock codes to PositionsQuotationVM. That view
 * model's quotation map then writes last prices back into the matching rows. Row buttons log a
 * tracking event before passing the click on to the optional callBack. Quote polling stops when
 * the page becomes invisible and restarts when it becomes visible again.
 */
package com.dordevo.trade.condorder.mycond.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import trade.binding.TsCondDetailEntrustOrderBinding
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.hs.kmp.biz.trade.assets.data.remote.api.SecurityCodeParam
import com.hs.kmp.trade.order.bean.EntrustOrderNewBean
import com.dordevo.trade.R
import com.dordevo.trade.condorder.createcond.utils.CondStatisticsUtil
import com.dordevo.trade.condorder.mycond.ui.adapter.CondDetailEntrustOrderAdapter
import com.dordevo.trade.condorder.mycond.vm.CondDetailVM
import com.dordevo.trade.order.orderlist.ui.adapter.OrderListAdapter
import com.dordevo.trade.order.orderlist.vm.OrderHelper
import com.dordevo.trade.order.orderlist.vm.PositionsQuotationVM
import com.draledor.common.tools.ResourceUtils
import com.draledor.controls.LoadingStatusView
import com.draledor.fragment.HsPullLoadFragment
import com.draledor.stock.coroutine.lifecycleScopeLaunch
import com.draledor.stock.tool.EventTracker2
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.JvmField
import app.model6.StringEntry

class CondDetailEntrustOrderFragment : HsPullLoadFragment<CondDetailVM>() {
    /**
     * ARouter fills this from the "from" argument during onAttach, and it stays 1 if the argument
     * is absent. The value 3 switches the list to wrap-content height and takes the view model
     * from the parent fragment instead of the activity.
     */
    @Autowired(name = "from")
    @JvmField
    var entryFrom: Int = 1

    private lateinit var mBinding: TsCondDetailEntrustOrderBinding

    private lateinit var mAdapter: CondDetailEntrustOrderAdapter

    /**
     * Set only by newInstance and not stored in the arguments bundle, so it is null when the
     * fragment is created any other way; every forward checks for null.
     */
    var callBack: OrderListAdapter.OnFunctionCallBack? = null

    //行情请求vm
    private val positionsVM by viewModels<PositionsQuotationVM>()


    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so entryFrom already holds the argument value when
        // onCreateView and initViewModel read it.
        ARouter.getInstance().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mBinding = TsCondDetailEntrustOrderBinding.inflate(inflater, container, false)
        // initView must run first because the observers read the lateinit mAdapter, and observing
        // before it is set would throw.
        initView()
        observeLiveData()
        return mBinding.root
    }

    /**
     * 是否开启懒加载
     */
    override fun isLazyLoadEnabled() = false

    override fun showEmpty() {
        mBinding.loadingStatusView.empty(ResourceUtils.getStringById(R.string.ts_no_data_entrust_condition))
    }

    override fun onAttachLoadStatusView(): LoadingStatusView {
        mBinding.loadingStatusView.enableNestedScrolling()
        return mBinding.loadingStatusView
    }

    private fun initView() {
        if (entryFrom == 3) {
            val layoutParamsNew = mBinding.recyclerView.layoutParams
            layoutParamsNew.height = ViewGroup.LayoutParams.WRAP_CONTENT
            mBinding.recyclerView.layoutParams = layoutParamsNew
        }

        // The adapter gets the exchange type once, when it is created, so a later change in the
        // view model does not reach it.
        mAdapter = CondDetailEntrustOrderAdapter(this, this.viewModel.exchangeType)

        // 条件详情流量位点写死
        mAdapter.functionCallBack = (object : OrderListAdapter.OnFunctionCallBack {
            // Each callback logs the fixed position name for its button, then forwards the click
            // to the host's listener if one was given.
            override fun onChangeBuy() {
                trackPositionClick("行情")
                callBack?.onChangeBuy()
            }

            override fun onDetail() {
                trackPositionClick("改单")
                callBack?.onDetail()
            }

            override fun onRevoke() {
                trackPositionClick("撤单")
                callBack?.onRevoke()
            }
        })

        // The reloaded list returns through dayEntrustListLD, which refills the adapter and
        // subscribes to quotes again.
        mAdapter.onRefresh = {
            viewModel.loadEntrustList()
        }



        mAdapter.setOnItemChildClickListener { adapter, v, position ->
            val entrustAdapter = adapter as CondDetailEntrustOrderAdapter
            // The cast assumes every adapter item is an EntrustOrderNewBean.
            val entrustOrderBean = entrustAdapter.data[position] as EntrustOrderNewBean
            when (v.id) {
                R.id.stockNameView -> {
                    // 组合委托型期权特殊展开逻辑
                    if (entrustOrderBean.hasOptionCombineLegs()) {
                        entrustAdapter.expandChildChanged(entrustOrderBean, position)
                    } else { // 其他委托型，沿用原有逻辑
                        entrustAdapter.setHighlightEntrustId(entrustOrderBean.entrustId)
                    }
                }

                R.id.layerContent,R.id.containerOptionCombineLegs -> entrustAdapter.setHighlightEntrustId(entrustOrderBean.entrustId)
            }
        }

        mAdapter.bindToRecyclerView(mBinding.recyclerView)

    }


    private fun observeLiveData() {
        viewModel.dayEntrustListLD.observe(viewLifecycleOwner) {
            mBinding.header.run {
                // The header is hidden when the list is null or empty.
                root.visibility = if (!it.isNullOrEmpty()) View.VISIBLE else View.GONE
            }
            mAdapter.setNewData(it)
            subscribeStockQuotes(it)
        }

        positionsVM.observerQuotationMap.observe(viewLifecycleOwner) { valuesMap ->
            lifecycleScopeLaunch {
                // Each quotation update walks all rows and looks up the row's stockCode. A row
                // with no entry in the map, or a null map, gets a null last price.
                mAdapter.data.forEachIndexed { index, any ->
                    val quotationBean = valuesMap?.get((any as EntrustOrderNewBean).stockCode)
                    mAdapter.updateLastPrice(index, quotationBean?.lastPrice)
                }
            }
        }
    }

    //请求委托列表行情
    private fun subscribeStockQuotes(stockList: List<EntrustOrderNewBean>?) {
        if (!stockList.isNullOrEmpty()) {
            lifecycleScopeLaunch(Dispatchers.IO) {
                val reqList = mutableListOf<SecurityCodeParam>()
                // distinctBy sends one request per security code. For example, three orders on two
                // stocks produce two request params.
                val hsReqList = OrderHelper.getReqQuotationList(stockList).distinctBy { it.securityCode }
                reqList.addAll(hsReqList)
                positionsVM.addStocks(reqList)
            }
        }
    }

    private fun trackPositionClick(name: String) {
        // When condInfoBean is null, the statistics name is looked up for type 0.
        val condType = this.viewModel.condInfoBean?.condOrderType ?: 0
        EventTracker2.logWithSpans(
            "conddetailClick",
            "条件单详情页流量位点击",
            StringEntry("cond_type", CondStatisticsUtil.getCondNameForStatistics(condType)),
            StringEntry("module_var", "委托列表"),
            StringEntry("positionName_var", name),
        )
    }


    override fun onInvisible2() {
        super.onInvisible2()
        positionsVM.stopQuotationLoop()
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // The first time the page becomes visible, the loop is not started here. Later
        // visibilities restart the loop that onInvisible2 stopped.
        val flag = !isFirstVisible
        if (flag) {
            positionsVM.startQuotationLoop()
        }
    }

    companion object {
        fun newInstance(from: Int, listener: OrderListAdapter.OnFunctionCallBack? = null): CondDetailEntrustOrderFragment {
            val fragment = CondDetailEntrustOrderFragment()
            val bundle = Bundle().apply {
                putInt("from", from)
            }
            fragment.arguments = bundle
            fragment.callBack = listener
            return fragment
        }
    }

    override fun initViewModel(): CondDetailVM {
        // The scope must match the host for the fragment to share its CondDetailVM instance. Entry
        // 3 uses the parent fragment, and every other value uses the activity.
        if (this.entryFrom==3){
            return ViewModelProvider(requireParentFragment()).get(CondDetailVM::class.java)
        }
        return ViewModelProvider(requireActivity()).get(CondDetailVM::class.java)
    }

    override fun observeViewModel() {
        viewModel.getEntrustOrderLoadStatusLD().observe(viewLifecycleOwner){
            showStatus(it!!)
        }
    }

}
