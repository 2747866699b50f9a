/*
 * Hosts the broker ranking pages as a tabbed pager with a share action in the title bar. The
 * static start overloads open it full screen and pack the requested tab indexes and an entry
 * source into the arguments. parseArgs copies those arguments into fields. onViewCreated then
 * selects the requested tab or restores the last saved one, and from then on saves every page
 * selection and logs user selections as tab clicks. Each child page gets a copy of the arguments,
 * and child pages report app bar scrolling through setHeaderColor and setHeaderAlpha to restyle
 * the header and tab backgrounds.
 */
package com.dordevo.brokerranking

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.dordevo.share_business.common.ShareBitmapUtils
import com.dordevo.share_business.helper.ShareAdvertiseHelper
import com.dordevo.share_business.helper.SharePopupHelper
import com.dordevo.share_business.helper.ShareQRCodeHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.widget.ShareCommonHeadView3
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.StatusBarUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.fragment.TabFragment
import com.draledor.stock.ext.dpToPx
import com.draledor.stock.tool.DrawableUtils2
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.MapProvider
import com.draledor.stock.ui.market.PageContentBundles
import app.ranking.BrokerRankingTracker
import app.loading.LoadingDialog
import app.cache.KeyValueStore
import app.ui.click.SingleClickListener
import kotlin.math.abs

class BrokerRankingTabFragment : TabFragment(), HeaderStyleListener, MapProvider {
    private var params: Map<String, String>? = null
    private var topBgView: View? = null

    private var tabBgView: View? = null
    private var shareHelper: SharePopupHelper? = null


    //TAB 名称
    private val tabNames = ResourceUtils.getStringArray2(R.array.qt_broker_ranking_tab)

    /**
     * Index of the page requested at launch, or -1 when none was given, in which case the last
     * saved page is restored instead.
     */
    private var firstTabIndex = -1
    private var secondTabIndex = -1
    private var from = ""
    /**
     * True only while a restored index is being applied, so the page change listener saves the
     * index without logging it as a user tab click.
     */
    private var restoringTab = false

    companion object {
        private const val ARGS_FIRST_TAB_KEY = "args_first_tab_index"
        private const val ARGS_SECOND_TAB_KEY = "args_second_tab_index"
        private const val ARGS_SOURCE_KEY = "args_from"
        private const val KEY_BROKER_RANKING_TAB_INDEX = "key_broker_ranking_tab_index"

        /**
         * Every start overload does nothing when context is null and opens this fragment without
         * the common title bar; this one passes no tab indexes, so the last saved tab is restored.
         */
        @JvmStatic
        fun start(context: Context?) {
            if (context != null) {
                CommonActivity.ActivityBuilder()
                    .setTargetClass(BrokerRankingTabFragment::class.java)
                    .setBundle(Bundle())
                    .setTitleBar(false)
                    .start3(context)
            }
        }

        @JvmStatic
        fun start(context: Context?, firstTab: Int, secondTab: Int) {
            if (context != null) {
                val bundle = Bundle()
                bundle.putInt(ARGS_FIRST_TAB_KEY, firstTab)
                bundle.putInt(ARGS_SECOND_TAB_KEY, secondTab)
                CommonActivity.ActivityBuilder()
                    .setTargetClass(BrokerRankingTabFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(false)
                    .start3(context)
            }
        }

        @JvmStatic
        fun start(context: Context?, firstTab: Int, secondTab: Int, bundle: Bundle?) {
            if (context != null) {
                // The caller's bundle is reused and written into, so its own entries travel along
                // with the tab indexes.
                val args = bundle ?: Bundle()
                args.putInt(ARGS_FIRST_TAB_KEY, firstTab)
                args.putInt(ARGS_SECOND_TAB_KEY, secondTab)
                CommonActivity.ActivityBuilder()
                    .setTargetClass(BrokerRankingTabFragment::class.java)
                    .setBundle(args)
                    .setTitleBar(false)
                    .start3(context)
            }
        }

        @JvmStatic
        fun start(context: Context?, firstTab: Int, secondTab: Int, from: String?) {
            if (context != null) {
                val bundle = Bundle()
                bundle.putInt(ARGS_FIRST_TAB_KEY, firstTab)
                bundle.putInt(ARGS_SECOND_TAB_KEY, secondTab)
                bundle.putString(ARGS_SOURCE_KEY, from)
                CommonActivity.ActivityBuilder()
                    .setTargetClass(BrokerRankingTabFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(false)
                    .start3(context)
            }
        }

        // Maps the tab keys ("market_cap", "return", "influence" and their sub tabs) to tab indexes
        @JvmStatic
        fun start(context: Context?, firstTabKey: String, secondTabKey: String, from: String?) {
            if (context != null) {
                // Both indexes stay -1 for an unknown first key, and the second stays -1 for
                // market_cap or an unknown sub tab key; for example "return" with "loser" gives
                // tabs 1 and 1.
                var firstTab = -1
                var secondTab = -1
                when (firstTabKey) {
                    "market_cap" -> {
                        firstTab = 0
                    }
                    "return" -> {
                        firstTab = 1
                        secondTab = when (secondTabKey) {
                            "gainer" -> 0
                            "loser" -> 1
                            else -> -1
                        }
                    }
                    "influence" -> {
                        firstTab = 2
                        secondTab = when (secondTabKey) {
                            "positive" -> 0
                            "negative" -> 1
                            else -> -1
                        }
                    }
                }
                val bundle = Bundle()
                bundle.putInt(ARGS_FIRST_TAB_KEY, firstTab)
                bundle.putInt(ARGS_SECOND_TAB_KEY, secondTab)
                bundle.putString(ARGS_SOURCE_KEY, from)
                CommonActivity.ActivityBuilder()
                    .setTargetClass(BrokerRankingTabFragment::class.java)
                    .setBundle(bundle)
                    .setTitleBar(false)
                    .start3(context)
            }
        }
    }

    /**
     * Indexes 0, 1 and 2 each map to their own event id and content title, and every event is
     * tagged with the entry source.
     */
    private fun trackTabClick(tabItemIndex: Int, from: String?) {
        var eventId = ""
        var contentTitle = ""

        when (tabItemIndex) {
            0 -> {
                eventId = "BR_holdvalue_Click"
                contentTitle = "持股市值榜"
            }
            1 -> {
                eventId = "BR_yield_Click"
                contentTitle = "经纪商盈亏榜"
            }
            2 -> {
                eventId = "BR_influence_Click"
                contentTitle = "经纪商影响力榜"
            }
            else -> {
                // do nothing
            }
        }

        EventTracker2.logEventArgs(
            eventId, contentTitle,
            arrayOf("from", from)
        )
    }

    private fun restoreTabIndex() {
        // The saved index is read asynchronously with "0" as the default, so a first visit opens
        // the first page.
        KeyValueStore.forGuest().getStringAsync(KEY_BROKER_RANKING_TAB_INDEX,
            "0"
        ) { index: String ->
            restoringTab = true
            // restoringTab is raised around this selection so the listener still saves the index
            // but does not count it as a click.
            this.setCurrentItemSafely(
                TextFormatUtils.parseIntOrZero(index)
            )
            restoringTab = false
        }
    }

    private fun saveTabIndex(tabIndex: Int) {
        // The index is stored as a string under a guest-scoped key, and restoreTabIndex reads it
        // back on a later visit.
        KeyValueStore.forGuest().putAsync(KEY_BROKER_RANKING_TAB_INDEX, TextFormatUtils.intToString(tabIndex))
    }


    override fun getLayoutRes(): Int = R.layout.qt_fragment_broker_ranking_tab

    override fun getPageCount(): Int {
        return tabNames.size
    }

    override fun getTabText(position: Int): CharSequence? {
        return tabNames[position]
    }

    /**
     * Positions 0 to 2 map to the market cap, return and influence pages, and any other position
     * gets an empty Fragment; each page receives a copy of this fragment's arguments, so the
     * requested tab indexes and source reach the child pages.
     */
    override fun getItem(position: Int): Fragment {
        val fragment: Fragment

        when (position) {
            2 -> {
                fragment = InfluenceTabFragment()
            }
            1 -> {
                fragment = ReturnTabFragment()
            }
            0 -> {
                fragment = MarketCapListFragment()
            }
            else -> {
                fragment = Fragment()
            }
        }
        val bundle = Bundle()
        bundle.putAll(arguments)
        fragment.arguments = bundle
        return fragment
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        StatusBarUtils.applyStatusBar(activity)
        StatusBarUtils.adaptTopBarView(this.hsTitleBar)

        this.hsTitleBar?.let { title ->
            title.setTitleText(ResourceUtils.getStringById(R.string.qt_function_broker_ranking))

            // Both sides of the title bar are hidden while the view is captured, so the share
            // image does not include them, and are shown again once shareRanking returns; any open
            // share popup is dismissed first.
            val iconShare = title.addIconForRight(R.drawable.qt_share, object : SingleClickListener() {
                override fun onMultiClick(view: View) {
                    shareHelper?.apply {
                        dismiss()
                    }
                    title.setLeftViewVisibility(View.INVISIBLE)
                    title.setRightViewVisibility(View.INVISIBLE)
                    shareRanking()
                    title.setLeftViewVisibility(View.VISIBLE)
                    title.setRightViewVisibility(View.VISIBLE)
                }
            })

            //show share popup
            this.showSharePopup(iconShare!!)
        }

        // An explicit tab from the arguments takes priority and is saved as the new default;
        // otherwise the last saved index is restored asynchronously.
        if (firstTabIndex != -1) {
            this.setCurrentItemSafely(firstTabIndex)

            saveTabIndex(firstTabIndex)
        } else {
            restoreTabIndex()
        }

        //TAB 按钮切换后的实现事件处理
        this.mViewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Every selection is saved, restored ones included, but only selections made
                // outside a restore are logged.
                saveTabIndex(position)

                if (!restoringTab) {
                    trackTabClick(position, from)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        //TAB 样式
        val tabBgView_1 = view.findViewById<View>(R.id.view_tab_bg)
        // Only view_tab_bg1 is kept in a field because setHeaderAlpha repaints it later;
        // view_tab_bg keeps its fixed rounded background.
        tabBgView = view.findViewById(R.id.view_tab_bg1)
        tabBgView_1.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.cm_color_F4F5F7),
            dpToPx(10f)
        )
        tabBgView?.background = DrawableUtils2.solidRoundRect(
            ResourceUtils.getColor(R.color.qt_color_0065F2_p10),
            dpToPx(10f)
        )

        //header-bg
        topBgView = view.findViewById(R.id.view_top_bg)
        // Keeps up to two pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        this.mViewPager.offscreenPageLimit = 2
    }

    /**
     * Must run before onViewCreated, which reads firstTabIndex and from; missing keys give -1 for
     * the indexes and an empty source.
     */
    override fun parseArgs(context: Context?, args: Bundle): Boolean {
        firstTabIndex = args.getInt(ARGS_FIRST_TAB_KEY, -1)
        secondTabIndex = args.getInt(ARGS_SECOND_TAB_KEY, -1)
        from = args.getString(ARGS_SOURCE_KEY, "")
        params = PageContentBundles.getMapFromBundle(args)
        FontManager.changeAllQuoteFragment(this)
        return super.parseArgs(context, args)
    }

    private fun shareRanking() {
        // Returns before the loading dialog is shown when the view is gone, so no dialog is left
        // open.
        val imgView = view ?: return
        LoadingDialog.show(context);

        // The view is captured synchronously here, which is why the click handler can hide and
        // restore the title bar around this call.
        var bitmap = ShareBitmapUtils.getBitmapFromView(imgView)
        bitmap = ShareBitmapUtils.prepareContent(bitmap, 0f, 1f, 0, 0)

        val qrCodeInfo = ShareQRCodeHelper.createQRCodeData("BROKER_LIST")
        val shareHeaderView = ShareCommonHeadView3.newInstance(qrCodeInfo)

        ShareFactory.createTemplateTwo()
            .customHead(shareHeaderView)
            .customFootWrappedInContent()
            .withContent(bitmap)
            .withAppShareClickStatisticsContent(AppShareClickStatisticsBean("港股-经纪商榜单"))
            .customSharePanel {
                setAdvertise(
                    ShareAdvertiseHelper.getShareAD(
                        ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_BROKER
                    )
                )
            }
            .withStartAction {
                // When the share starts, this closes the loading dialog and recycles the prepared
                // bitmap.
                LoadingDialog.dismiss();
                BrokerRankingTracker.trackShareClick()
                bitmap.recycle()
            }
            .build()
    }

    override fun setHeaderColor(color: Int) {
        topBgView?.background = DrawableUtils2.solidRoundRect(
            color,
            0f
        )
    }

    override fun setHeaderAlpha(alpha: Int) {
        // alpha / 10 is integer division, so the tab background fades as the header fills in: 0
        // gives abs(25.5 - 0) = 25, 100 gives 15.5, which becomes 15, and 255 gives 25.5 - 25 =
        // 0.5, which becomes 0; only the alpha changes, while the color channels stay fixed.
        val alpha_1 = abs(25.5 - alpha / 10).toInt()
        tabBgView?.background = DrawableUtils2.solidRoundRect(
            Color.argb(alpha_1, 0, 101, 242),
            dpToPx(10f)
        )
    }

    /**
     * Returns the map built from the launch arguments in parseArgs, or null if parseArgs has not
     * run yet.
     */
    override fun getMap(): Map<String, String>? {
        return params
    }

    /**
     * The popup is shown only when isNeedShow allows it for the broker ad id, and the helper is
     * kept so a share click can dismiss it.
     */
    private fun showSharePopup(shareButton: View) {
        val shareAdId = ShareAdvertiseHelper.ShareAdvertiseID.SHARE_AD_BROKER
        if (SharePopupHelper.isNeedShow(shareAdId)) {
            SharePopupHelper(context, shareAdId).apply {
                show(shareButton)
                shareHelper = this
            }
        }
    }

}
