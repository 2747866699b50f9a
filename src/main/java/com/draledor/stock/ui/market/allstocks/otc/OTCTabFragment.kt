/*
 * Hosts the OTC market as a two-tab page, with the choice list at position 0 and the full list at
 * position 1. parseArgs stores the launch arguments, including a path map that getMap hands out.
 * initContentView sets the title, binds the no-permission views and an introduction link, logs a
 * page-exposure event and starts listening for US permission changes. Each relevant change
 * refreshes the current child tab when that tab implements RefreshListener, and tab clicks are
 * logged as analytics events.
 */
package com.draledor.stock.ui.market.allstocks.otc

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import app.refresh.RefreshListener
import com.hs.kmp.biz.quote.permisson.PermissionType
import com.hs.quotes.common.util.PermissionChecker
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.quotes.R
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.permission.monitorPermissions
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import com.ogaclejapan.smarttablayout.SmartTabLayout
import router.ProviderHub

class OTCTabFragment : TabBaseFragment(), MapProvider {
    private var noPermissionBg: View? = null
    private var noPermissionGroup: Group? = null
    private var permissionTextView: TextView? = null
    private var listType = 0
    private var tradingType = 0
    private var isShowAsActivity = false
    private var marketTitle: String? = null
    private var marketName: String? = null
    private var isFromMarket = false
    private var isOrderAsc = true
    private var orderKey: String? = null
    private var pathMap: Map<String, String>? = null
    /**
     * Registers with the CurrentUsAll bit mask but reacts to both AccountUsAll and CurrentUsAll,
     * so a change in either reloads the visible tab; other types are ignored.
     */
    private fun monitorPermissions() {
        monitorPermissions(
            PermissionType.CurrentUsAll.bitMask
        ) { type: PermissionType, isEnable: Boolean ->
            if (type == PermissionType.AccountUsAll || type == PermissionType.CurrentUsAll) {
                // Only the tab on screen is refreshed, and only if it implements RefreshListener.
                val fragment = currentFragment2
                if (fragment is RefreshListener) {
                    fragment.onRefresh()
                }
            }
        }
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.qt_fragment_otc_tab
    }

    override fun useFixedLayout(): Boolean {
        return true
    }

    /**
     * Positions must match the order of getTabTitles; any other index throws
     * IllegalArgumentException.
     */
    override fun getFragmentName(position: Int): Class<out Fragment> {
        return when (position) {
            0 -> ChoiceFragment::class.java
            1 -> OTCAllFragment::class.java
            else -> throw IllegalArgumentException("position 不合法")
        }
    }

    override fun getMap(): Map<String, String>? {
        return pathMap
    }

    override fun getTabTitles(): Array<String> {
        return arrayOf<String>(
            ResourceUtils.getStringById(R.string.qt_otc_choice),
            ResourceUtils.getStringById(R.string.qt_otc_all)
        )
    }

    override fun initContentView(layout: View) {
        hsTitleBar?.setTitleText(ResourceUtils.getStringById(R.string.qt_otc_tab_title))
        super.initContentView(layout)
        noPermissionBg = layout.findViewById(R.id.v_otc_tab_no_permission_bg)
        noPermissionGroup = layout.findViewById(R.id.group_otc_tab_no_permission)
        permissionTextView = layout.findViewById(R.id.permission_tv)
        // The introduction page opens only when the configured OTC introduction URL is non-empty.
        if (permissionTextView != null) {
            permissionTextView!!.onMultiClickWithDefaults {
                val url =
                    AppConfigBean.getH5Url().OTC_QUOTES_INTRODUCTION
                if (!TextUtils.isEmpty(url)) {
                    ProviderHub.openLiveUrl(context, url)
                }
            }
        }
        // 拦截点击
        noPermissionBg?.setOnClickListener {
        }

        // The no-permission overlay starts hidden.
        if (noPermissionGroup != null) {
            noPermissionGroup!!.visibility = View.GONE
        }
        // ifrights is "1" when PermissionChecker.hasPermissionO is true, otherwise "0".
        EventTracker2.logEventArgs(
            "OTCPage_expose",
            "OTC市场页面曝光",
            *arrayOf(
                arrayOf(
                    "ifrights",
                    if (PermissionChecker.hasPermissionO()) "1" else "0"
                )
            )
        )
        // Subscribes only after the views and the click handlers are bound.
        monitorPermissions()
    }

    override fun initTabLayout(tabLayout: SmartTabLayout) {
        super.initTabLayout(tabLayout)
        // Position 0 is logged as 精选 and every other position as 全部.
        tabLayout.setOnTabClickListener { position: Int ->
            EventTracker2.logEventArgs(
                "sc_otclist_tabclick",
                "OTC市场tab点击",
                *arrayOf(arrayOf("para", if (position == 0) "精选" else "全部"))
            )
        }
    }

    override fun parseArgs(context: Context, args: Bundle): Boolean {
        // Defaults when a key is absent: list type 22, trading type 1, shown-as-activity false,
        // from-market true, ascending order, order key highAndLowLimited.
        listType = args.getInt("listType", 22)
        isShowAsActivity =
            args.getBoolean("is_show_as_activity", false)
        tradingType =
            args.getInt("trading_type", 1)
        isFromMarket =
            args.getBoolean("is_from_market", true)
        isOrderAsc =
            args.getBoolean("order_type", true)
        orderKey = args.getString("order_key", "highAndLowLimited")

        // Only list types 22 and 3 set marketName and marketTitle; any other value leaves both
        // null.
        if (22 == listType) {
            marketName = "所有美股"
            marketTitle = ResourceUtils.getStringById(R.string.all_us_stocks)
        } else if (3 == listType) {
            marketName = "中概股"
            marketTitle = ResourceUtils.getStringById(R.string.qt_title_zgg)
        }
        pathMap = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)
        // Always reports success, so argument parsing here never rejects the bundle.
        return true
    }

    companion object {
        @JvmStatic
        fun launch(context: Context?, position: Int, map: Map<String, String>?) {
            // Only the activity flag and the path map go into the bundle; position is not stored.
            val bundle = Bundle()
            bundle.putBoolean("is_show_as_activity", true)
            PageContentBundles.putMap(bundle, map)
            CommonActivity.ActivityBuilder()
                .setTitleBar(true)
                .setTargetClass(OTCTabFragment::class.java)
                .setBundle(bundle)
                .start3(context)
        }

        @JvmStatic
        fun start(context: Context?, position: Int, map: Map<String, String>?) {
            launch(context, position, map)
        }
    }
}
