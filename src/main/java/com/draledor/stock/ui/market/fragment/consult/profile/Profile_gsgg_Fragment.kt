/*
 * Shows a short list of names and jobs for one stock, loaded through GSGGViewModel. parseArgs
 * stores the StockBaseInfo from the arguments, and onCreateView inflates the binding, wires the
 * "more" click and starts observing the view model. onFirstVisible and pull-to-refresh both call
 * loadData. The dataList and failStatus observers then drive the loading status view and rebuild
 * the rows. parseArgs must run before either load or a click, because stockBaseInfo is lateinit.
 */
package com.draledor.stock.ui.market.fragment.consult.profile

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.binding8.ProfileGsggFragmentBinding
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.hs.kmp.biz.quote.biz.financial.bean.GGYJBean
import com.dordevo.quotes.R
import com.draledor.common.tools.StockCodeUtils
import com.draledor.fragment.HsFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ui.market.ProfileUI
import com.draledor.stock.ui.market.fragment.consult.profile.viewmodel.GSGGViewModel
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import `in`.srain.cube.views.ptr.PtrRefresh
import java.util.Objects

@Instrumented
class Profile_gsgg_Fragment : HsFragment(), PtrRefresh {

    private lateinit var binding: ProfileGsggFragmentBinding

    private lateinit var stockBaseInfo: StockBaseInfo
    // The delegate's getter would clash with getViewModel() below on the JVM.
    @get:JvmName("viewModelDelegate")
    private val viewModel: GSGGViewModel by viewModels()

    private fun getViewModel(): GSGGViewModel {
        return viewModel
    }

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed. They
        // are registered in onCreateView only after binding is assigned, because both callbacks
        // touch binding.
        getViewModel().dataList.observe(viewLifecycleOwner, ::renderDataList)
        getViewModel().failStatus.observe(viewLifecycleOwner, ::onFailStatusChanged)
    }

    private fun onFailStatusChanged(failStatus: Int?) {
        // A null or nonzero status shows the failed state, for example 2 gives failed. Only 0
        // shows the empty state.
        if (failStatus == null || failStatus != 0) {
            binding.loadingStatusView.failed()
        } else {
            binding.loadingStatusView.empty()
        }
    }

    @SensorsDataInstrumented
    private fun onMoreClicked(view: View) {
        // The MethodInfo enter and end calls bracket the whole handler, and the click is reported
        // to SensorsDataAutoTrackHelper before the end call.
        MethodInfo.onClickEventEnter(view, Profile_gsgg_Fragment::class.java)
        // The third argument is 3 when StockCodeUtils treats dataType as a US market, otherwise 4.
        ProfileUI.start(
            activity,
            stockBaseInfo,
            if (StockCodeUtils.isUsMarket(stockBaseInfo.dataType)) {
                3
            } else {
                4
            }
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
        MethodInfo.onClickEventEnd()
    }

    private fun renderDataList(listData: List<GGYJBean>?) {
        // A null list counts as a failure. An empty list still shows success, with only the
        // header.
        if (listData == null) {
            binding.loadingStatusView.failed()
            return
        }
        binding.loadingStatusView.success()
        // Clearing first stops a refresh from appending a second header and duplicate rows.
        binding.llContent.removeAllViews()

        // The plain inflate runs only when Objects.nonNull reports false. Otherwise inflation goes
        // through XMLParseInstrumentation. attachToRoot is false in both cases, so the view is
        // added explicitly below.
        val header = if (!Objects.nonNull(layoutInflater)) {
            layoutInflater.inflate(
                R.layout.qt_header_profile_gsgg_simple,
                binding.llContent,
                false
            )
        } else {
            XMLParseInstrumentation.inflate(
                layoutInflater,
                R.layout.qt_header_profile_gsgg_simple,
                binding.llContent,
                false
            )
        }
        binding.llContent.addView(header)

        // Show at most six entries
        listData.forEachIndexed { index, ggyjBean ->
            if (index >=6) return@forEachIndexed
            // The loop still visits every element and only skips rendering from index 6 on. A list
            // of 10 gives the header plus six rows.
            val view = if (!Objects.nonNull(layoutInflater)) {
                layoutInflater.inflate(
                    R.layout.qt_item_profile_gsgg_simple,
                    binding.llContent,
                    false
                )
            } else {
                XMLParseInstrumentation.inflate(
                    layoutInflater,
                    R.layout.qt_item_profile_gsgg_simple,
                    binding.llContent,
                    false
                )
            }
            view.findViewById<TextView>(R.ViewIds.tv_name).text = ggyjBean.name
            view.findViewById<TextView>(R.ViewIds.tv_job).text = ggyjBean.job
            binding.llContent.addView(view)
        }
    }

    override fun onFirstVisible() {
        // The result is not returned here. It arrives later through the dataList and failStatus
        // observers.
        getViewModel().loadData(stockBaseInfo.stockCode, stockBaseInfo.dataType)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProfileGsggFragmentBinding.inflate(inflater, container, false)
        binding.tvMore.setOnClickListener(::onMoreClicked)
        observeViewModel()
        return binding.root
    }

    override fun onPtrRefresh() {
        getViewModel().loadData(stockBaseInfo.stockCode, stockBaseInfo.dataType)
    }

    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        // The !! throws if the "stock_base_info" key is absent. The cast throws if the stored
        // Parcelable is another type.
        stockBaseInfo = args.getParcelable<Parcelable>("stock_base_info")!! as StockBaseInfo
        return super.parseArgs(context, args)
    }
}
