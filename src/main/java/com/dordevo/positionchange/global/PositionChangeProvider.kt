/*
 * Exposes the position-change screens to other modules through the router provider interface. Each
 * open method does nothing when the context is null; otherwise it passes the context, and any
 * bundle, straight to a fragment's start method.
 */
package com.dordevo.positionchange.global

import android.content.Context
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.positionchange.BrokerHoldTabFragment
import com.dordevo.positionchange.BrokerStockFragment
import com.dordevo.positionchange.DataAnalysisFragment
import com.dordevo.router.provider.IPositionChangeProvider

/**
 * ARouter resolves this provider by this path string, so callers must use the same path.
 */
@Route(path = "/position_change/provider")
class PositionChangeProvider : IPositionChangeProvider {
    override fun init(context: Context?) {
    }

    /**
     * Sets second_tab_position to 1, the same bundle that redirect type 88 builds.
     */
    override fun openPositionChange(context: Context?) {
        context?.let {
            val bundle = Bundle()
            bundle.putInt("second_tab_position", 1)
            BrokerHoldTabFragment.start(context, bundle)
        }
    }

    override fun openPositionChangeWithParams(context: Context?, bundle: Bundle?) {
        context?.let {
            DataAnalysisFragment.start(context, bundle)
        }
    }

    override fun startBrokerHold(context: Context?, bundle: Bundle) {
        context?.let {
            BrokerHoldTabFragment.start(context, bundle)
        }
    }

    override fun startBrokerStock(context: Context?, bundle: Bundle) {
        context?.let {
            BrokerStockFragment.start(context, bundle)
        }
    }

    override fun openPositionChangeHome(context: Context?) {
        context?.let {
            DataAnalysisFragment.start(context)
        }
    }
}
