/*
 * Shows two option quote panels and a trading-status time label, filled from a view model that
 * reloads hot US option data on each timer tick and on pull-to-refresh. onCreateView inflates the
 * binding first. onViewCreated then sets the delay banner, names both panels from the view model's
 * first and second beans, and observes three LiveData streams. Home data reaches a panel only when
 * a security code matches its bean. Minute-line data goes straight to its panel.
 */
package com.bravodex.quotes.option.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.option.binding.MarketOptionQuotes
import com.hs.kmp.biz.quote.options.bean.OptionHomeBean
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.OptionQuoteHelper
import com.bravodex.quotes.option.R
import com.bravodex.quotes.option.market.vm.MarketOptionQuotesVM
import com.dordevo.lib.basekit.utils.ResUtils
import com.draledor.base.view.IView
import com.draledor.common.tools.parseIntValue
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.ui.base.LazyTimerFragment
import com.draledor.stock.ui.market.optionchain.util.OptionSensorManager
import com.draledor.stock.ui.widget.kChart.entity.basebean.MinsDataBean
import base.presenter.Presenter
import `in`.srain.cube.views.ptr.PtrRefresh

class MarketOptionQuotesFragment : LazyTimerFragment<Presenter<IView>>(), PtrRefresh {
    private val viewModel by viewModels<MarketOptionQuotesVM>()

    /**
     * Assigned in onCreateView. The observers and the permission callback read it, so they must
     * not fire before inflation.
     */
    private lateinit var binding: MarketOptionQuotes

    private fun requestPermissions() {
        monitorPermissions { type, isSuccess ->
            onPermissionResult(type, isSuccess)
        }
    }

    private fun onPermissionResult(type: PermissionType, isSuccess: Boolean) {
        // Only the CurrentUsOption result refreshes the banner; other types and the isSuccess flag
        // are ignored here.
        if (type == PermissionType.CurrentUsOption) {
            OptionQuoteHelper.updateVisibility(binding.delayView)
        }
    }

    // Status codes whose time label is drawn in the accent colour
    private fun isTradingStatus(status: String?): Boolean {
        // For example, "2" gives hs_accent, while null or "1" gives hs_text_second.
        return status == "3" || status == "2" || status == "6"
    }

    private fun onMoreClick(view: View) {
        OptionSensorManager.trackUpgradeQuoteClick()
    }

    private fun onHomeBeanChanged(bean: OptionHomeBean) {
        // The lambda parameter shadows the outer bean. An item matching neither panel is skipped,
        // and a panel with no matching item keeps its previous data.
        bean.optionChannelPageVoList?.forEach { bean ->
            if (bean?.securityCode == viewModel.getFirstBean().securityCode) {
                binding.container1.setData(bean)
            }
            if (bean?.securityCode == viewModel.secondBean.securityCode) {
                binding.container2.setData(bean)
            }
        }

        // A descr of "Closed" and a time of "16:00" show "Closed  16:00". A blank time shows "--"
        // and leaves the previous text colour in place.
        if (!bean.updateTime.isNullOrBlank()) {
            val resId = if (isTradingStatus(bean.tradeStatusCode)) R.color.hs_accent else R.color.hs_text_second
            binding.time.text = bean.tradeStatusDescr + "  " + bean.updateTime
            binding.time.setTextColor(ResUtils.getColor(resId))
        } else {
            binding.time.text = "--"
        }
    }

    private fun onFirstLineDataChanged(bean: MinsDataBean) {
        // The first bean's dataType is passed as an Int alongside the minute data.
        binding.container1.setLineData(bean, viewModel.getFirstBean().dataType.parseIntValue())
    }

    private fun onSecondLineDataChanged(bean: MinsDataBean) {
        binding.container2.setLineData(bean, viewModel.secondBean.dataType.parseIntValue())
    }

    override fun onTimingTick() {
        // Timer ticks and pull-to-refresh run the same query, and results come back through the
        // observers set in onViewCreated.
        viewModel.queryHotUsOption()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MarketOptionQuotes.inflate(inflater, container, false)
        return binding.root
    }

    override fun onPtrRefresh() {
        viewModel.queryHotUsOption()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        OptionQuoteHelper.updateVisibility(binding.delayView)
        binding.delayView.addOnMoreClickListener { onMoreClick(it) }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed.
        viewModel.optionHomeBean.observe(viewLifecycleOwner) {
            onHomeBeanChanged(it)
        }

        viewModel.firstLineData.observe(viewLifecycleOwner) {
            onFirstLineDataChanged(it)
        }
        viewModel.secondLineData.observe(viewLifecycleOwner) {
            onSecondLineDataChanged(it)
        }

        binding.container1.setName(viewModel.getFirstBean().getShowName())
        binding.container2.setName(viewModel.secondBean.getShowName())

        // Permission monitoring starts last, after the banner and observers are in place.
        requestPermissions()
    }
}
