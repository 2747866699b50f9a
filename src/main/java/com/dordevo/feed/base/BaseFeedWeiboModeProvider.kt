/*
 * Turns the feed's WeiboMode, fetched from an IDataProvider on every call, into mode-specific
 * behavior. That covers which layout to inflate, which BaseFeedViewModel load to start, which
 * tracking event and tag to use, and which cache file to read or write. Nothing besides the
 * provider is stored, so a mode change takes effect on the next call. getCacheData and saveCache
 * use matching keys per mode, so statues saved for a mode are the ones read back for it.
 */
package com.dordevo.feed.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.welvilio.sdk.agent.engine.external.FastJsonInstrumentation
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.feed.R
import com.dordevo.feed.base.WeiboMode.*
import com.dordevo.feed.helper.CommunityManager2
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.draledor.common.tools.ResourceUtils
import com.draledor.stock.tool.EventTracker2

import common.json.JsonParser

import router.ProviderHub

@Instrumented
internal class BaseFeedWeiboModeProvider(private val dataProvider: IDataProvider) {


    /**
     * The three parse helpers behave the same: a null or empty string skips block entirely;
     * otherwise the JSON is parsed into StockWeiboStatues and handed on.
     */
    private fun parseAttentionStatues(block: (StockWeiboStatues) -> Unit, json: String?) {
        if (!json.isNullOrEmpty()) {
            block.invoke(
                JsonParser.parseObjectWithDefaults(
                    json,
                    StockWeiboStatues::class.java
                )
            )
        }
    }

    private fun parseSiftStatues(block: (StockWeiboStatues) -> Unit, json: String?) {
        if (!json.isNullOrEmpty()) {
            block.invoke(
                JsonParser.parseObjectWithDefaults(
                    json,
                    StockWeiboStatues::class.java
                )
            )
        }
    }

    private fun parseAllStatues(block: (StockWeiboStatues) -> Unit, json: String?) {
        if (!json.isNullOrEmpty()) {
            block.invoke(
                JsonParser.parseObjectWithDefaults(
                    json,
                    StockWeiboStatues::class.java
                )
            )
        }
    }

    /**
     * Queried fresh each time rather than cached, so every method sees the provider's current
     * mode.
     */
    private fun getWeiboMode(): WeiboMode {
        return dataProvider.getWeiboMode()
    }

    /**
     * Logs a load event only for the discussion and hot VIP modes; other modes log nothing.
     */
    fun reportLoadCount() {
        getWeiboMode().run {
            when (this) {
                MODE_DISCUSS_STATUS ->
                    EventTracker2.logContextEvent(
                        null, "Stock_Discussion_Page_Loads", "个股详情页-讨论页加载数"
                    )
                MODE_HOT_VIP_STATUS ->
                    EventTracker2.logContextEvent(
                        null, "Da V viewpoint load number", "大V观点加载数"
                    )
                else -> {}
            }
        }
    }

    /**
     * Reads the cached feed for the three heated-discussion modes and passes it to block; other
     * modes, or empty cached text, never call block.
     */
    fun getCacheData(block: (StockWeiboStatues) -> Unit) {
        getWeiboMode().run {
            when (this) {
                MODE_ALL_HEATED_DISCUSSION_STATUS ->
                    CommunityManager2.create().getString("AllStockWeiboStatues.json") {
                        parseAllStatues(block, it)
                    }

                MODE_SIFT_HEATED_DISCUSSION_STATUS ->
                    CommunityManager2.create().getString("SiftStockWeiboStatues.json") {
                        parseSiftStatues(block, it)
                    }

                // The key starts with the current user's hsNo, so each user has a separate
                // attention cache.
                MODE_ATTENTION_HEATED_DISCUSSION_STATUS ->
                    CommunityManager2.create()
                        .getString(ProviderHub.getUserinfoProvider().hsNo + "_AttentionWeiboStatues2.json") {
                            parseAttentionStatues(block, it)
                        }
                else -> {}
            }
        }
    }

    /**
     * Only the optional-stock mode gets its own empty-state text; every other mode shares one.
     */
    fun getEmptyViewText(): String {
        return if (getWeiboMode() == MODE_OPTION_STATUS) {
            ResourceUtils.getStringById(R.string.tip_no_data_to_optional_idea)
        } else {
            ResourceUtils.getStringById(R.string.tip_no_data_to_share_idea)
        }
    }

    /**
     * Maps modes to fixed statistics tags; modes sharing a tag are grouped, and unlisted modes
     * return an empty string.
     */
    fun getStatisticsTag(): String {
        return when (getWeiboMode()) {
            MODE_MY_ALL_STATUS, MODE_MY_INTRO_STATUS -> "501"

            MODE_CIRCLE_NEW_STATUS, MODE_CIRCLE_HOT_STATUS -> "308"

            MODE_RECOMMEND_STATUS -> "400"

            MODE_HOT_VIP_STATUS -> "302"

            else -> ""
        }
    }

    /**
     * Chooses the fragment layout by mode, always passing false as the last inflate argument as
     * with LayoutInflater's attachToRoot; unlisted modes fall back to the discuss layout.
     */
    fun getView(inflater: LayoutInflater, container: ViewGroup?): View {
        return when (getWeiboMode()) {

            // These nine modes, including the column modes, use the same layout as the fallback
            // branch.
            MODE_DISCUSS_STATUS,
            MODE_MY_ALL_STATUS,
            MODE_MY_INTRO_STATUS,
            MODE_PERSONAL_CENTER_PAGE_NOTE,
            MODE_CIRCLE_NEW_STATUS,
            MODE_CIRCLE_HOT_STATUS,
            MODE_FEED_SPECIAL_COLUMN,
            MODE_FEED_MY_LIVE_COLUMN,
            MODE_FEED_OTHER_USER_LIVE_COLUMN -> XMLParseInstrumentation.inflate(
                inflater,
                R.layout.wb_compose_discuss_fragment,
                container,
                false
            )

            MODE_FOCUS_USER_STATUS -> XMLParseInstrumentation.inflate(
                inflater,
                R.layout.wb_compose_focus_user_fragment,
                container,
                false
            )

            MODE_TOPIC_MAIN_STATUS, MODE_TOPIC_HOT_STATUS -> XMLParseInstrumentation.inflate(
                inflater,
                R.layout.wb_topic_home_content_fragment, container, false
            )
            MODE_ALL_HEATED_DISCUSSION_STATUS, MODE_SIFT_HEATED_DISCUSSION_STATUS ->
                XMLParseInstrumentation.inflate(
                    inflater,
                    R.layout.wb_fragment_weibo_content,
                    container,
                    false
                )

            MODE_ATTENTION_HEATED_DISCUSSION_STATUS -> XMLParseInstrumentation.inflate(
                inflater,
                R.layout.wb_fragment_attention_content,
                container,
                false
            )

            MODE_RECOMMEND_STATUS -> XMLParseInstrumentation.inflate(
                inflater,
                R.layout.wb_fragment_recommend_content,
                container,
                false
            )

            // These five modes share one default content layout.
            MODE_OPTION_STATUS, MODE_HOT_VIP_STATUS, MODE_MENTION_STATUS, MODE_SQUARE_SIFT_STATUS, MODE_SQUARE_ALL_STATUS
            -> XMLParseInstrumentation.inflate(
                inflater,
                R.layout.wb_default_ptr_content_fragment,
                container, false
            )

            MODE_MESSAGES_HEATED_DISCUSSION_STATUS -> XMLParseInstrumentation.inflate(
                inflater,
                R.layout.wb_fragment_message_weibo_content,
                container,
                false
            )

            else -> XMLParseInstrumentation.inflate(
                inflater,
                R.layout.wb_compose_discuss_fragment,
                container,
                false
            )
        }
    }

    fun isMentionMode(): Boolean {
        return getWeiboMode() == MODE_MENTION_STATUS
    }

    /**
     * Starts the load matching the mode, and the answer arrives later through the view model's
     * loadTimeLiveData. Unlisted modes, such as MODE_DISCUSS_STATUS, start nothing.
     */
    fun refreshFeed() {
        dataProvider.getBaseFeedViewModel().apply {
            getWeiboMode().let {
                when (it) {
                    // The sift loader takes action 0 for the sift square and 1 for the all square.
                    MODE_SQUARE_SIFT_STATUS -> loadSiftFeed(0)
                    MODE_SQUARE_ALL_STATUS -> loadSiftFeed(1)
                    //热点最新
                    MODE_CIRCLE_NEW_STATUS -> loadNewFeed(0)
                    //热点热门
                    MODE_CIRCLE_HOT_STATUS -> loadHotFeed(0)
                    //关注热点
                    MODE_ATTENTION_HEATED_DISCUSSION_STATUS -> loadFeed()
                    //全部热点
                    MODE_ALL_HEATED_DISCUSSION_STATUS -> loadFeed()
                    //大v观点
                    MODE_HOT_VIP_STATUS -> loadTopicFeed()
                    //我的自选
                    MODE_OPTION_STATUS -> loadFollowFeed()
                    // The focus-user, hot VIP and mention modes all go through loadTopicFeed,
                    // which also sends the view model's topId.
                    MODE_FOCUS_USER_STATUS -> loadTopicFeed()
                    //我的信息流
                    MODE_MY_ALL_STATUS -> loadWeiboStatues()
                    // @我的信息流
                    MODE_MENTION_STATUS -> loadTopicFeed()
                    else -> {}
                }
            }
        }
    }

    /**
     * True for exactly four modes; the mode is fetched again for each comparison.
     */
    fun isDiscussTab(): Boolean {
        return getWeiboMode() == MODE_ATTENTION_HEATED_DISCUSSION_STATUS || getWeiboMode() == MODE_DISCUSS_STATUS ||
                getWeiboMode() == MODE_CIRCLE_NEW_STATUS || getWeiboMode() == MODE_TOPIC_MAIN_STATUS
    }

    /**
     * Writes the view model's current statues under the same key getCacheData reads for that mode;
     * nothing is written when statues is null or the mode has no cache.
     */
    fun saveCache() {
        dataProvider.getBaseFeedViewModel().run {
            // Copied into a local val so the null check and the serialization see the same value.
            val statues = statues
            getWeiboMode().run {
                when (this) {
                    MODE_ALL_HEATED_DISCUSSION_STATUS -> {
                        if (statues != null) {
                            CommunityManager2.create().saveString(
                                "AllStockWeiboStatues.json",
                                FastJsonInstrumentation.toJSONString(statues)
                            )
                        }
                    }
                    MODE_SIFT_HEATED_DISCUSSION_STATUS -> {
                        if (statues != null) {
                            CommunityManager2.create().saveString(
                                "SiftStockWeiboStatues.json",
                                FastJsonInstrumentation.toJSONString(statues)
                            )
                        }
                    }
                    // Uses the hsNo current at save time, so after a user switch the data goes
                    // under the new user's key.
                    MODE_ATTENTION_HEATED_DISCUSSION_STATUS -> {
                        if (statues != null) {
                            CommunityManager2.create().saveString(
                                ProviderHub.getUserinfoProvider().hsNo + "_AttentionWeiboStatues2.json",
                                FastJsonInstrumentation.toJSONString(statues)
                            )
                        }
                    }
                    else -> {}
                }
            }
        }
    }


}
