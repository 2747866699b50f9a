/*
 * Hosts the IPO centre as a single IPOCenterTabFragment, choosing its market type and tab from the
 * launching intent. Launches arrive in two forms. The companion helpers set stock_type and
 * tab_index directly, while route links carry marketType and tab, which onCreate converts into the
 * same pair. The intent extras are also kept as a string map for getMap. The activity registers
 * with NetworkManager in onCreate and unregisters in onDestroy.
 */
package com.dordevo.ipo

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordevo.annotation.Redirect
import com.dordevo.ipo.fragment.IPOCenterTabFragment
import com.dordevo.ipos.R
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.BaseActivity
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import app.network2.NetworkManager
import app.stats.PushStats
import kotlin.jvm.JvmStatic

/**
 * The redirect maps an ipoCenter link's marketType (String) and tab (Int) into intent extras under
 * KEY_MARKET_TYPE and KEY_SUB_TAB.
 */
@Route(path = "/ipo/ipoCenter")
@Redirect(
    androidType = "/ipo/ipoCenter",
    redirectType = ["""
            ipoCenter
            交易-新股中心
            {
                "marketType": "",
                "tab": ""
            }
            androidValue
            {
                "params": [
                    {
                        "classType": "String",
                        "key": "marketType",
                        "value": "#{marketType}"
                    },
                    {
                        "classType": "Int",
                        "key": "tab",
                        "value": "#{tab}"
                    }
                ],
                "hasTitle": false
            }
        """]
)
class IPOStocksActivity : BaseActivity(), MapProvider {

    companion object {
        /**
         * Extras written by the companion launchers and read in onCreate when no marketType extra
         * is present.
         */
        const val STOCK_TYPE = "stock_type"
        const val EXA_TAB_INDEX = "tab_index"

        const val KEY_MARKET_TYPE = "marketType"
        const val KEY_SUB_TAB = "tab"

        @JvmStatic
        fun startHKCalendar(context: Context?) {
            // Tab index -1 is passed through to IPOCenterTabFragment unchanged.
            startHKIPOWithIndex(context, -1)
        }

        @JvmStatic
        fun startHKIPOWithIndex(context: Context?, tabIndex: Int) {
            if (context == null) return
            launchActivity(context, stockType = 10000, subIndex = tabIndex)
        }

        @JvmStatic
        fun startUSCalendar(context: Context?) {
            if (context == null) return
            launchActivity(context, stockType = 20000, subIndex = 0)
        }

        private fun launchActivity(context: Context, stockType: Int, subIndex: Int) {
            val intent = Intent(context, IPOStocksActivity::class.java)
            intent.putExtra(STOCK_TYPE, stockType)
            intent.putExtra(EXA_TAB_INDEX, subIndex)
            context.startActivity(intent)
        }

        /**
         * The bundle's extras are added last, so its own stock_type or tab_index entries override
         * the arguments. A marketType entry in it makes onCreate ignore both.
         */
        fun start(context: Context, stockType: Int, subIndex: Int, bundle: Bundle) {
            val intent = Intent(context, IPOStocksActivity::class.java)
            intent.putExtra(STOCK_TYPE, stockType)
            intent.putExtra(EXA_TAB_INDEX, subIndex)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    override fun getPageTitle(): String {
        return "新股中心"
    }

    private var params: Map<String, String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FontManager.changeAllQuoteActivity(this)

        setContentView(R.layout.ipo_activity_stocks)

        // A marketType of "1" selects type 20000 and maps tab 2 to index 0, so tab 3 gives index
        // 1. Any other marketType selects 10000 and maps tab 1 to index 0. If the tab extra is
        // missing, the index is 0. Without marketType, the stock_type and tab_index extras are
        // used, defaulting to 10000 and -1.
        val (stockType, tabIndex) = if (intent.hasExtra(KEY_MARKET_TYPE)) {
            val type = intent.getStringExtra(KEY_MARKET_TYPE)
            if (type == "1") {
                val tab = intent.getIntExtra(KEY_SUB_TAB, 2) - 2
                Pair(20000, tab)
            } else {
                val tab = intent.getIntExtra(KEY_SUB_TAB, 1) - 1
                Pair(10000, tab)
            }
        } else {
            Pair(
                intent.getIntExtra(STOCK_TYPE, 10000),
                intent.getIntExtra(EXA_TAB_INDEX, -1)
            )
        }

        // Kept for getMap, which returns null until onCreate has run.
        this.params = PageContentBundles.getMapFromBundle(intent.extras)

        // Replaces the container's content on every onCreate, including after recreation.
        supportFragmentManager.beginTransaction()
            .replace(
                R.id.container, IPOCenterTabFragment.newInstance(
                    stockType,
                    tabIndex
                )
            )
            .commit()

        // Push-click stats are reported from the launching intent's extras.
        PushStats.trackPushClick(intent.extras)
        NetworkManager.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.unregister(this)
    }

    override fun getMap(): Map<String, String>? = params
}
