/*
 * Registers the market monitor module under a router path so callers reach it through the provider
 * interface. The three start overloads lead to different entry points: with only a context it
 * initializes the manager, with a stock type the manager opens the monitor, and with a bundle it
 * goes straight to the UI's start.
 */
package com.dordevo.marketmonitor

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.router.provider.IMarketMonitorProvider
import com.draledor.common.tools.ResourceUtils

@Route(path = "/market_monitor/provider")
class MarketMonitorProvider : IMarketMonitorProvider {

    /**
     * Does no setup of its own; all work waits for one of the start calls.
     */
    override fun init(context: Context?) {

    }

    override val moduleName: String
        get() = ResourceUtils.getStringById(R.string.txt_market_monitor)

    override fun start(context: Context) {
        MarketMonitorManager.getInstance().initialize()
    }

    override fun start(context: Context, stockType: Int) {
        MarketMonitorManager.getInstance().openMarketMonitor(context, stockType)
    }

    override fun start(context: Context, stockType: Int, bundle: Bundle?) {
        MarketMonitorUI.start(context,stockType,bundle)
    }

}
