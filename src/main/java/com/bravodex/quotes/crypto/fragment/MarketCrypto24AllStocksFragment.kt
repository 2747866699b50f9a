/*
 * Hosts a tabbed 24-hour crypto ranking screen whose three tabs all use
 * MarketCrypto24AllTabStocksFragment. Each tab differs only by its "type_ranking" argument, which
 * comes from the tab position. Pull-to-refresh goes to whichever tab is current, but only when
 * that tab implements PtrRefresh. The screen also reports list exposure with an optional tab
 * label, and it removes the sticky CryptoAsset event when its view is destroyed.
 */
package com.bravodex.quotes.crypto.fragment

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.hs.kmp.biz.event.EventUtils
import com.bravodex.quotes.crypto.R
import com.bravodex.quotes.crypto.event.CryptoAsset
import com.dordevo.annotation.Redirect
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.tool.SensorsTracker
import `in`.srain.cube.views.ptr.PtrRefresh

@Route(path = "/crypto/marketCrypto24Rank")
@Redirect(
    androidType = "/crypto/marketCrypto24Rank", redirectType = ["""
            marketCrypto24Rank
            24H榜单
            {}
            androidValue
            {
                "hasTitle": true
            }
        """]
)
open class MarketCrypto24AllStocksFragment : TabBaseFragment(), PtrRefresh {

    companion object {
        /**
         * Opens this screen inside CommonActivity with a title bar and an empty bundle, so every
         * tab starts from its default arguments.
         */
        fun start(context: Context) {
            val bundle = Bundle()
            CommonActivity.ActivityBuilder()
                .setTargetClass(MarketCrypto24AllStocksFragment::class.java)
                .setTitleBar(true)
                .setBundle(bundle)
                .start3(context)
        }
    }

    override fun getContentLayoutRes() = R.layout.qt_market_crypto_tb_fixed_layout

    override fun useFixedLayout() = true

    /**
     * Maps listType codes "0" to "4" to a Chinese tab label. Any other code gives an empty label,
     * so Tab_Name is left out and the event is tracked with an empty property map. A null name or
     * description is sent as an empty string.
     */
    internal fun exposureList(eventName: String?, eventDes: String?, listType: String) {
        val tabStocks = when (listType) {
            "0" -> "涨幅榜"
            "1" -> "跌幅榜"
            "2" -> "成交额榜"
            "3" -> "做多"
            "4" -> "做空"
            else -> ""
        }
        val properties = HashMap<String, Any>()
        if (tabStocks.isNotEmpty()) properties["Tab_Name"] = tabStocks
        SensorsTracker.trackEventWithProps(
            eventName.orEmpty(),
            eventDes.orEmpty(),
            properties
        )
    }

    /**
     * Positions 0, 1 and 2 give "0", "1" and "2". Any other position falls back to "0", so
     * position 5 would load the gainers list.
     */
    override fun getFragmentArgs(position: Int): Bundle {
        val bundle = Bundle()
        val type = when (position) {
            0 -> "0"
            1 -> "1"
            2 -> "2"
            else -> "0"
        }
        bundle.putString("type_ranking", type)
        return bundle
    }

    /**
     * Every tab gets the same fragment class, and only the bundle from getFragmentArgs tells the
     * tabs apart.
     */
    override fun getFragmentName(position: Int): Class<out Fragment> = MarketCrypto24AllTabStocksFragment::class.java

    override fun getPageTitle(): String = ResourceUtils.getStringById(R.string.qt_title_crypto_rank24h)

    /**
     * The order must match getFragmentArgs: gainers is type "0", losers is "1" and turnover is
     * "2".
     */
    override fun getTabTitles(): Array<String> {
        val stringId = arrayOf<String>(

            ResourceUtils.getStringById(R.string.qt_top_gainers),
            ResourceUtils.getStringById(R.string.qt_top_losers),
            ResourceUtils.getStringById(R.string.cm_turnOver)
        )
        return stringId
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears any sticky CryptoAsset event when this view is torn down.
        EventUtils.removeStickyEvent(CryptoAsset::class)
    }

    /**
     * If the current tab does not implement PtrRefresh, the refresh call does nothing.
     */
    override fun onPtrRefresh() {
        if (getCurrentFragment2() is PtrRefresh) {
            (getCurrentFragment2() as PtrRefresh).onPtrRefresh()
        }
    }
}
