/*
 * Shows a horizontal, ranked strip of share users with high income for one market, and hosts child
 * fragments for income, trade tags, monthly hot picks and more content below it. initViews reads
 * the market type argument and passes it to the view model. It then loads the per-rank styling,
 * registers observers and starts the queries. The income observer feeds users into the list, where
 * convertItem binds each card. The tag observer rebuilds the trade fragment whenever tags arrive.
 * onRefresh and notifyVisible re-run the queries with the same market type and period.
 */
package com.dordevo.real_trades

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.community.CommunityTradeTracker
import base.presenter.Presenter
import adapter.ItemViewHolder
import com.dordevo.real_trades.bean.RealTradeBean.ShareUserBean
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.ui.base.RecyclerFragment
import router.ProviderHub
import theme.ThemeUtils

class RealTradeTabDetailFragment :
    RecyclerFragment<ShareUserBean, Presenter<IView>>() {
    /**
     * Scoped to this fragment, so the income data and tag data observed here live as long as the
     * fragment does.
     */
    private val realModel by viewModels<RealTradeViewModel>()
    /**
     * convertItem indexes these three lists by adapter position, so they hold one entry per rank
     * slot, for positions 0 to 4.
     */
    private var rankIcons: MutableList<Int> = ArrayList()
    private var rankLabels: MutableList<String> = ArrayList()
    private var rankColors: MutableList<Int> = ArrayList()
    private val incomeFragment: IncomeTabFragment = IncomeTabFragment()
    private var tradeFragment: TradeTabFragment = TradeTabFragment()
    private val monthlyHotFragment: MonthlyHotFragment = MonthlyHotFragment()
    private val discoverMoreFragment: DiscoverMoreFragment = DiscoverMoreFragment()

    private var recyclerRootView: FrameLayout?=null
    private var nestedScrollRoot:NestedScrollView? = null
    /**
     * Set by the income observer before onDataLoaded, so convertItem knows which position is last
     * when it sets margins.
     */
    private var shareUserCount: Int =0
    /**
     * "0" is the default when no argument is given; the click tracking treats "0" as one market
     * label and any other value as the other.
     */
    private var marketType: String = "0"
    /**
     * Passed unchanged to every income query.
     */
    private val period: String = "3"


    companion object

    /**
     * Re-queries high-income users each time the fragment becomes visible, so the list reflects
     * the current market type.
     */
    protected override fun notifyVisible(firstVisible: Boolean) {
        super.notifyVisible(firstVisible)
        realModel.queryRealHighIncome(marketType, period)
    }

    override fun canAutoRefresh(): Boolean {
        return false
    }

    override fun convertItem(helper: ItemViewHolder, item: ShareUserBean?) {
        // Margins are reset on every bind because item views are recycled. With three users,
        // position 0 gets start 16dp, position 1 gets start 12dp and end 0, and position 2 gets
        // start 12dp and end 16dp. A single user only gets the 16dp start margin.
        val margin = (helper.itemView.layoutParams as RecyclerView.LayoutParams)
        margin.marginEnd = 0
        if (helper.position != 0) {
            margin.marginStart = UiUtil.dipToPxInt(12)
            if (helper.position ==shareUserCount-1){
                margin.marginEnd =UiUtil.dipToPxInt(16)
            }
        }else {
            margin.marginStart = UiUtil.dipToPxInt(16)
        }
        helper.itemView.layoutParams = margin

        val logo = helper.findView<ImageView>(R.id.ivRealIncomeAvatar)
        // Falls back to the default user icon when the large avatar URL is empty or null.
        if (!TextUtils.isEmpty(item?.user?.avatarLarge)) {
            ImageLoaderHolder.getLoader()
                .loadImage(logo, item?.user?.avatarLarge, R.drawable.userinfo_usericon, R.drawable.userinfo_usericon)
        } else {
            logo.setImageResource(R.drawable.userinfo_usericon)
        }

        val ivRealIncomeTypeIcon = helper.findView<ImageView>(R.id.ivRealIncomeTypeIcon)
        val userTypeIcon = item?.user?.userTypeIcon
        // The type badge is shown only when the user has a type icon and its big icon URL is not
        // blank; otherwise it is removed from layout.
        if (userTypeIcon != null) {
            ivRealIncomeTypeIcon.visibility = View.VISIBLE
            val bigIcon = userTypeIcon.bigIcon
            if (TextFormatUtils.isNonBlank(bigIcon)) {
                ImageLoaderHolder.getLoader().loadUrl(ivRealIncomeTypeIcon, bigIcon)
            } else {
                ivRealIncomeTypeIcon.visibility = View.GONE
            }
        } else {
            ivRealIncomeTypeIcon.visibility = View.GONE
        }

        helper.setText3(R.id.tvRealIncomeName, item?.user?.screenName)

        // A missing beat ratio is shown as 0.0 formatted with two decimals and a percent sign.
        helper.setText3(
            R.id.tvRealIncomeDesc,
            ResourceUtils.getFormattedString(R.string.sc_text_real_beat_ratio,TextFormatUtils.doubleWithPercent(item?.incBeatRatio?.toDouble()?:0.0, 2))
        )

        // Both subscription views are shown only when the status is exactly "2".
        if (item?.subscribeStatus == "2") {
            helper.setViewVisibility(R.id.ivRealIncomeSub, View.VISIBLE)
            helper.setViewVisibility(R.id.tvRealIncomeSub, View.VISIBLE)
        } else {
            helper.setViewVisibility(R.id.ivRealIncomeSub, View.GONE)
            helper.setViewVisibility(R.id.tvRealIncomeSub, View.GONE)
        }

        helper.setText3(R.id.tvRealIncomeRank, rankLabels[helper.position])
        helper.setTextColor2(
            R.id.tvRealIncomeRank,
            ResourceUtils.getColor(rankColors[helper.position])
        )

        helper.setBackgroundRes(R.id.tvRealIncomeRank, rankIcons[helper.position])

        val tvRealIncomeRatio = helper.findView<TextView>(R.id.tvRealIncomeRatio)
        // A half-year income that cannot be formatted is shown as "--".
        tvRealIncomeRatio.text = TextFormatUtils.signedPercentOrFallback(NumberFormatter.formatOrDefaultPlain(item?.halfYearInc, 2, "--"), "--")
        tvRealIncomeRatio.setTextColor(ColorUtils2.getTextColor(activity, item?.halfYearInc))
        // The arrow drawable depends on the theme's rise colour and the sign, and zero counts as a
        // rise. For example, "-1.5" under the red-rise theme gets the green fall arrow. A blank
        // value clears the arrow instead.
        if (!item?.halfYearInc?.trim().isNullOrEmpty()) {
            if (ThemeUtils.isRedRise()) {
                if (TextFormatUtils.parseFloatOrZero(item?.halfYearInc) >= 0) {
                    helper.setImageRes(
                        R.id.ivRealIncomeNarrow, R.drawable.sc_firm_narrow_red_rise
                    )
                } else {
                    helper.setImageRes(
                        R.id.ivRealIncomeNarrow, R.drawable.sc_firm_narrow_green_fall
                    )
                }
            } else {
                if (TextFormatUtils.parseFloatOrZero(item?.halfYearInc) >= 0) {
                    helper.setImageRes(
                        R.id.ivRealIncomeNarrow, R.drawable.sc_firm_narrow_green_rise
                    )
                } else {
                    helper.setImageRes(
                        R.id.ivRealIncomeNarrow, R.drawable.sc_firm_narrow_red_fall
                    )
                }
            }
        } else {
            helper.findView<ImageView>(R.id.ivRealIncomeNarrow).setImageDrawable(null)
        }


        // With one stock, the second slot shows "--". With two or more stocks, only the first two
        // are shown.
        if (!item?.bestStockCodes.isNullOrEmpty()) {
            if (item?.bestStockCodes?.size == 1) {
                helper.setText3(R.id.tvRealIncomeStock1, item.bestStockCodes?.get(0)?.stockName)
                helper.setText3(R.id.tvRealIncomeCode1, item.bestStockCodes?.get(0)?.stockCode)
                helper.setText3(R.id.tvRealIncomeStock2, "--")
                helper.setText3(R.id.tvRealIncomeCode2, "--")
            } else {
                helper.setText3(R.id.tvRealIncomeStock1, item?.bestStockCodes?.get(0)?.stockName)
                helper.setText3(R.id.tvRealIncomeCode1, item?.bestStockCodes?.get(0)?.stockCode)
                helper.setText3(R.id.tvRealIncomeStock2, item?.bestStockCodes?.get(1)?.stockName)
                helper.setText3(R.id.tvRealIncomeCode2, item?.bestStockCodes?.get(1)?.stockCode)
            }
        } else {
            helper.setText3(R.id.tvRealIncomeStock1, "--")
            helper.setText3(R.id.tvRealIncomeCode1, "--")
            helper.setText3(R.id.tvRealIncomeStock2, "--")
            helper.setText3(R.id.tvRealIncomeCode2, "--")
        }

        // Opens the user page with the tracking query added, and reports the click with the market
        // label and the 1-based rank.
        helper.itemView.setOnClickListener {
            ProviderHub.getCommunityProvider().openUserPage(activity, buildH5Url(item?.h5Url))
            CommunityTradeTracker.trackTradeClick(
                if ("0" == marketType) "港股市场位" else "美股市场位",
                "${helper.position + 1}位实盘"
            )

        }
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        // Horizontal layout, so the ranked users scroll sideways inside the page.
        return LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun getLayoutRes(): Int = R.layout.sc_real_tab_base_recycler_list

    override fun getItemLayoutRes(): Int = R.layout.sc_item_real_high_income

    override fun initViews(contentView: View?) {
        super.initViews(contentView)
        // Published to the view model so other observers of realMarketType see the same market.
        marketType = this.arguments?.getString("real_trade_market_type") ?: "0"
        realModel.realMarketType.value = marketType
        // The status view is hidden because an empty result hides the whole list area instead.
        statusView.visibility = View.GONE
        // Rank resources are loaded before any data can bind, since convertItem reads them by
        // position.
        loadRankResources()
        initObserves()
        realModel.queryRealHighIncome(marketType, period)
        realModel.loadShareTagList()
        // commitAllowingStateLoss lets the transaction go through even if the state has already
        // been saved, at the cost of possibly losing it.
        childFragmentManager.beginTransaction()
            .replace(R.id.income_fg, incomeFragment)
            .replace(R.id.month_hot_fg, monthlyHotFragment)
            .replace(R.id.more_fg, discoverMoreFragment)
            .commitAllowingStateLoss()

        realModel.realMarketTagList
        recyclerRootView = contentView?.findViewById<FrameLayout>(R.id.recyclerRoot)
        nestedScrollRoot = contentView?.findViewById<NestedScrollView>(R.id.realNestRoot)
        // Turned off so the outer NestedScrollView handles vertical scrolling while this list
        // scrolls only horizontally.
        recyclerView.isNestedScrollingEnabled = false
    }

    private fun loadRankResources() {
        // Ranks four and five share the same background and colour.
        rankIcons.run {
            add(R.drawable.sc_fecc97_gradint)
            add(R.drawable.sc_acc6e9_gradint)
            add(R.drawable.sc_eacd89_gradint)
            add(R.drawable.sc_ebeaea_radius_2)
            add(R.drawable.sc_ebeaea_radius_2)
        }
        rankLabels.run {
            add(ResourceUtils.getStringById(R.string.sc_text_real_income_first))
            add(ResourceUtils.getStringById(R.string.sc_text_real_income_second))
            add(ResourceUtils.getStringById(R.string.sc_text_real_income_third))
            add(ResourceUtils.getStringById(R.string.sc_text_real_income_four))
            add(ResourceUtils.getStringById(R.string.sc_text_real_income_five))
        }
        rankColors.run {
            add(R.color.sc_real_income_first)
            add(R.color.sc_real_income_second)
            add(R.color.sc_real_income_third)
            add(R.color.sc_real_income_four_five)
            add(R.color.sc_real_income_four_five)
        }

    }

    private fun initObserves() {
        realModel.realIncomeLiveData.observe(viewLifecycleOwner) {
            // A null result or an empty user list hides the list container and returns without
            // calling onDataLoaded.
            if (it == null || it.shareUsers.isNullOrEmpty()) {
                recyclerRootView?.visibility= View.GONE
                statusView.visibility = View.GONE
                return@observe
            }
            recyclerRootView?.visibility = View.VISIBLE
            shareUserCount = it.shareUsers.size
            onDataLoaded(it?.shareUsers)
        }

        realModel.realMarketTagList.observe(viewLifecycleOwner) {
            val tradeContainer = view?.findViewById<FrameLayout>(R.id.trade_fg)
            if (it?.tags.isNullOrEmpty()) {
                tradeContainer?.visibility = View.GONE
            } else {
                tradeContainer?.visibility = View.VISIBLE
                val bundle = Bundle()
                bundle.putSerializable("real_trade_title", it?.tags)
                // A new TradeTabFragment is created on each emission, with the tags as its
                // argument, and it replaces the previous one in the trade container.
                tradeFragment = TradeTabFragment()
                tradeFragment.arguments = bundle
                childFragmentManager.beginTransaction().replace(R.id.trade_fg, tradeFragment)
                    .commitAllowingStateLoss()
                tradeFragment.refresh()
            }
        }
    }

    /**
     * 构建 H5 URL，根据是否已包含查询参数决定使用 ? 还是 &
     */
    private fun buildH5Url(baseUrl: String?): String {
        // A null or empty base URL yields an empty string rather than a bare query.
        if (baseUrl.isNullOrEmpty()) return ""
        val queryParam = "from=tabSNSrealTradeSpace"
        // For example, "a/b?id=1" becomes "a/b?id=1&from=tabSNSrealTradeSpace".
        return if (baseUrl.contains("?")) {
            "$baseUrl&$queryParam"
        } else {
            "$baseUrl?$queryParam"
        }
    }
    override fun onRefresh() {
        // Scrolls back to the top before reloading. The trade fragment is not refreshed directly
        // here, because loadShareTagList rebuilds it when the tags arrive.
        nestedScrollRoot?.scrollTo(0,0)
        realModel.queryRealHighIncome(marketType, period)
        incomeFragment.refresh()
        realModel.loadShareTagList()
        monthlyHotFragment.refresh()
        discoverMoreFragment.refresh()
    }
}
