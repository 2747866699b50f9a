/*
 * Shows a sortable, horizontally scrolling ranking of stocks for one direction of the stock
 * connect, either as a tab page inside a parent pager or as a full page started through launch.
 * parseArgs fills listType, the sort order, direction and the page-mode flag. The header's radio
 * buttons hold list type codes; checking one stores its code in listType and calls onRefresh, and
 * createHsObservable builds the request from listType and the current order. When embedded, a
 * footer opens the full page with the same state, and the full page hands its sort back through
 * setResult(1), which onActivityResult applies.
 */
package com.draledor.stock.ui.market.allstocks

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.fragment.app.Fragment

import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.quotes.R
import com.dordevo.quotes.ui.detail.util.putDetailList
import com.dordevo.widget.manager.FontManager
import com.draledor.activity.CommonActivity
import com.draledor.common.config.QuotesConfig
import com.draledor.common.domain.Rs
import com.draledor.common.tools.ResourceUtils
import com.draledor.network.rx.MainThreadObservable
import com.draledor.stock.bean.market.MarketStockInfoBean
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.market.PageContentBundles
import com.draledor.stock.ui.market.homequotes.marketfragment.server.HsFundUtil
import com.draledor.stock.ui.widget.scroll.HorizontalScrollBaseFragment
import com.draledor.stock.ui.widget.scroll.ScrollItemBuilder

import `in`.srain.cube.views.ptr.PtrRefresh

import app.api.market.ApiLocator
import app.log.Logger
import router.ProviderHub

@Instrumented
class MarketHsgtNorthHighLowFragment : HorizontalScrollBaseFragment<List<MarketStockInfoBean>, MarketStockInfoBean>(), PtrRefresh {
    /**
     * List type code sent to queryAllHqDetail; set by parseArgs (default 23 when direction is 1,
     * else 24) and by the radio listener.
     */
    private var listType = 0
    private var isShowAsActivity = false//是否展示二级 tab 完整ListView

    private lateinit var radioGroup: RadioGroup

    private var direction = 0 //0为南向，1为北向

    /**
     * Runs after each successful load, only when embedded; no footer is added while the login
     * token is empty.
     */
    private fun addFooterView() {
        adapter.setFooterView(null, false)
        if (adapter.footerView != null) {
            return
        }
        if (LoginStateUtil.isTokenEmpty()) {
            return
        }
        val view = layoutInflater.inflate(R.layout.market_all_stock_footer, recyclerView, false)
        adapter.addFooterView(view)
        view.setOnClickListener {
            EventTracker2.logEventArgs(
                "viewMore_click", "沪深港通页面-查看更多点击", *arrayOf(arrayOf("tabID", ""))
            )
            // Opens the full page with the current list, sort and direction under request code 1,
            // which onActivityResult matches.
            launch(this@MarketHsgtNorthHighLowFragment, listType, orderKey, isOrderDesc(), true, direction)
        }
    }

    override fun initViews(parent: View) {
        super.initViews(parent)
        // The title is set only in full-page mode; direction 1 picks the north string, any other
        // value the south one.
        if (isShowAsActivity) {
            hsTitleBar?.setTitleText(
                ResourceUtils.getStringById(
                    if (direction == 1) R.string.qt_fund_north_top_gained else R.string.qt_fund_south_top_gained
                )
            )
        }
    }

    override fun initHeaderView(header: View) {
        super.initHeaderView(header)
        radioGroup = header.findViewById(R.id.radio_group) as RadioGroup
        setupRadioGroup()
    }

    private fun setupRadioGroup() {
        // Clearing first keeps repeated calls from stacking duplicate buttons.
        radioGroup.removeAllViews()
        radioGroup.clearCheck()
        // Keys are display labels and values are list type codes; mapOf keeps insertion order, so
        // the buttons appear in this order, and labels that resolved to the same text would merge
        // into one entry.
        val startType: Map<String, Int> =
            if (direction == 1) mapOf(
                ResourceUtils.getStringById(R.string.hsgt_a) to 23,
                ResourceUtils.getStringById(R.string.hk_2_sh) to 11,
                ResourceUtils.getStringById(R.string.hk_2_sz) to 13
            ) else mapOf(
                ResourceUtils.getStringById(R.string.hsgt_g) to 24,
                ResourceUtils.getStringById(R.string.sh_2_hk_) to 12,
                ResourceUtils.getStringById(R.string.sz_2_hk_) to 14
            )
        for (typeItem in startType) {
            val radio = layoutInflater.inflate(R.layout.item_radiobutton_head_textview, radioGroup, false) as RadioButton
            // The id is the entry's position (0, 1, 2), which equals its child index, so the
            // listener can pass checkedId straight to getChildAt; e.g. the second entry gets id 1
            // and is child 1.
            radio.id = startType.keys.indexOf(typeItem.key)
            radio.text = typeItem.key
            radio.tag = typeItem.value
            radioGroup.addView(radio)
        }
        // Pre-checks the button whose tag equals listType; if none matches, nothing is checked.
        // This runs before the listener is attached, so the initial check triggers neither
        // tracking nor a reload.
        for (i in 0 until radioGroup.childCount) {
            val item = radioGroup.getChildAt(i) as RadioButton
            val itemTag = item.tag
            if (itemTag is Int && listType == itemTag) {
                item.isChecked = true
                break
            }
        }
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == -1) return@setOnCheckedChangeListener
            val tag = group.getChildAt(checkedId).tag
            //埋点：记录当前选中的涨跌榜 tab 名称
            val radioButton = group.getChildAt(checkedId) as RadioButton
            var currentTag = ""
            // Maps the code to a tracking label; an unknown code leaves the label empty.
            when (radioButton.tag) {
                23 -> currentTag = "A股通"
                11 -> currentTag = "沪股通"
                13 -> currentTag = "深股通"
                24 -> currentTag = "港股通"
                12 -> currentTag = "港股通(沪)"
                14 -> currentTag = "港股通(深)"
            }
            // Full page and embedded tab log different events; the full page also prefixes the
            // label with 南向 for direction 0 and 北向 otherwise.
            if (isShowAsActivity) {
                EventTracker2.logEventArgs("secPageRankingList_click", "沪深港通页面-涨跌榜二级页面", *arrayOf(arrayOf("tabID", ((if (direction == 0) "南向" else "北向") + "涨跌榜-" +currentTag))))
            } else {
                EventTracker2.logEventArgs("rankinglistMarket_click", "沪深港通页面-榜单二级tab点击", *arrayOf(arrayOf("tabID", "涨跌榜-"+currentTag)))
            }
            Logger.debug("MarketHsgtNorthHighLowFragment", "setOnCheckedChangeListener tag-- $tag")
            listType = tag as Int
            onRefresh()
        }
    }

    override fun getHeaderLayoutRes(): Int {
        return R.layout.hsg_horizontal_scroll_header_layout
    }

    /**
     * Returns 3 in full-page mode and 0 when embedded.
     */
    override fun getLoadingMode(): Int {
        if (isShowAsActivity) {
            return 3
        }
        return 0
    }

    override fun createHsObservable(offset: Int, limit: Int): MainThreadObservable<Rs<List<MarketStockInfoBean>>>? {
        // Offset and limit come from the caller; the list code and sort come from this fragment's
        // state, and the last argument is always 1.
        return ApiLocator.getIpoApi().queryAllHqDetail(listType, offset, limit, orderKey, getOrderType(), 1)
    }

    override fun createItemBuilder(): ScrollItemBuilder {
        return FontScaledStocksBuilder()
    }

    override fun isListDetailReturnEnabled(): Boolean {
        return isShowAsActivity
    }

    /**
     * Only the embedded instance reacts: for request 1 it adopts the sort key and order the full
     * page put in its result, with the order defaulting to true when absent.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (!isShowAsActivity) {
            if (requestCode == 1 && data != null) {
                getScrollRecyclerView()?.performOrder(
                    data.getStringExtra("order_key"),
                    data.getBooleanExtra("order_type", true)
                )
            }
        }
    }

    override fun onPtrRefresh() {
        Logger.debug(MarketHsgtNorthHighLowFragment::class.java.simpleName, "onPtrRefresh()")
        onRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent must be a MarketHsgListTabFragment or null, or the cast throws.
        if (!isShowAsActivity) {
            val mParent = parentFragment as MarketHsgListTabFragment?
            val pager = mParent?.getViewPager()
            view.post {
                // Posted so the pager registration happens after the view is attached; position is
                // 1 when HsFundUtil.isZero(direction) holds, else 0.
                val position = if (HsFundUtil.isZero(direction)) 1 else 0
                pager?.setObjectForPosition(view, position)
            }
        }
        // The first load is posted in both modes, so it runs after the header and list are set up.
        view.post { onRefresh() }
    }

    override fun onRequestData(data: List<MarketStockInfoBean>?) {
        super.onRequestData(data)
        if (!isShowAsActivity) {
            addFooterView()
        }
    }

    override fun onRequestFailed(code: String?, msg: String?) {
        showError()
    }

    override fun onLoadingTimeout() {
        // With QuotesConfig.isNoRealtime set, the timeout is ignored and the base handling is
        // skipped.
        if (QuotesConfig.isNoRealtime) {
            return
        }
        super.onLoadingTimeout()
    }


    /**
     * Passes the whole loaded list and its sort to the detail page; the order type is 1 for
     * descending and 2 for ascending.
     */
    override fun performItemClick(item: MarketStockInfoBean) {
        val baseStockInfo = StockBaseInfo()
        baseStockInfo.stockCode = item.stockCode
        baseStockInfo.stockName = item.stockName
        baseStockInfo.dataType = item.dataType
        val allList = getAllList()
        val attributes = PageContentBundles.toBundle("quotes","市场","沪深港通","涨跌榜")

        // Throws NullPointerException if toBundle returns null.
        attributes!!.putDetailList(allList)
        attributes.putString("extra_stock_list_name", "")
        attributes.putInt("extra_stock_order_type", if (isOrderDesc()) 1 else 2)
        attributes.putString("extra_stock_order_key", orderKey)
        ProviderHub.openQuotesDetail(activity, baseStockInfo, attributes)
    }


    /**
     * In full-page mode, every sort change overwrites the result under code 1 so the embedded
     * caller can mirror it; both modes then reload.
     */
    override fun performOrder(pointString: String) {
        if (isShowAsActivity) {
            val data = Intent()
            data.putExtra("order_key", orderKey)
            data.putExtra("order_type", isOrderDesc())
            activity.setResult(1 ,data)
        }
        onRefresh()
    }


    /**
     * direction must be read before listType because it chooses listType's default; e.g. direction
     * 1 with no listType gives 23.
     */
    override fun parseArgs(context: Context, args: Bundle): Boolean {
        FontManager.changeAllQuoteFragment(this)
        setOrderDesc(args.getBoolean("order_type", true))
        orderKey = args.getString("order_key")
        direction =  args.getInt("direction", 0)
        listType = args.getInt("listType", if (direction == 1) 23 else 24)
        isShowAsActivity = args.getBoolean("is_show_as_activity")
        return true
    }

    companion object {
        /**
         * orderType must not be null: the !! on it throws otherwise. isActivity decides the title
         * bar and is read back as is_show_as_activity.
         */
        fun launch(f: Fragment?, listType: Int, sortTag: String?, orderType: Boolean?, isActivity: Boolean,direction:Int) {
            CommonActivity.ActivityBuilder()
                .setBundle(Bundle().apply {
                    putInt("listType", listType)
                    putString("order_key", sortTag)
                    putBoolean("order_type", orderType!!)
                    putBoolean("is_show_as_activity", isActivity)
                    putInt("direction",direction)
                }).setTitleBar(isActivity)
                .setTargetClass(MarketHsgtNorthHighLowFragment::class.java)
                .startFragmentForResult(f, 1)
        }
    }
}
