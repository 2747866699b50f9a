/*
 * Implements the router's IPO provider, so other modules can open IPO screens and obtain IPO
 * fragments without depending on their classes. Each method builds a minimal NewStockBean for
 * IPODetailsTabFragment, launches IPOStocksActivity, or returns a fragment, class or handler. The
 * class holds no state between calls.
 */
package com.dordevo.ipo

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.ipo.fragment.IPODetailsTabFragment
import com.dordevo.ipo.issue.Profile_fxxx_Fragment
import com.dordevo.ipo.model.NewStockBean
import com.dordevo.ipo.select.IPOSelectionFragment
import com.dordevo.router.provider.IPOCenterProvider
import com.draledor.activity.BaseActivity
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.bean.SimpleNewStockBean
import share2.ShareChecker

/**
 * Registered with ARouter under this path, which is how callers look up the provider.
 */
@Route(path = "/ipo/provider")
class IPOCenterProviderImpl : IPOCenterProvider {
    /**
     * Only id, code and name are copied into the details bean; its other fields keep
     * NewStockBean's defaults.
     */
    override fun startIpoDetailsUI(
        context: Context,
        bean: SimpleNewStockBean,
        isFromPush: Boolean,
        isFromIpoList: Boolean,
        tabPosition: Int
    ) {
        val stockBean = NewStockBean()
        stockBean.id = bean.id
        stockBean.securityCode = bean.securityCode
        stockBean.name = bean.name
        IPODetailsTabFragment.start(context, stockBean, isFromPush, isFromIpoList, tabPosition)
    }

    override fun init(context: Context) {

    }

    override fun startApplyUSH5(activity: Activity, newStockId: String) {
        IpoNavigator.openUsApplyPage(activity, newStockId)
    }

    /**
     * Launches the IPO list and the details screen as one back stack, so leaving details returns
     * to the list. The list intent carries no extras, so IPOStocksActivity falls back to stock
     * type 10000 and tab -1.
     */
    override fun startIPOStocksAndDetails(
        context: Context,
        id: String?,
        name: String?,
        code: String?
    ) {
        val stockBean = NewStockBean()
        stockBean.id = TextFormatUtils.parseLongOrZero(id)
        stockBean.name = name
        stockBean.securityCode = code
        context.startActivities(
            arrayOf<Intent>(
                Intent(context, IPOStocksActivity::class.java),
                IPODetailsTabFragment.config(
                    context,
                    stockBean,
                    false,
                    false,
                    0,
                    false
                )
            )
        )
    }

    override fun startIpoStocksUI(context: Context, stockType: Int, subIndex: Int) {
        startIpoStocksUI(context, stockType, subIndex, null)
    }

    /**
     * A missing bundle becomes an empty one, because IPOStocksActivity.start takes a non-null
     * Bundle.
     */
    override fun startIpoStocksUI(context: Context, stockType: Int, subIndex: Int, bundle: Bundle?) {
        IPOStocksActivity.start(context, stockType, subIndex, bundle ?: Bundle())
    }
    override val marketIPOCenterFragment: Fragment get() {
        return MarketIPOCenterFragment.getInstance()
    }

    override fun getIPOSelectionFragment(): Class<out Fragment> {
        return IPOSelectionFragment::class.java
    }

    /**
     * Each read builds a new fragment instance.
     */
    override val profile_fxxx_Fragment: Fragment get() {
        return Profile_fxxx_Fragment()
    }

    /**
     * Returns a new handler bound to the given fragment on every call.
     */
    override fun getWebToNative(fragment: Fragment): ShareChecker {
        return IpoNativeHandler(fragment)
    }

    override val iPOProfitLostReportUI: Class<out BaseActivity> get() {
        return IPOProfitLostReportUI::class.java
    }
}
