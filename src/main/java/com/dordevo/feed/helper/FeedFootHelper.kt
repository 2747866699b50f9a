/*
 * Binds and handles the bottom bar and tag rows of a feed post: the like button, circle and topic
 * tags, a horizontal strip of stock quotes, and the comment and share actions. A like toggle first
 * changes the Status object and the bound views. It then posts a PostParams with state 5 on
 * EventBus and calls ForumApi. A successful add then runs the caller's tracking lambda. The stock
 * strip tags its RecyclerView with the Status, so a late quote response for a row that was rebound
 * to another post is ignored. Sharing runs from onBottomBarRetweetOnClick through a share panel
 * into onShareChannelSelected, onShareMenuSelected or performCommonShare, each of which reports
 * analytics before handing content to ShareManager or a router provider.
 */
package com.dordevo.feed.helper

import android.app.Activity
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import adapter.HeaderFooterAdapter
import adapter.ItemViewHolder

import app.feed.binding.FeedBottomBarBinding

import app.bitmap.BitmapUtils

import app.share.callback.ShareResultListener

import com.alibaba.fastjson.JSON
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.target.SimpleTarget
import com.dordevo.feed.R
import com.dordevo.feed.base.IDataProvider
import com.dordevo.feed.base.WeiboMode
import com.dordevo.platformcomm.base.CircleDetailGIO
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.base.TopicDetailGIO
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Attitude
import com.dordevo.platformcomm.platform.bean.PostParams
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.router.constant.CommunityClass
import com.dordevo.router.provider.ITopicProvider
import com.dordevo.router.provider.post.CommentBuilder
import com.dordevo.share_business.helper.ShareLinkHelper
import com.dordevo.share_business.template.ShareFactory
import com.dordevo.share_business.template.bean.AppShareClickStatisticsBean
import com.dordevo.share_business.template.bean.SharePanelItem
import com.dordevo.share_business.template.bean.SharePanelMenuItem
import com.dordevo.share_business.template.panel.SharePanelBuilder
import com.draledor.common.tools.ColorUtils2
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.bean.AppConfigBean
import com.draledor.stock.bean.IndustryBlockVo
import com.draledor.stock.bean.ZiXuanBean
import com.draledor.stock.bean.information.WebPageInfo
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.config.getH5UrlConfigs
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.tool.EventTracker2
import com.draledor.stock.ui.share.core.ShareManager
import com.draledor.stock.ui.share.entity.ShareChannel
import com.draledor.stock.ui.share.entity.ShareContent
import com.draledor.stock.ui.share.entity.ShareMenuType
import com.draledor.stock.weibo.bean.WeiboConfig

import app.forum.ForumApi

import com.bumptech.glide.request.transition.Transition

import common.json.JsonParser

import kotlin.concurrent.thread

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

import net.valnelor.JsonResponseCallback

import org.greenrobot.eventbus.EventBus

import app.network.BeanCallback

import router.ProviderHub

import stats.StatusShareRecorder

import java.util.ArrayList

/**
 * Singleton with no fields. Every function gets the views and data it needs as arguments, and the
 * click and network callbacks capture those arguments.
 */
object FeedFootHelper {

    /**
     * Installs the like click handler on the bottom bar. A null provider returns before any
     * listener is set, so a listener from an earlier bind stays in place. Mode and stock info are
     * read once at bind time, and the click uses those captured values.
     */
    fun bindAttitudeListener(
        bottomBarBind: FeedBottomBarBinding,
        status: Status,
        position: Int,
        type: String?,
        dataProvider: IDataProvider?
    ) {
        val provider = dataProvider ?: return
        val mode = provider.getWeiboMode()
        val stockInfo = provider.getBaseFeedViewModel().stockInfo
        bottomBarBind.bottombarAttitude.setOnClickListener {
            onAttitudeClick(
                status,
                position,
                mode,
                type,
                bottomBarBind,
                stockInfo,
                provider
            )
        }
    }

    /**
     * The guards run in order. An unreleased post shows the posting toast and stops. A click
     * within 1000 ms of the previous one, or needLogin() returning true, stops without a message.
     * Only then is the current like flag toggled. The tracking lambda is passed only to the add
     * path, and it runs only when the add request succeeds.
     */
    private fun onAttitudeClick(
        status: Status,
        position: Int,
        mode: WeiboMode,
        type: String?,
        bottomBarBind: FeedBottomBarBinding,
        stockInfo: StockBaseInfo?,
        dataProvider: IDataProvider
    ) {
        if (!status.isRelease) {
            ToastUtil.showShortText(ResourceUtils.getStringById(R.string.wb_status_is_posting))
            return
        }
        if (UiUtil.isFastClick(1000L) || LoginStateUtil.needLogin()) {
            return
        }
        if (!status.isUserAttitude()) {
            addAttitude(status, position, mode, type, bottomBarBind, stockInfo) {
                trackLikeEvent(dataProvider, status)
            }
        } else {
            cancelAttitude(status, position, mode, type, bottomBarBind)
        }
    }

    /**
     * Reports one like to the sensor manager. The source page comes from the provider's runtime
     * class, and the post and content types come from the status.
     */
    private fun trackLikeEvent(dataProvider: IDataProvider, status: Status) {
        val sensorManager = CommunitySensorManager
        val helper = CommunitySensorHelper
        val sourcePage = helper.getSourcePage(dataProvider.javaClass)
        val postType = helper.getPostType(status)
        val contentType = helper.getContentType(status)
        sensorManager.reportLikesAmount(sourcePage, postType, contentType)
    }

    /**
     * The like is applied locally first: the count, the flag and the views change before the
     * request is sent, so the bar updates at once. If the request fails, logError shows the server
     * message, but the local count and flag keep the new values. Example: attitudesCount 4 becomes
     * 5 and the label shows the formatted 5 in the checked colour even if createAttitudeByType
     * fails later.
     */
    private fun addAttitude(
        status: Status,
        position: Int,
        mode: WeiboMode,
        type: String?,
        bottomBarBind: FeedBottomBarBinding,
        stockInfo: StockBaseInfo?,
        action: () -> Unit
    ) {
        status.attitudesCount++
        status.setUserAttitude(true)
        bindAttitudeView(status, bottomBarBind)
        val postParams = PostParams(status, position, mode.value, type)
        // The PostParams goes to the default EventBus, so any subscriber gets the changed status
        // with its position, mode value and type. cancelAttitude posts the same state value.
        postParams.setState(5)
        EventBus.getDefault().post(postParams)
        ForumApi.createAttitudeByType(status.id, type, object : JsonResponseCallback<Attitude>() {
            override fun logError(code: String, message: String, throwable: Exception?) {
                super.logError(code, message, throwable)
                ToastUtil.showShortText(message)
            }

            override fun onResult(responseData: Attitude) {
                // On success the GrowingIO like is sent with a null type turned into an empty
                // string, and then the caller's action runs.
                CommunityGrowingioManager.postLike(status, type ?: "")
                action()
            }
        })
        // The like animation starts right after the request is issued, without waiting for its
        // result.
        FeedStatusRenderer.showLikeAnimation(
            bottomBarBind.feedLikeIv,
            bottomBarBind.likeGif,
            false
        )
        EventTracker2.logEventArgs("帖子点赞数", "帖子点赞数", arrayOf("from", ProviderHub.getWeiboHelper().getWeiboLabel(mode.value)))
        val sensorManager = CommunitySensorManager
        val statisticsId = status.id
        sensorManager.sqInteractiveButtonClick("点赞", statisticsId, "")
        // The extra stock discussion event, carrying code and name, is logged only in that mode
        // and only when stock info was captured at bind time.
        if (mode == WeiboMode.MODE_DISCUSS_STATUS && stockInfo != null) {
            EventTracker2.logEventArgs(
                "PostsLike_StockDisc",
                "个股讨论Feed流帖子点赞数",
                arrayOf("code", stockInfo.stockCode),
                arrayOf("name", stockInfo.stockName)
            )
        }
    }

    /**
     * Mirror of addAttitude: it decrements the count, clears the flag, rebinds the views and posts
     * state 5. The cancel request is sent with a null callback, so its outcome never reaches the
     * user.
     */
    private fun cancelAttitude(
        status: Status,
        position: Int,
        mode: WeiboMode,
        type: String?,
        bottomBarBind: FeedBottomBarBinding
    ) {
        status.attitudesCount--
        status.setUserAttitude(false)
        bindAttitudeView(status, bottomBarBind)
        val postParams = PostParams(status, position, mode.value, type)
        postParams.setState(5)
        EventBus.getDefault().post(postParams)
        ForumApi.cancelAttitudeByType(status.id, type, null)
    }

    /**
     * Sets the like label and icon from the flag and the count. A liked post with a positive count
     * shows the formatted count, and a liked post with zero shows empty text. An unliked post with
     * a positive count shows the count, and an unliked post with zero shows the like text
     * resource.
     */
    fun bindAttitudeView(status: Status, bottomBarBind: FeedBottomBarBinding) {
        val image = bottomBarBind.feedLikeIv
        val likeCount = bottomBarBind.feedLikeTv
        if (status.isUserAttitude()) {
            likeCount.setText(
                if (status.attitudesCount > 0) {
                    ProviderHub.getWeiboHelper()
                        .getWeiboCountText(status.attitudesCount, likeCount.getContext())
                } else {
                    ""
                }
            )
            // Visibility is set only in the liked branch: liked with 0 gives GONE, liked with a
            // positive count gives VISIBLE. The unliked branch leaves visibility as it was.
            likeCount.visibility = if (status.attitudesCount == 0) View.GONE else View.VISIBLE
        } else {
            likeCount.setText(
                if (status.attitudesCount > 0) {
                    ProviderHub.getWeiboHelper()
                        .getWeiboCountText(status.attitudesCount, likeCount.getContext())
                } else {
                    ResourceUtils.getStringById(R.string.weibo_like_text)
                }
            )
        }
        // Icon and text colour follow the same flag. Liked uses the like icon and the checked tab
        // colour. Unliked uses the unlike icon and the hs_text_left colour.
        if (status.isUserAttitude()) {
            image.setImageResource(R.drawable.timeline_icon_like)
            likeCount.setTextColor(ResourceUtils.getColor(R.color.second_tab_text_checked))
        } else {
            image.setImageResource(R.drawable.timeline_icon_unlike)
            likeCount.setTextColor(ResourceUtils.getColor(R.color.hs_text_left))
        }
    }

    /**
     * Rebuilds the tag row from tagV2Objects on every bind. A null status, a null list or an empty
     * list hides the row. Otherwise the old children are removed and at most two entries are
     * inflated. Circle tags are always added. Topic tags are added only when isFromFeedDetail is
     * false, and other tag types are skipped. Example: [topic, circle, topic] with
     * isFromFeedDetail true gives one circle view, because only indices 0 and 1 are visited.
     */
    fun fillFeedFlagInfoView(
        status: Status?,
        flagLayout: LinearLayout,
        activity: Activity?,
        weiboMode: WeiboMode,
        isFromFeedDetail: Boolean,
        adapterOwner: IBaseFeedAdapterOwner?
    ) {
        if (status?.tagV2Objects == null || status.tagV2Objects.isEmpty()) {
            flagLayout.visibility = View.GONE
            return
        }
        flagLayout.visibility = View.VISIBLE
        if (flagLayout.childCount != 0) {
            flagLayout.removeAllViews()
        }
        val tags = status.tagV2Objects
        // At most the first two tags are shown
        val itemCount = kotlin.math.min(tags.size, 2)
        for (index in 0 until itemCount) {
            // The item is inflated before the null check, and a null entry is skipped without
            // being added.
            val flagInfo = View.inflate(activity, R.layout.wb_feed_flag_item, null)
            val tagInfo = tags[index] ?: continue
            val nameText = flagInfo.findViewById<CustomTextView>(R.id.wb_feed_flag_name)
            val iconImageView = flagInfo.findViewById<ImageView>(R.id.wb_feed_flag_icon)
            val clickTarget = flagInfo.findViewById<LinearLayout>(R.id.wb_feed_flag_item)
            if (tagInfo.isCircleType) {
                iconImageView.setImageResource(R.drawable.wb_feed_flag_circle)
                // Without a circle object, the item is still added with its icon but has no name
                // and no click handler.
                if (tagInfo.getCircleObejct() != null) {
                    val circleName = tagInfo.getCircleObejct().name
                    nameText.text = circleName
                    clickTarget.setOnClickListener {
                        onCircleTagClick(
                            status,
                            circleName,
                            weiboMode,
                            adapterOwner,
                            activity
                        )
                    }
                }
                flagLayout.addView(flagInfo)
            } else if (tagInfo.isTopicType && !isFromFeedDetail) {
                iconImageView.setImageResource(R.drawable.icon_post_topic_check)
                // When the list has two or more tags and this topic is at index 0, its name is
                // capped at 140 dp converted to pixels. A single tag and later tags keep the width
                // from the inflated layout.
                if (tags.size >= 2 && index == 0) {
                    nameText.maxWidth = UiUtil.dipToPxInt(140)
                }
                // As with circles, a missing topic object still adds the icon-only item with no
                // click handler.
                if (tagInfo.getTopicObejct() != null) {
                    nameText.text = tagInfo.getTopicObejct().title
                    clickTarget.setOnClickListener {
                        onTopicTagClick(
                            status,
                            tagInfo,
                            weiboMode,
                            adapterOwner,
                            activity
                        )
                    }
                }
                flagLayout.addView(flagInfo)
            }
        }
    }

    /**
     * Debounced at 1000 ms. Records the status click, then logs the circle tag event with the
     * circle name and the mode label. It passes a CircleDetailGIO to the owner when there is one,
     * then opens the follow list for that circle name.
     */
    private fun onCircleTagClick(
        status: Status,
        circleName: String,
        mode: WeiboMode,
        adapterOwner: IBaseFeedAdapterOwner?,
        activity: Activity?
    ) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        FeedStatusRenderer.trackStatusClick(status)
        EventTracker2.logEventArgs(
            "Group_label_Click",
            "圈子标签点击数",
            arrayOf("para", circleName),
            arrayOf("from", ProviderHub.getWeiboHelper().getWeiboLabel(mode.value))
        )
        adapterOwner?.gio(CircleDetailGIO(circleName))
        ProviderHub.getCommunityProvider().openFollowList(activity, circleName)
    }

    /**
     * Reached only from a listener that was set when getTopicObejct() was non-null at bind time.
     * Only the topic title moves on: a new TopicBean holds just that title and goes both to the
     * owner's gio call and to the topic provider, along with a fixed tag string.
     */
    private fun onTopicTagClick(
        status: Status,
        tagInfo: Status.TagV2Objects,
        mode: WeiboMode,
        adapterOwner: IBaseFeedAdapterOwner?,
        activity: Activity?
    ) {
        if (UiUtil.isFastClick(1000L)) {
            return
        }
        FeedStatusRenderer.trackStatusClick(status)
        EventTracker2.logEventArgs(
            "Topic_label_Click",
            "话题标签点击数",
            arrayOf("para", tagInfo.getTopicObejct().title),
            arrayOf("from", ProviderHub.getWeiboHelper().getWeiboLabel(mode.value))
        )
        val hsTopicBean = TopicBean()
        hsTopicBean.title = tagInfo.getTopicObejct().title
        adapterOwner?.gio(TopicDetailGIO(hsTopicBean))
        val topicProvider = ProviderHub.getTopicProvider()
        val topicParamsBean = ITopicProvider.TopicParamsBean()
        topicParamsBean.data = hsTopicBean
        topicParamsBean.tag = "feed流内容详情页"
        topicProvider.openTopicWithParams(activity, topicParamsBean)
    }

    /**
     * Builds a horizontal strip of stock cards for the status's stock tags, but only once a quotes
     * response arrives. Until then, a non-empty tag list leaves the current adapter and visibility
     * untouched.
     */
    fun fillStockInfoContent(
        isRetweet: Boolean,
        status: Status,
        recyclerView: RecyclerView,
        activity: Activity?
    ) {
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        recyclerView.layoutManager = linearLayoutManager
        // Identity tag checked by both callbacks below. Once the view is rebound to another
        // status, pending responses for this one change nothing.
        recyclerView.tag = status
        // The layout manager is set before this check, so it is horizontal even when the list
        // stays hidden. The list becomes visible only after a successful quote response;
        // reportError hides it.
        if (status.tagObjects == null || status.tagObjects.isEmpty()) {
            recyclerView.visibility = View.GONE
            return
        }
        val tags = status.tagObjects
        // The request payload holds one IndustryBlockVo per tag that has a stock url object, with
        // its data type and security code. Tags without one are left out. If none qualify, the
        // request is still sent with an empty JSON array.
        val paramsList = ArrayList<IndustryBlockVo>()
        for (tag in tags) {
            val streamUrlObject = tag.getStockUrlObjects() ?: continue
            val blockVo = IndustryBlockVo()
            blockVo.setDataType(streamUrlObject.dataType)
            blockVo.setSecurityCode(streamUrlObject.code)
            paramsList.add(blockVo)
        }
        ForumApi.querySimpleQuotes(
            JSON.toJSONString(paramsList),
            "",
            object : BeanCallback<ZiXuanBean>() {
                override fun onResult(result: ZiXuanBean?) {
                    // A null, destroyed or finishing activity ends the callback without touching
                    // the view.
                    if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                        return
                    }
                    // Reference comparison: the response applies only if this exact Status object
                    // is still the view's tag.
                    if (recyclerView.tag !== status) {
                        return
                    }
                    // A null result or null data list leaves the strip as it was. Only reportError
                    // hides it.
                    if (result?.getData() == null) {
                        return
                    }
                    // Copy the latest change rate into the matching stock tags
                    for (quotesBean in result.data) {
                        if (quotesBean == null) {
                            continue
                        }
                        for (tag in tags) {
                            val streamUrlObject = tag.getStockUrlObjects() ?: continue
                            // Each quote is matched by security code against every tag. A match
                            // copies highAndLowLimited into the url object and serializes that
                            // object back into tag.object, so the stored JSON holds the new rate.
                            // All tags sharing a code get the same value.
                            if (TextUtils.equals(quotesBean.securityCode, streamUrlObject.code)) {
                                streamUrlObject.highAndLowLimited = quotesBean.highAndLowLimited
                                tag.`object` = JSON.toJSONString(streamUrlObject)
                            }
                        }
                    }
                    // A new adapter is built on every response over the full tags list, including
                    // tags without a stock url object. For those, convert returns early and leaves
                    // the item layout unfilled.
                    val adapter = object : HeaderFooterAdapter<Status.TagObjects>(
                        activity,
                        tags,
                        R.layout.wb_time_line_stock_info_item
                    ) {
                        override fun convert(viewHolder: ItemViewHolder, tagObjects: Status.TagObjects) {
                            val stockUrlObjects = tagObjects.getStockUrlObjects() ?: return
                            // The name is written only when it is non-empty.
                            if (!TextUtils.isEmpty(stockUrlObjects.name)) {
                                viewHolder.setText(R.id.stock_name, stockUrlObjects.name)
                            }
                            val itemView = viewHolder.getItemView()
                            val stockZdf = itemView.findViewById<TextView>(R.id.stock_zdf)
                            // The rate is formatted as a two-decimal percentage. A missing value
                            // is replaced by a double dash, and the result is signed when
                            // positive, with "--" as the fallback. The text colour is taken from
                            // the same raw value.
                            stockZdf.text = TextFormatUtils.signedIfPositive(
                                TextFormatUtils.orDoubleDash(
                                    TextFormatUtils.formatPercentFixed(
                                        stockUrlObjects.highAndLowLimited,
                                        2
                                    )
                                ),
                                "--"
                            )
                            stockZdf.setTextColor(
                                ColorUtils2.getTextColor(
                                    activity,
                                    stockUrlObjects.highAndLowLimited
                                )
                            )
                            val root = itemView.findViewById<LinearLayout>(R.id.stock_simple_info_layout)
                            // Cards inside a retweet use hs_foreground and cards in an original
                            // post use hs_background.
                            root.setBackgroundColor(
                                if (isRetweet) {
                                    ResourceUtils.getColor(R.color.hs_foreground)
                                } else {
                                    ResourceUtils.getColor(R.color.hs_background)
                                }
                            )
                            itemView.setOnClickListener {
                                onStockCardClick(status, stockUrlObjects, activity)
                            }
                        }
                    }
                    // The strip becomes visible only here, after the adapter is attached.
                    recyclerView.adapter = adapter
                    recyclerView.visibility = View.VISIBLE
                    adapter.notifyDataSetChanged()
                }

                // Clears the adapter and hides the strip only while the view still belongs to this
                // status, so a failure cannot blank a row that was rebound to another post.
                override fun reportError(code: String, message: String, throwable: Exception?) {
                    if (recyclerView.tag === status) {
                        recyclerView.adapter = null
                        recyclerView.visibility = View.GONE
                    }
                }
            }
        )
    }

    /**
     * No debounce applies here. The text dataType is parsed to an int, with zero as the fallback,
     * before quote details open.
     */
    private fun onStockCardClick(
        status: Status,
        stockUrlObjects: Status.StockUrlObjects,
        activity: Activity?
    ) {
        FeedStatusRenderer.trackStatusClick(status)
        EventTracker2.logPair("StockCardClicks", "个股小卡片点击量")
        ProviderHub.openQuotesDetail(
            activity,
            StockBaseInfo(
                stockUrlObjects.name,
                stockUrlObjects.code,
                TextFormatUtils.parseIntOrZero(stockUrlObjects.dataType)
            )
        )
    }

    /**
     * The posting check comes first. The analytics calls that follow are logged before any branch,
     * so they fire even when the debounce or login guard later returns. Those guards apply only in
     * the zero-comments branch. The final sensor report is skipped when that branch returns early.
     */
    fun onBottomBarCommentOnClick(
        activity: Activity,
        status: Status,
        stockBaseInfo: StockBaseInfo?,
        weiboMode: WeiboMode,
        position: Int,
        adapterOwner: IBaseFeedAdapterOwner?
    ) {
        if (!status.isRelease) {
            ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting))
            return
        }
        FeedStatusRenderer.trackStatusClick(status)
        if (stockBaseInfo != null && weiboMode == WeiboMode.MODE_DISCUSS_STATUS) {
            EventTracker2.logEventArgs(
                "PostComments_StockDisc",
                "个股讨论Feed流帖子转发数",
                arrayOf("code", stockBaseInfo.stockCode),
                arrayOf("name", stockBaseInfo.stockName)
            )
        }
        EventTracker2.logEventArgs(
            "PostComments_number",
            "帖子评论数",
            arrayOf("para", status.id),
            arrayOf("from", ProviderHub.getWeiboHelper().getWeiboLabel(weiboMode.value))
        )
        CommunityGrowingioManager.postComment(status, "帖子")
        // With no comments the compose screen opens directly. Display type 9 with a special column
        // opens its url. Anything else opens the feed detail.
        if (status.commentsCount == 0) {
            if (UiUtil.isFastClick(800L) || LoginStateUtil.needLogin()) {
                return
            }
            val provider = ProviderHub.getCommunityProvider()
            // The owner's runtime class is compared by equality against the fragment classes that
            // the community provider returns. A null owner gives null here.
            val ownerFragment = if (adapterOwner == null) null else adapterOwner.javaClass
            // Source page reported with the comment, picked from the hosting list
            val gioFrom = when {
                // The cases are tried top to bottom and the first match wins. An owner class that
                // matches none gives an empty string.
                ownerFragment == provider.getFragmentClass(CommunityClass.SOCIAL_RECOMMEND_FEED) -> "社区推荐页"
                ownerFragment == provider.getFragmentClass(CommunityClass.FOCUS_ATTENTION) ||
                    ownerFragment == provider.getFragmentClass(CommunityClass.FOCUS_VISITOR) -> "社区关注页"
                ownerFragment == provider.getFragmentClass(CommunityClass.TOPIC_HOT) ||
                    ownerFragment == provider.getFragmentClass(CommunityClass.TOPIC_NEW) -> "话题详情页"
                ownerFragment == provider.getFragmentClass(CommunityClass.FOCUS_TOPIC_TAB) -> "聚焦话题详情页"
                ownerFragment == provider.getFragmentClass(CommunityClass.HOMEPAGE_ALL) ||
                    ownerFragment == provider.getFragmentClass(CommunityClass.HOMEPAGE_COLUMN) ||
                    ownerFragment == provider.getFragmentClass(CommunityClass.HOMEPAGE_LIVE) -> "个人主页"
                ownerFragment == provider.getFragmentClass(CommunityClass.STOCK_DISCUSS) -> "个股详情页"
                else -> ""
            }
            val builder = CommentBuilder()
            builder.setGioFrom(gioFrom)
            // The status is sent to the comment screen as a JSON string, along with its list
            // position.
            builder.setStatusObjStr(JsonParser.toJsonString(status))
            builder.setPosition(position)
            ProviderHub.getPostProvider().postComment(activity, builder)
        } else if (9 == status.urlObjectsDisplayType && status.specialColumnObject != null) {
            ProviderHub.openLiveUrl(activity, status.specialColumnObject.url)
        } else {
            // Any post with comments that is not a special column opens the feed detail, with the
            // status as JSON and its position.
            ProviderHub.getCommunityProvider().openFeed(activity, JsonParser.toJsonString(status), true, true, position)
        }
        val sensorManager = CommunitySensorManager
        val helper = CommunitySensorHelper
        // The sensor source page comes from the owner class, which is null when there is no owner.
        val source = adapterOwner?.javaClass
        val sourcePage = helper.getSourcePage(source)
        val postType = helper.getPostType(status)
        val contentType = helper.getContentType(status)
        sensorManager.reportCommentClick(sourcePage, postType, contentType)
    }

    /**
     * Here the 800 ms debounce and the login check come before the posting check, so an unreleased
     * post only shows the toast once both pass. Builds a share panel whose menu, channel and item
     * clicks route back into this helper, then shows it. The analytics below are logged right
     * after show, whatever the user picks.
     */
    fun onBottomBarRetweetOnClick(
        activity: Activity,
        status: Status,
        stockBaseInfo: StockBaseInfo?,
        weiboMode: WeiboMode,
        topic: TopicBean?,
        position: Int,
        dataProvider: IDataProvider
    ) {
        if (UiUtil.isFastClick(800L) || LoginStateUtil.needLogin()) {
            return
        }
        if (!status.isRelease) {
            ToastUtil.showShortText(activity.getString(R.string.wb_status_is_posting))
            return
        }
        FeedStatusRenderer.trackStatusClick(status)
        // withMenus runs buildShareMenus with the panel's menu list as the receiver.
        val callBackShareBuilder = SharePanelBuilder()
            .withMenus { buildShareMenus(this) }
            .setOnChannelClickListener { channel ->
                onShareChannelSelected(status, dataProvider, topic, activity, stockBaseInfo, position, channel)
            }
            .setOnMenuClickListener { shareMenuType ->
                onShareMenuSelected(status, activity, shareMenuType)
            }
        ShareFactory.createTemplateZero()
            .setPanelBuilder(callBackShareBuilder)
            .withAppShareClickStatisticsContent(AppShareClickStatisticsBean("社区动态"))
            .show()
        if (stockBaseInfo != null && weiboMode == WeiboMode.MODE_DISCUSS_STATUS) {
            EventTracker2.logEventArgs(
                "PostForwarding_StockDisc",
                "个股讨论Feed流帖子转发数",
                arrayOf("code", stockBaseInfo.stockCode),
                arrayOf("name", stockBaseInfo.stockName)
            )
        }
        EventTracker2.logEventArgs("PostForwarding_number", "帖子转发数")
        CommunityGrowingioManager.trackPostClick(
            status.id,
            status.text,
            "",
            "",
            status.getTopicTitle(),
            "社区板块帖子列表"
        )
    }

    /**
     * Replaces any default items with exactly two entries: copy link, then more.
     */
    private fun buildShareMenus(menus: ArrayList<SharePanelItem>) {
        menus.clear()
        menus.add(SharePanelMenuItem(ShareMenuType.LINK_COPY))
        menus.add(SharePanelMenuItem(ShareMenuType.MORE))
    }

    /**
     * Every channel choice first records the share on a new thread. The thread starts at once, is
     * non-daemon, uses the default class loader and gets the default name. Its priority is left
     * unchanged because 0 is not above zero.
     */
    private fun onShareChannelSelected(
        status: Status,
        dataProvider: IDataProvider?,
        topic: TopicBean?,
        activity: Activity,
        stockInfo: StockBaseInfo?,
        position: Int,
        channel: ShareChannel?
    ) {
        thread(true, false, null, null, 0) {
            FeedFootHelper.recordStatusShare(status)
        }
        // The DORDEVO channel is reported here and handed to the post provider. Every other
        // channel goes to performCommonShare, which reports for itself. Without a topic, the stock
        // info JSON is sent and the title slot is empty. With a topic, the stock slot is empty and
        // the topic title is sent.
        if (channel == ShareChannel.DORDEVO) {
            reportShare(ShareChannel.DORDEVO, status, dataProvider)
            if (topic == null) {
                ProviderHub.getPostProvider().shareStatus(
                    activity,
                    JsonParser.toJsonString(status),
                    JsonParser.toJsonString(stockInfo),
                    "",
                    position
                )
            } else {
                ProviderHub.getPostProvider().shareStatus(
                    activity,
                    JsonParser.toJsonString(status),
                    "",
                    topic.title,
                    position
                )
            }
        } else {
            // A null channel is asserted non-null here before it is passed on.
            performCommonShare(activity, channel!!, status, dataProvider)
        }
    }

    private fun recordStatusShare(status: Status) {
        // Runs on the background thread started in onShareChannelSelected and passes the status id
        // with the fixed value 3.
        StatusShareRecorder.record(status.id, 3)
    }

    /**
     * Only the copy link item acts here, and other item types do nothing. The link is the
     * configured snsForumStatusDetail prefix followed by the status id. A special column post with
     * display type 9 uses its own url instead. Either url passes through getOneLinkFormCode before
     * it is copied.
     */
    private fun onShareMenuSelected(status: Status, activity: Activity, itemType: ShareMenuType?) {
        if (itemType == ShareMenuType.LINK_COPY) {
            val specialColumnObject = status.specialColumnObject
            val url = if (status.urlObjectsDisplayType != 9 || specialColumnObject == null) {
                "${getH5UrlConfigs().get("snsForumStatusDetail")}${status.id}"
            } else {
                specialColumnObject.url
            }
            CopyLinkCallbackHelper(
                activity,
                ShareLinkHelper.getOneLinkFormCode(url, "DYNAMIC_DETAILS"),
                "標題",
                "",
                WebPageInfo()
            ).onClick()
        }
    }

    /**
     * A null status reports nothing. Otherwise the share goes to GrowingIO, then to the sensor
     * manager twice: once as an interactive button click carrying the channel's enum name, and
     * once as a share amount with page, post, content and share-channel types.
     */
    private fun reportShare(channel: ShareChannel, status: Status?, dataProvider: IDataProvider?) {
        if (status == null) {
            return
        }
        CommunityGrowingioManager.trackPostShare(
            status.id,
            status.getGIOName(),
            "帖子",
            "",
            status.getTopicTitle(),
            channel,
            "社区板块帖子"
        )
        val sensorManager = CommunitySensorManager
        val statisticsId = status.id
        sensorManager.sqInteractiveButtonClick("分享", statisticsId, channel.name)
        val sensorHelper = CommunitySensorHelper
        val sourcePage = sensorHelper.getSourcePage(dataProvider?.javaClass)
        val postType = sensorHelper.getPostType(status)
        val contentType = sensorHelper.getContentType(status)
        val shareType = sensorHelper.getShareChannel(channel)
        sensorManager.reportShareAmount(sourcePage, postType, contentType, shareType)
    }

    /**
     * Returns before reporting unless the H5 url config, the status, its user and a non-empty user
     * id are all present. It then builds title, content, url and picture, and dispatches by
     * channel. SINA shares plain text. WEIXIN with the mini program switch on shares a mini
     * program card. Every other case shares a link with a picture or the launcher icon.
     */
    fun performCommonShare(
        activity: Activity,
        channel: ShareChannel,
        status: Status?,
        dataProvider: IDataProvider?
    ) {
        if (AppConfigBean.getH5Url() == null) {
            return
        }
        if (status == null) {
            return
        }
        val user = status.user ?: return
        if (TextUtils.isEmpty(user.id)) {
            return
        }
        reportShare(channel, status, dataProvider)
        // Share text is cut to 50 characters plus "...". A 60-character text becomes its first 50
        // characters with the ellipsis, while 50 or fewer stay whole.
        val shareText = if (status.text.length > 50) {
            "${status.text.substring(0, 50)}..."
        } else {
            status.text
        }
        var title: String
        var content: String
        var url: String
        var picUrl = ""
        // Special column posts use the column url and image, with the short text as content. Other
        // posts use the status detail url and the first picture's thumbnail, taken only when the
        // list and its first entry are non-null.
        if (status.urlObjectsDisplayType == 9 && status.specialColumnObject != null) {
            title = "@${status.user.screenName} | ${status.getSpecialColumnTitle()}"
            content = shareText
            url = status.specialColumnObject.url
            picUrl = status.specialColumnObject.img
        } else {
            title = "${status.user.screenName}的Acme动态"
            content = "@${status.user.screenName} | $shareText"
            url = "${AppConfigBean.getH5Url().snsForumStatusDetail}${status.id}"
            if (status.picUrls != null && status.picUrls.isNotEmpty() && status.picUrls.get(0) != null) {
                picUrl = status.picUrls.get(0).thumbnail_pic
            }
        }
        // Whichever url was chosen is wrapped by getOneLinkFormCode before any channel uses it.
        url = ShareLinkHelper.getOneLinkFormCode(url, "DYNAMIC_DETAILS")
        if (channel == ShareChannel.SINA) {
            // This channel gets its own cut at 140 characters plus "...". The url is appended
            // after a space, and the title, picture and content are not used.
            val sinaText = if (status.text.length > 140) {
                "${status.text.substring(0, 140)}..."
            } else {
                status.text
            }
            ShareManager.shareTextWithCallback(activity, channel, "$sinaText $url", ShareResultListener())
            return
        }
        // Mini program sharing needs a non-null config, non-null switches and the switch turned
        // on. Otherwise the common link share at the end runs.
        if (channel == ShareChannel.WEIXIN &&
            AppConfigBean.getConfig() != null &&
            AppConfigBean.getConfig().switches != null &&
            AppConfigBean.getConfig().switches.isMiniProgramShareOn()
        ) {
            // The mini program page path carries the status id, and the account name comes from
            // WeiboConfig.officialAccountId.
            val path = "/pages/status-detail/status-detail?id=${status.id}"
            val userName = WeiboConfig.officialAccountId
            // With a picture url, that picture becomes the card cover and the method returns at
            // once.
            if (!TextUtils.isEmpty(picUrl)) {
                ShareManager.shareContentWithCallback(
                    activity,
                    channel,
                    url,
                    ShareContent(picUrl),
                    title,
                    shareText,
                    path,
                    userName,
                    ShareResultListener()
                )
                return
            }
            // Without a picture, render the author card as the mini program cover
            val shareMini = LayoutInflater.from(activity)
                .inflate(R.layout.wb_share_mini_weicat, null)
            val imageView = shareMini.findViewById<ImageView>(R.id.share_profile_img)
            val avatarUrl = status.user.profileImageUrl
            // A blank avatar url loads the default icon resource instead.
            val avatarModel: Any = if (!TextFormatUtils.isNonBlank(avatarUrl)) {
                R.drawable.weibo_content_user_default_icon
            } else {
                avatarUrl
            }
            // Nothing is shared until the avatar load finishes; a failed load shares with the
            // default icon.
            Glide.with(activity)
                .load(avatarModel)
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .placeholder(R.drawable.weibo_content_user_default_icon)
                .error(R.drawable.weibo_content_user_default_icon)
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                        imageView.setImageDrawable(drawable)
                        // The badge starts visible. Type 0 hides it, types 1 to 3 pick a coloured
                        // icon, and any other value keeps the layout's own image.
                        val shareVip = shareMini.findViewById<ImageView>(R.id.share_icon_vip_status)
                        shareVip.visibility = View.VISIBLE
                        when (status.user.verifiedVType) {
                            0 -> shareVip.visibility = View.GONE
                            1 -> shareVip.setImageResource(R.drawable.wb_vip_orange)
                            2 -> shareVip.setImageResource(R.drawable.wb_vip_red)
                            3 -> shareVip.setImageResource(R.drawable.wb_vip_blue)
                            else -> {}
                        }
                        // The detached card is measured at exactly 210 dp wide with an unbounded
                        // height before it is converted to a bitmap.
                        shareMini.measure(
                            View.MeasureSpec.makeMeasureSpec(UiUtil.dipToPxInt(210), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(UiUtil.dipToPxInt(168), View.MeasureSpec.UNSPECIFIED)
                        )
                        ShareManager.shareContentWithCallback(
                            activity,
                            channel,
                            url,
                            ShareContent(BitmapUtils.viewToBitmap(shareMini, true)),
                            title,
                            shareText,
                            path,
                            userName,
                            ShareResultListener()
                        )
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        // Uses the error drawable, or else the activity's default icon. If both
                        // are null, nothing is shared.
                        val fallback = errorDrawable
                            ?: activity.getDrawable(R.drawable.weibo_content_user_default_icon)
                            ?: return
                        onResourceReady(fallback, null)
                    }
                })
            // Returns right after the avatar load starts; the share happens in the target
            // callback.
            return
        }
        // Common path: a non-blank picture url becomes the image, otherwise the launcher icon is
        // used, together with the wrapped url, the title and the content.
        val shareIcon = ShareContent(R.mipmap.ic_launcher)
        ShareManager.shareBitmapLinkRequest(
            activity,
            channel,
            if (TextFormatUtils.isNonBlank(picUrl)) ShareContent(picUrl) else shareIcon,
            url,
            title,
            content,
            ShareResultListener()
        )
    }
}
