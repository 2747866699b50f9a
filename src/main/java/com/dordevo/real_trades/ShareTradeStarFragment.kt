/*
 * Shows a paged list of star traders who share their real trades. Each row shows avatar, follower
 * count with labels, half-year return, largest drawdown, win rate, latest position change and
 * strategy. initViews reads the sort type, resets paging and fetches the first page, and onRefresh
 * and onLoadMore reuse the same loadStars call. StarListObserver relies on loadingMore to decide
 * whether an empty or failed page replaces the list with an empty or error view, so that flag must
 * be set before each fetch.
 */
package com.dordevo.real_trades

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordevo.real_trades.bean.ShareTradeStarData
import com.dordevo.real_trades.net.RealTradeAPI
import adapter.ItemViewHolder
import app.analytics.community.FirmOfferTracker
import base.presenter.Presenter
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import theme.ThemeUtils
import com.draledor.controls.image.ImageLoaderHolder
import router.ProviderHub
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.ui.base.RecyclerFragment

/**
描述: 实盘晒单: 大V晒单共享列表页
 */
internal class ShareTradeStarFragment : RecyclerFragment<ShareTradeStarData,Presenter<IView>>() {
    /**
     * Defaults to 1, is replaced in initViews from the "share_trade_star_sort" argument, and is
     * sent with every page request.
     */
    private var sortType:Int = 1
    var tipView:TextView?=null
    /**
     * True only after onLoadMore, so a failed or empty later page keeps the rows already shown.
     */
    var loadingMore:Boolean = false
    override fun getItemLayoutRes(): Int {
        return R.layout.sc_item_real_share_star
    }

    override fun getLoadMode(): Int {
        return 4
    }

    override fun getPagingType(): Int {
        return 18
    }

    override fun getItemDecoration(): RecyclerView.ItemDecoration? {
        return null
    }
    override fun convertItem(
        helper: ItemViewHolder,
        item: ShareTradeStarData?
    ) {
        //用户头像
        ImageLoaderHolder.getLoader().loadImage(helper.findView<ImageView>(R.id.ivStarAvatar),  item?.profileImageUrl,R.drawable.userinfo_usericon,R.drawable.userinfo_usericon)
        //昵称
        helper.setText3(R.id.tvStarName,item?.screenName)
        val labels = item?.labels
        val builder = SpannableStringBuilder()
        //粉丝
        val followerCount = item?.followerCount?:0
        // The test is strictly greater, so 12345 goes through formatWanWithDecimals with one
        // decimal plus the wan suffix string, while exactly 10000 is printed as plain "10000".
        val decimal = if (followerCount>10000){
            item?.followerCount?.let { NumberFormatter.formatWanWithDecimals(it.toDouble(), 1) + ResourceUtils.getStringById(R.string.sc_text_real_share_wan) }
        }else{
            item?.followerCount?.toString() ?: "0"
        }
        var followerStr = ResourceUtils.getFormattedString(R.string.sc_text_real_share_sub_number,decimal)
        // Labels follow the follower text, joined by " · " with no trailing separator, so labels
        // [A, B] give "<followers> · A · B"; with no labels only the follower text is shown.
        if(!labels.isNullOrEmpty()){
            builder.append("$followerStr · ")
            labels.forEachIndexed { index, s ->
                if (index!=labels.size-1){
                    builder.append("$s · ")
                }else{
                    builder.append(s)
                }
            }
            followerStr = builder.toString()
        }
        //粉丝及标签
        helper.setText3(R.id.tvStarLabels,followerStr)
        //近半年收益
        val halfRatio = item?.halfYearProfitRatio
        // The number and its separate percent-sign view get the same change color, chosen from the
        // raw ratio, including when it is null.
        helper.setTextColor2(R.id.tvStarHalfRatio, ColorUtils2.getChangeColor(activity,halfRatio,false))
        helper.setTextColor2(R.id.tvStarHalfRatioPercent, ColorUtils2.getChangeColor(activity,halfRatio,false))

        // The "%" is stripped because a separate view shows it; a null ratio is formatted as 0.
        helper.setText3(R.id.tvStarHalfRatio,TextFormatUtils.formatPercentValue(halfRatio?.toDouble()?:0.0, 2).replace("%",""))
        //最大回撤
        helper.setText3(R.id.tvStarBack,TextFormatUtils.formatPercentValue(item?.largestRetraceRate?.toDouble()?:0.0, 2).replace("%",""))
        //胜率
        helper.setText3(R.id.tvStarWinRate,TextFormatUtils.formatPercentValue(item?.winRate?.toDouble()?:0.0, 2).replace("%",""))

        //最新调仓
        val contentInfo = item?.contentInfo
        val entrustType = contentInfo?.entrustType
        // Only entrustType 1 or 3 shows the buy icon; every other value, including null, shows the
        // sell icon.
        helper.findView<ImageView>(R.id.ivStarEntrustType).setImageResource(
            if (entrustType==1||entrustType==3){
                R.drawable.sc_icon_buy
            }else{
                R.drawable.sc_icon_sell
            }
        )
        // With no contentInfo the whole stock block is hidden, but the fields below are still
        // filled with empty fallbacks.
        helper.setVisible(R.id.stockRootStar,contentInfo!=null)
        //股票名称代码
        val securityCode = contentInfo?.securityCode
        val code = if (securityCode.isNullOrEmpty()) "" else " ($securityCode)"
        helper.setText3(R.id.tvStarStockNameCode, "${contentInfo?.stockName?:""}$code")
        //成交价格
        helper.setText3(R.id.tvStarDealPrice,contentInfo?.price)
        helper.setText3(R.id.tvStarDate,contentInfo?.tradeDate)

        val ratioTo = contentInfo?.stockRatioTo
        // A missing ratio shows "--"; a present one is parsed with parseDoubleOrZero before
        // formatting.
        helper.setText3(R.id.tvStarPositionNow,if (ratioTo==null) "--" else TextFormatUtils.formatPercentValue(TextFormatUtils.parseDoubleOrZero(ratioTo), 2))
        val ratioFrom = contentInfo?.stockRatioFrom
        helper.setText3(R.id.tvStarPositionLast,if (ratioFrom==null) "--" else TextFormatUtils.formatPercentValue(TextFormatUtils.parseDoubleOrZero(ratioFrom), 2))

        // The arrow shows only when both ratios exist and their parsed values differ, e.g. from
        // "10" to "20".
        helper.setVisible(R.id.ivStarArrow,!(ratioFrom == null||ratioTo == null) && (TextFormatUtils.parseDoubleOrZero(ratioTo) != TextFormatUtils.parseDoubleOrZero(ratioFrom)))
        val ivStarArrow = helper.findView<ImageView>(R.id.ivStarArrow)
        // The icon is set even when the arrow is hidden: a rise icon when the new ratio is larger,
        // otherwise a fall icon, colored red or green by ThemeUtils.isRedRise.
        when {
            (TextFormatUtils.parseDoubleOrZero(ratioTo) > TextFormatUtils.parseDoubleOrZero(ratioFrom)) -> ivStarArrow.setImageResource(if (ThemeUtils.isRedRise()) R.drawable.sc_icon_arrow_red_rise else R.drawable.sc_icon_arrow_green_rise)
              else -> ivStarArrow.setImageResource(if (ThemeUtils.isRedRise()) R.drawable.sc_icon_arrow_green_fall else R.drawable.sc_icon_arrow_red_fall)
        }
        //交易策略
        helper.setText3(R.id.tvStarDesc,ResourceUtils.getStringById(R.string.sc_text_real_share_desc)+ if (item?.description.isNullOrEmpty()) "--" else item?.description)
        //最佳交易
        val bestShowStr = item?.bestShowStr
        helper.setText3(R.id.tvStarBest,ResourceUtils.getStringById(R.string.sc_text_real_share_best)+if(bestShowStr.isNullOrEmpty()) "--" else "$bestShowStr")
        //点击进入
        helper.getItemView().setOnClickListener{
            // The click is tracked, then the configured H5 entry URL opens with forumUserId and
            // access_source=0 appended.
            FirmOfferTracker.trackStarListClick(item?.memberId)
            //会进入大V详情
            ProviderHub.openLiveUrl(activity, getH5UrlConfigs()["REAL_TRADE_SHARE_V2_ENTRY"] + "?forumUserId=${item?.forumUserId}&access_source=0")
        }

    }

    override fun getLayoutRes(): Int {
        return R.layout.sc_fragment_real_share_star_recycler
    }

    override fun initViews(parent: View?) {
        super.initViews(parent)
        tipView = parent?.findViewById(R.id.tvTipStar)
        sortType = arguments?.getInt("share_trade_star_sort") ?:1
        resetPaging()
        loadStars()
    }

    /**
     * Auto refresh is off because initViews starts the first load itself.
     */
    override fun canAutoRefresh()=false
    override fun onLoadMore() {
        super.onLoadMore()
        // Set before loadStars so the observer sees that this result is a follow-up page.
        loadingMore=true
        loadStars()

    }
    override fun onRefresh() {
        // Clearing the flag and paging makes the next request start again from the first page.
        loadingMore=false
        resetPaging()
        loadStars()
    }
    inner class StarListObserver : ValueObserver<List<ShareTradeStarData>>() {
        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
            // A failure while loading more leaves the list untouched; otherwise the footer is
            // hidden and the error view is shown.
            if (!loadingMore){
                loadMoreContainer?.visibility=View.GONE
                showError()
            }
        }
        override fun onResult(data: List<ShareTradeStarData>) {
            // Only an empty first page shows the empty state; an empty later page still goes
            // through onDataLoaded.
            if (data.isEmpty()&&!loadingMore){
                showEmpty3()
                tipView?.visibility=View.GONE
                loadMoreContainer?.visibility=View.GONE
            }else{
                tipView?.visibility=View.VISIBLE
                loadMoreContainer?.visibility=View.VISIBLE
                onDataLoaded(data)
                loadMoreContainer?.resetLoadMoreView(null)
            }
        }
    }
    private fun loadStars() {
        // pageSize and loadedCount come from the paging state, so resetPaging before this call
        // decides the request offset.
        RealTradeAPI.shareTradeSocialApi().queryShareTradeStar(pageSize,loadedCount,sortType)
            .subscribe(StarListObserver())
    }
    companion object

}
