/*
 * Renders the foot of a feed card from one inflated binding that holds a bottom action bar, a
 * comment area, a stock info block and a flag layout. setFootData is the entry point: it binds the
 * bottom bar, meaning share, comment and browse counts, retweet and comment clicks, and attitude
 * state. It then fills the stock and flag sections through FeedFootHelper. Click handlers wrap the
 * helper calls in MethodInfo enter/end calls and Sensors click tracking. Binding needs an Activity
 * context, and the adapter owner reaches comment parsing, comment clicks and the flag layout.
 */
package com.dordevo.feed.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.MethodInfo
import com.dordevo.feed.IFeedFootView
import com.dordevo.feed.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.helper.CommentFeedParse
import com.dordevo.feed.helper.FeedFootHelper
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.setVisible
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import app.feed.binding.FeedBottomBarBinding
import app.feed.binding.CircleCommentBinding
import app.feed.binding.FeedFootViewBinding
import router.ProviderHub
import skin.support.widget.SkinCompatFrameLayout

@Instrumented
class FeedFootView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    adapterOwner: IBaseFeedAdapterOwner? = null
) :
    SkinCompatFrameLayout(context, attrs, defStyleAttr), IFeedFootView {

    /**
     * Set once by initView during construction; the bottom bar and comment bindings are
     * sub-bindings of this root.
     */
    lateinit var rootBind: FeedFootViewBinding
    lateinit var bottomBarBind: FeedBottomBarBinding
    lateinit var commentBind: CircleCommentBinding

    /**
     * Starts as the constructor argument. CommonFeedView builds this view without one and later
     * assigns it through its own adapterOwner setter.
     */
    var adapterOwner: IBaseFeedAdapterOwner? = adapterOwner


    init {
        initView()
    }


    private fun bindBottomBar(status: Status, position: Int, dataProvider: IDataProvider) {
        // Returns silently if the context is not an Activity, leaving every view from a previous
        // bind untouched.
        val activity = context as? Activity ?: return
        val info = dataProvider.getBaseFeedViewModel().stockInfo
        val mode = dataProvider.getWeiboMode()
        val bean = dataProvider.getBaseFeedViewModel().topic
        // A positive share count is formatted by the weibo helper; zero or a negative count falls
        // back to the plain share label.
        bottomBarBind.redirect.text =
            if (status.shareCount > 0) ProviderHub.getWeiboHelper()
                .getWeiboCountText(status.shareCount, context) else ResourceUtils.getStringById(R.string.weibo_send_share)
        // The disabled retweet button gets no handler, so tapping it does nothing. The two
        // listeners set next capture the activity, stock info, mode and topic read at bind time.
        bottomBarBind.bottombarRetweetUnable.setOnClickListener(null)
        //转发
        bottomBarBind.bottombarRetweet.setOnClickListener { view ->
            onRetweetClick(
                activity,
                status,
                info,
                mode,
                bean,
                position,
                dataProvider,
                view
            )
        }
        //评论
        bottomBarBind.bottombarComment.setOnClickListener { view ->
            onCommentClick(activity, status, info, mode, position, this, view)
        }

        bindAttitudeView(status)

        // Attitude state is drawn first, then its listener is attached with the literal "0"
        // argument and the provider.
        FeedFootHelper.bindAttitudeListener(
            bottomBarBind,
            status,
            position,
            "0",
            dataProvider
        )

        handleComment(position, status, dataProvider)
        // In heated-discussion message mode, the browse views are not touched at all, so they keep
        // whatever a previous bind set.
        if (mode != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS){
            // Example: a browsesCount of 0 clears the text and hides both the count and the icon,
            // while any positive count shows both with the title the helper formats.
            if (status.browsesCount > 0){
                bottomBarBind.browseCount.text = ResourceUtils.getFormattedString(R.string.wb_browse_count,
                    ProviderHub.getWeiboHelper().getWeiboTitle(context, status.browsesCount))
                bottomBarBind.browseCount.visibility = VISIBLE
                bottomBarBind.browseIcon.visibility = VISIBLE
            }else{
                bottomBarBind.browseCount.text = ""
                bottomBarBind.browseCount.visibility = GONE
                bottomBarBind.browseIcon.visibility = GONE
            }
        }

        // When the original of a retweet is deleted, the active retweet button is swapped for the
        // disabled one. Every other status, including one that is not a retweet, shows the active
        // button.
        if (status.retweetedStatus != null && status.retweetedStatus.isDeleted) {
            bottomBarBind.bottombarRetweet.visibility = GONE
            bottomBarBind.bottombarRetweetUnable.visibility = VISIBLE
        }else{
            bottomBarBind.bottombarRetweet.visibility = VISIBLE
            bottomBarBind.bottombarRetweetUnable.visibility = GONE
        }
        // Hidden for every status on every bind.
        bottomBarBind.ivUninterested.visibility = GONE
    }

    @SensorsDataInstrumented
    private fun onRetweetClick(
        activity: Activity,
        status: Status,
        info: StockBaseInfo?,
        mode: WeiboMode,
        bean: TopicBean?,
        position: Int,
        dataProvider: IDataProvider,
        v: View
    ){
        // Enter is recorded before, and end after, the helper call and the Sensors tracking, so
        // the pair brackets everything this click does.
        MethodInfo.onClickEventEnter(v, FeedFootView::class.java)
        FeedFootHelper.onBottomBarRetweetOnClick(
            activity,
            status,
            info,
            mode,
            bean,
            position,
            dataProvider
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    @SensorsDataInstrumented
    private fun onCommentClick(activity: Activity, status: Status, info: StockBaseInfo?, mode: WeiboMode,
                               position: Int, view : FeedFootView, v: View){
        MethodInfo.onClickEventEnter(v, FeedFootView::class.java)
        // Reads adapterOwner from the passed view at click time, so an owner assigned after
        // binding is still used.
        FeedFootHelper.onBottomBarCommentOnClick(
            activity,
            status,
            info,
            mode,
            position,
            view.adapterOwner
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
        MethodInfo.onClickEventEnd()
    }

    private fun initView() {
        // Attaches the inflated layout directly to this frame layout, so no separate addView is
        // needed.
        rootBind = FeedFootViewBinding.inflate(LayoutInflater.from(context), this, true)
        bottomBarBind = rootBind.bottombarLayout
        commentBind = rootBind.circleCommentRootLayout
    }

    fun bindAttitudeView(status: Status) {
        FeedFootHelper.bindAttitudeView(status, bottomBarBind)
    }

    fun handleComment(position: Int, status: Status, dataProvider: IDataProvider) {
        // Zero comments shows the single comment label instead of a count. The comment area is
        // parsed only outside heated-discussion mode and otherwise stays as previously bound.
        bottomBarBind.commentCount.text =
            if (status.commentsCount > 0) ProviderHub.getWeiboHelper()
                .getWeiboCountText(status.commentsCount, context) else ResourceUtils.getStringById(R.string.sc_comment_text_single)
        if (dataProvider.getWeiboMode() != WeiboMode.MODE_MESSAGES_HEATED_DISCUSSION_STATUS) {
            // 评论 ui 渲染
            CommentFeedParse.parse(
                position,
                status,
                dataProvider.isLoggedIn(),
                commentBind,
                bottomBarBind,
                adapterOwner
            )
        }
    }

    fun setBottomBarVis(isVis: Boolean) {
        setVisible(bottomBarBind.root, isVis)
    }
    fun setCommentVis(isVis: Boolean) {
        setVisible(commentBind.root, isVis)
    }

    override fun setFootData(status: Status, position: Int, dataProvider: IDataProvider) {
        // Both this method and bindBottomBar stop when the context is not an Activity, so such a
        // context binds neither the bottom bar nor the stock and flag sections.
        val act = context as? Activity ?: return
        bindBottomBar(status, position, dataProvider)
        val stockInfo = rootBind.rcStockInfo
        FeedFootHelper.fillStockInfoContent(
            false,
            status,
            stockInfo,
            act
        )
        val flagLayout = rootBind.feedFlagLayout
        // The flag layout receives the current weibo mode from the provider and this view's
        // adapter owner.
        FeedFootHelper.fillFeedFlagInfoView(
            status,
            flagLayout,
            act,
            dataProvider.getWeiboMode(),
            false,
            adapterOwner
        )
    }

    /**
     * Visibility toggles only; the next setFootData still fills these blocks with fresh data.
     */
    fun setStockVis(isVis: Boolean) {
        setVisible(rootBind.rcStockInfo, isVis)
    }

    fun setTopicVis(isVis: Boolean) {
        setVisible(rootBind.feedFlagLayout, isVis)
    }
}
