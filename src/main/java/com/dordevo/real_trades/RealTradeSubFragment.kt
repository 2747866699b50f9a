/*
 * Shows a horizontal strip of subscribed real-trade users as cards with avatar, type badge, market
 * tag, half-year return and latest shared trade. Data comes from RealTradeViewModel: onViewCreated
 * observes subLiveData and then requests a load, and each emission goes through applyShareUsers.
 * applyShareUsers either hides the whole fragment view or hands the list to onDataLoaded, which
 * binds each card in convertItem. shareUserCount is shared state that applyShareUsers sets so
 * convertItem can find the last card. Later visibility changes and onRefresh reload, while auto
 * refresh is off.
 */
package com.dordevo.real_trades

import adapter.ItemViewHolder
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.community.CommunityTradeTracker
import base.presenter.Presenter
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.dordevo.real_trades.bean.RealTradeBean
import com.draledor.base.view.IView
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.NumberFormatter
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.ui.base.RecyclerFragment
import router.ProviderHub

@Instrumented
class RealTradeSubFragment : RecyclerFragment<RealTradeBean.ShareUserBean, Presenter<IView>>() {

    /**
     * Scoped to this fragment, so its LiveData outlives view recreation while the fragment exists.
     */
    private val realModelDelegate by viewModels<RealTradeViewModel>()

    private var moreView : TextView?=null

    /**
     * Size of the last non-empty list shown; an empty result leaves it unchanged, but the view is
     * hidden then.
     */
    private var shareUserCount : Int=0

    /**
     * Picks the separator from whether a query string exists, e.g. "a?x=1" becomes
     * "a?x=1&from=tabSNSrealTradeSpace" and "a" becomes "a?from=tabSNSrealTradeSpace"; null or
     * empty input yields "".
     */
    private fun appendFromParam(url: String?): String {
        if (url.isNullOrEmpty()) {
            return ""
        }
        return if (url.contains("?")) {
            "${url}&from=tabSNSrealTradeSpace"
        } else {
            "${url}?from=tabSNSrealTradeSpace"
        }
    }

    private fun observeSubData() {
        // Bound to viewLifecycleOwner, so it must run after the view exists and stops delivering
        // when the view is destroyed.
        realModelDelegate.subLiveData.observe(viewLifecycleOwner) { data ->
            applyShareUsers(data)
        }
    }

    private fun applyShareUsers(data: RealTradeBean?) {
        val shareUsers = data?.shareUsers
        // Null data, a null list and an empty list all hide the root view instead of showing an
        // empty state.
        if (data == null || shareUsers.isNullOrEmpty()) {
            view?.visibility = View.GONE
            return
        }
        view?.visibility = View.VISIBLE
        shareUserCount=shareUsers.size
        onDataLoaded(shareUsers)
    }

    override fun notifyVisible(isFirstVisible: Boolean) {
        super.notifyVisible(isFirstVisible)
        // The first visibility is skipped because onViewCreated already starts a load; returning
        // later reloads.
        if (!isFirstVisible) {
            onRefresh()
        }
    }

    override fun canAutoRefresh(): Boolean = false

    override fun getItemLayoutRes(): Int = R.layout.sc_item_real_my_sub

    override fun getLayoutManager(): RecyclerView.LayoutManager = LinearLayoutManager(activity,
        LinearLayoutManager.HORIZONTAL,false)

    override fun getLayoutRes(): Int = R.layout.sc_real_sub_base_recycler_list

    override fun initViews(view: View?) {
        super.initViews(view)
        // The status view stays hidden, since empty results are handled by hiding the whole view.
        statusView.visibility= View.GONE
        moreView=view?.findViewById(R.ViewIds.tvMoreRealSub)
        moreView?.setOnClickListener {
            CommunityTradeTracker.trackTradeClick("我的订阅位","我的实盘")
            // The click is tracked even when no subscribe URL is configured, but the page only
            // opens for a non-empty URL.
            if (AppConfigBean.getH5Url().FIRM_OFFER_MY_SUBSCRIBE.isNotEmpty()){
                ProviderHub.openCommunityDetail(activity,
                    appendFromParam(AppConfigBean.getH5Url().FIRM_OFFER_MY_SUBSCRIBE)
                )
            }
        }
    }

    override fun onRefresh() {
        realModelDelegate.loadSubscribedTrades()
    }

    override fun convertItem(
        helper: ItemViewHolder,
        item: RealTradeBean.ShareUserBean?
    ) {
        //修改每个Item之间的间距，左右16dp
        val layoutParams=helper.itemView.layoutParams as RecyclerView.LayoutParams
        // Margins are rebuilt on every bind because holders are recycled, and marginEnd is cleared
        // first so a former last card loses it. With 3 items: position 0 gets start 16, 1 gets
        // start 12, 2 gets start 12 and end 16. A single item only gets start 16, because the
        // last-item check sits in the else branch.
        layoutParams.marginEnd=0
        if (helper.position==0){
            layoutParams.marginStart=UiUtil.dipToPxInt(16)
        }else{
            layoutParams.marginStart=UiUtil.dipToPxInt(12)
            if (helper.position==shareUserCount-1){
                layoutParams.marginEnd=UiUtil.dipToPxInt(16)
            }
        }
        helper.itemView.layoutParams=layoutParams

        val ivRealSubAvatar=helper.findView<ImageView>(R.ViewIds.ivRealSubAvatar)
        // An empty URL sets the placeholder directly; otherwise the same placeholder covers
        // loading and failure.
        if (!TextUtils.isEmpty(item?.user?.avatarLarge)) {
            //设置头像
            ImageLoaderHolder.getLoader().loadImage(ivRealSubAvatar,item?.user?.avatarLarge,
                R.drawable.userinfo_usericon,R.drawable.userinfo_usericon)
        } else{
            ivRealSubAvatar.setImageResource(R.drawable.userinfo_usericon)
        }

        val ivRealSubTypeIcon=helper.findView<ImageView>(R.ViewIds.ivRealSubTypeIcon)
        //获取用户类型标识
        if (item?.user?.userTypeIcon!=null){
            ivRealSubTypeIcon.visibility=View.VISIBLE
            val bigIcon:String? =item?.user?.userTypeIcon?.bigIcon
            if (TextFormatUtils.isNonBlank(bigIcon)){
                ImageLoaderHolder.getLoader().loadUrl(ivRealSubTypeIcon,bigIcon)
            } else{
                ivRealSubTypeIcon.visibility=View.GONE
            }
        } else{
            ivRealSubTypeIcon.visibility=View.GONE
        }
        helper.setText(R.ViewIds.tvRealSubName,item?.user?.screenName)
        //根据市场变更对应的图标
        helper.setImageRes(R.ViewIds.ivRealSubTag,if ("0"==item?.marketType)
            R.drawable.sc_icon_real_tag_hk else R.drawable.sc_icon_real_tag_us)
        helper.setTextRes(R.ViewIds.tvRealSubMarket,if ("0"==item?.marketType) R.string.sc_text_real_trade_hk
        else R.string.sc_text_real_trade_us)

        //涨跌幅 获取收益率，保留两位小数
        val halfYearInc = NumberFormatter.formatOrDefaultPlain(item?.halfYearInc, 2, "--")

        // 设置涨跌幅
        helper.setText(R.ViewIds.tvRealSubRatio, TextFormatUtils.signedPercentOrFallback(halfYearInc, "--"))

        //获取颜色
        val color: Int = ColorUtils2.getTextColor(activity,item?.halfYearInc)
        // The color comes from the raw halfYearInc, not from the formatted text.
        helper.setTextColor2(R.ViewIds.tvRealSubRatio,color)

        //设置卡片数据
        val shareContentVos:List<RealTradeBean.ShareUserBean.ShareTradingBean?>?=item?.shareContentVos
        // Only the first shared trade is shown, and each field below falls back to "--" or no icon
        // when the list is null or empty, clearing recycled cards.
        val ivRelSubBs=helper.findView<ImageView>(R.ViewIds.ivRelSubBs)
        if (!shareContentVos.isNullOrEmpty()){
            // entrustType "1" shows the buy icon; any other value, or a null first entry, shows
            // sell.
            ivRelSubBs.setImageResource(if ("1"==shareContentVos[0]?.entrustType) R.drawable.sc_icon_buy
            else R.drawable.sc_icon_sell)
        } else{
            ivRelSubBs.setImageDrawable(null)
        }

        val tvRealSubStockName=helper.findView<TextView>(R.ViewIds.tvRealSubStockName)
        if (!shareContentVos.isNullOrEmpty()){
            tvRealSubStockName.text=shareContentVos[0]?.stockName
        } else{
            tvRealSubStockName.text="--"
        }

        val tvRealSubStockCode=helper.findView<TextView>(R.ViewIds.tvRealSubStockCode)
        if (!shareContentVos.isNullOrEmpty()){
            tvRealSubStockCode.text=shareContentVos[0]?.stockCode
        } else{
            tvRealSubStockCode.text="--"
        }

        val tvRealSubTime=helper.findView<TextView>(R.ViewIds.tvRealSubTime)
        if (!shareContentVos.isNullOrEmpty()){
            tvRealSubTime.text=shareContentVos[0]?.tradingTime
        } else{
            tvRealSubTime.text="--"
        }

        val tvRealSubPrice=helper.findView<TextView>(R.ViewIds.tvRealSubPrice)
        if (!shareContentVos.isNullOrEmpty()){
            // Rounded to 3 decimals; a missing price is formatted from 0.0.
            tvRealSubPrice.text=TextFormatUtils.formatRounded(shareContentVos[0]?.price?.toDouble()?:0.0,3)
        } else{
            tvRealSubPrice.text="--"
        }
        helper.itemView.setOnClickListener {
            ProviderHub.getCommunityProvider().openUserPage(activity,
                appendFromParam(item?.h5Url)
            )
            // position + 1 gives a 1-based rank in the tracked label, e.g. position 0 is tracked
            // as "1位实盘".
            CommunityTradeTracker.trackTradeClick("我的订阅位","${helper.position + 1}位实盘")
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before the load is requested, so the result reaches
        // applyShareUsers.
        observeSubData()
        realModelDelegate.loadSubscribedTrades()
    }
}
