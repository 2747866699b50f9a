/*
 * Shows the recommended hot-post feed and decides which hot-feed endpoint each request uses.
 * loadData goes through queryHotPage, which picks the old or new endpoint from the login token and
 * a whitelist check. Each result is passed to handleStatusesResult, and the server timestamp is
 * kept for the next request. On refresh, pinned posts are filtered against a per-account ID cache
 * before the new page is prepended. A separator tag is added, and a 30-minute timer puts a tag at
 * the top. The pinned-ID cache and the newest timestamp are saved when the fragment turns
 * invisible and read back in initView and on login changes.
 */
package com.draledor.stock.weibo.information.recommend

import android.os.SystemClock
import marker.StatusMarker
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.community.R
import com.dordevo.feed.base.BaseFeedFragment
import com.dordevo.feed.base.WeiboMode
import com.dordevo.platformcomm.base.ArticleDetailGIO
import com.dordevo.platformcomm.base.CircleDetailGIO
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.base.GIOEvent
import com.dordevo.platformcomm.base.RealShareGIO
import com.dordevo.platformcomm.base.StockDealGIO
import com.dordevo.platformcomm.base.StockDetailGIO
import com.dordevo.platformcomm.base.TopicDetailGIO
import com.dordevo.platformcomm.base.UserPagerGIO
import com.dordevo.platformcomm.base.VideoGIO
import com.dordevo.platformcomm.gio.CommunityGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.dordevo.platformcomm.platform.bean.VideoOriginBean
import com.draledor.common.tools.CollectionUtils2
import com.draledor.common.tools.LanguageUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.weibo.information.recommend.bean.SuggestFormUser
import api.ApiServices
import app.api2.WhiteListManager2
import app.bus.event.FlagCount
import app.json.GsonUtils
import emoji.CustomToast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import router.ProviderHub
import handler.HandlerUtil
import com.google.gson.reflect.TypeToken

class SocialRecommendFeedFragment : BaseFeedFragment() {

    // 使用老版本热门内容
    private var useOldHotContent = false

    // 缓存的顶贴集合
    var cacheDataIds: MutableList<String> = ArrayList()

    // 当前顶贴集合
    var curDataIds: MutableList<String> = ArrayList()

    // 缓存的顶贴ID key
    private val idsKeyFormat = "key_top_recomend_ids_%s"

    // 最新时间的key
    private val newestTimeKey = "key_newest_time"

    // 最新时间
    private var newestTime = 0L

    // 全量数据查询type
    private val HOT_QUERY_TYPE = 2

    /**
     * Nullable so that onDestroy can drop it; after that, scheduleRefreshTag and onDestroy skip it
     * through their let blocks.
     */
    private var refreshRunnable: Runnable? = Runnable {
        // 30min前的数据插入刷新标签
        insertRefreshTag()
    }

    override fun getWeiboMode(): WeiboMode {
        return WeiboMode.MODE_HOT_VIP_STATUS
    }

    /**
     * Calls super first, then reports a click with the section "帖子区" and a target label that
     * depends on the event subtype. Of these subtypes, only FeedDetailGIO, StockDetailGIO and
     * VideoGIO also report to CommunitySensorManager with the "推荐" source. Any other subtype gets
     * only the super handling.
     */
    override fun gio(gioBean: GIOEvent) {
        super.gio(gioBean)
        if (gioBean is UserPagerGIO) {
            CommunityGrowingioManager.trackCommunityHotClick(
                "帖子区",
                "用户主页",
                gioBean.status.user.screenName
            )
        } else if (gioBean is TopicDetailGIO) {
            CommunityGrowingioManager.trackCommunityHotClick(
                "帖子区",
                "话题详情页",
                gioBean.topicBean.title
            )
        } else if (gioBean is FeedDetailGIO) {
            CommunitySensorManager.apply {
                reClickGIO(gioBean.status, "推荐")
                longArticleAiClickGIO(gioBean.status, "推荐流")
            }
            CommunityGrowingioManager.trackCommunityHotClick(
                "帖子区",
                "帖子正文页",
                gioBean.status.getGIOName()
            )
        } else if (gioBean is StockDetailGIO) {
            CommunityGrowingioManager.trackCommunityHotClick(
                "帖子区",
                "个股详情页",
                gioBean.stockInfo.stockName
            )
            CommunitySensorManager
                .reportCommunityStockClick(gioBean.status.statisticsId, "推荐")
        } else if (gioBean is CircleDetailGIO) {
            CommunityGrowingioManager.trackCommunityHotClick("帖子区", "圈子页", gioBean.circleName)
        } else if (gioBean is StockDealGIO) {
            CommunityGrowingioManager.trackCommunityHotClick(
                "帖子区",
                "交易",
                gioBean.stockObject.name
            )
        } else if (gioBean is ArticleDetailGIO) {
            CommunityGrowingioManager.trackCommunityHotClick(
                "帖子区",
                "资讯文章详情页",
                gioBean.articleTitle
            )
        } else if (gioBean is RealShareGIO) {
            CommunityGrowingioManager.trackCommunityHotClick(
                "帖子区",
                "实盘战绩",
                gioBean.tradingShare.getScreenName()
            )
        } else if (gioBean is VideoGIO) {
            CommunityGrowingioManager.trackCommunityHotClick("帖子区", "视频播放", gioBean.getName())
            CommunitySensorManager.reportCommunityVideoClick("推荐")
            val videoBean = gioBean.videoBean
            // Only a VideoOriginBean supplies the statusId needed for the interactive-button
            // report, so other video beans send just the two reports above.
            if (videoBean is VideoOriginBean) {
                CommunitySensorManager
                    .sqInteractiveButtonClick("播放视频", videoBean.statusId, gioBean.getName())
            }
        }
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Saves both values here so that initView and loadCacheIds can restore them for the next
        // session. The timestamp is saved even when it is still 0.
        saveCacheIds(cacheDataIds)
        PreferenceStore.getDefault().putLong2(newestTimeKey, newestTime)
    }

    override fun initView() {
        super.initView()
        // Turns off the pull-to-refresh layout for this feed.
        getPtrLayout()?.let { layout ->
            layout.isEnabled = false
        }
        // Restores the timestamp saved in onInvisible2, or 0 when none was ever saved. It is sent
        // as newestTime on the first request.
        newestTime = PreferenceStore.getDefault().getLong(newestTimeKey, 0L)
    }

    /**
     * 根据type查询全量数据
     */
    private fun queryHotPage(limit: Int, cursor: String, newestTime: Long) {
        // Without a login token the whitelist is not checked, and the old endpoint is used
        // directly.
        if (LoginStateUtil.isTokenEmpty()) {
            queryHottest(limit, cursor, newestTime)
            return
        }
        // The endpoint is chosen inside the whitelist callback: whitelisted clients get the new
        // hot feed, and all others get the old one.
        WhiteListManager2.checkDefaultWhiteList { isWhiteClient ->
            if (isWhiteClient) {
                queryNewHottest(limit, cursor, newestTime)
            } else {
                queryHottest(limit, cursor, newestTime)
            }
        }
    }

    /**
     * 查询全量数据
     */
    private fun queryHottest(limit: Int, cursor: String, newestTime: Long) {
        // Sends the fixed HOT_QUERY_TYPE of 2 along with the page size, cursor and saved
        // timestamp.
        ApiServices.getSocialApi().querySocialHotHottest(limit, cursor, newestTime, HOT_QUERY_TYPE)
            .subscribe(object : BeanObserver<StockWeiboStatues>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    // A null error code is passed on as an empty string.
                    handleLoadError(code ?: "", msg)
                }

                override fun onResult(bean: StockWeiboStatues) {
                    // Ignores results that arrive after the fragment is no longer live, so the
                    // list, timestamp and toast are not touched. The page is handled first, then
                    // the timestamp for the next request is stored, then the toast is shown.
                    if (!isLive) return
                    handleStatusesResult(bean)
                    saveNewestTime(bean)
                    showRefreshToast(bean)
                }
            })
    }

    /**
     * 查询新版本全量热门数据
     */
    private fun queryNewHottest(limit: Int, cursor: String, newestTime: Long) {
        // 首页请求且还有更多数据时，重置为新版热门内容
        if (cursor.isEmpty()) {
            // When the container reports no more data, the flag keeps the value from the last
            // response, so a first-page request can stay on the old content.
            getLoadMoreContainer()?.let { container ->
                if (container.isHasMore) {
                    useOldHotContent = false
                }
            }
        }
        ApiServices.getSocialApi()
            .newQuerySocialHotHottest(limit, cursor, newestTime, useOldHotContent)
            .subscribe(object : BeanObserver<StockWeiboStatues>() {
                override fun onFailed(code: String?, msg: String?) {
                    super.onFailed(code, msg)
                    handleLoadError(code ?: "", msg)
                }

                override fun onResult(bean: StockWeiboStatues) {
                    if (!isLive) return
                    // The server decides whether the next request asks for old content. Missing
                    // data counts as false.
                    useOldHotContent = bean.data?.switchToOldHotContent ?: false
                    handleStatusesResult(bean)
                    saveNewestTime(bean)
                    showRefreshToast(bean)
                }
            })
    }

    /**
     * 展示刷新提示
     */
    private fun showRefreshToast(bean: StockWeiboStatues?) {
        // Shows no toast when there is no data. It also shows none when refreshCount is 0 or
        // absent.
        if (bean?.data == null) return
        var count = bean?.data?.refreshCount ?: 0
        if (count > 0) {
            // Caps the label, so a count of 150 shows "99+" while 42 shows "42".
            val toastStr = if (count > 99) {
                "99+"
            } else {
                TextFormatUtils.toStringOrEmpty(count)
            }
            // Shown for 3000 ms at a 106dp position offset.
            val toast = CustomToast.makeTextWithPosition(
                activity,
                getString(R.string.toast_new_messages, toastStr),
                3000,
                dpToPxInt(106)
            )
            toast.show()
        }
    }

    /**
     * 保存重要字段
     */
    private fun saveNewestTime(bean: StockWeiboStatues?) {
        if (bean?.data == null) return
        // This value becomes the newestTime argument of the next loadData call and is saved in
        // onInvisible2.
        this.newestTime = bean.data!!.timestamp
    }

    /******************************刷新逻辑主顶贴处理开始*****************************************/

    override fun loadData(isShow: Boolean) {
        // Skips the request while another load is flagged as running, so requests do not overlap.
        if (isLoadingFlag()) {
            return
        }
        setLoadingFlag(true)
        // The page size and cursor come from the shared feed view model.
        queryHotPage(getBaseFeedViewModel().pageSize, getBaseFeedViewModel().cursor, newestTime)
    }

    /**
     * 分页重写，操作分页加载更多刷新顶贴操作
     */
    override fun addDataAfterRefreshOrLoadMore(
        isRefreshOperation: Boolean,
        newList: MutableList<Status>,
        originList: MutableList<Status>
    ) {
        // Only refreshes get tag and pinned-post handling; load-more goes straight to the base
        // behaviour.
        if (isRefreshOperation) {
            // 移除列表刷新tag
            removeRefreshTags()
            // With English selected, no separator tag is added and no 30-minute timer is started.
            if (!LanguageUtils.isEnglishSelected()) {
                // 设置刷新标签
                if (newList.isNotEmpty() && originList.isNotEmpty()) {
                    // The tag goes at the end of the new items, so after the prepend it separates
                    // fresh posts from older ones. For example, new [A, B] plus old [C] gives [A,
                    // B, tag, C] when nothing is filtered. No tag is added when either list is
                    // empty.
                    newList.add(RefreshTagBean())
                }
                // 30min后插入刷新标识
                scheduleRefreshTag()
            }
            // filterTopStatuses removes items from newList in place and returns the same list.
            val resultList = filterTopStatuses(isRefreshOperation, newList)
            if (resultList != null) {
                originList.addAll(0, resultList)
            }
        } else {
            super.addDataAfterRefreshOrLoadMore(isRefreshOperation, newList, originList)
        }
    }

    /******************************刷新逻辑主顶贴处理开始****************************************/

    /**
     * 加载缓存的顶贴集合
     */
    private fun loadCacheIds(): List<String> {
        // The key includes the current user's hsNo, so each account has its own pinned-ID cache.
        val key = String.format(idsKeyFormat, ProviderHub.getUserinfoProvider().hsNo)
        val type = object : TypeToken<List<String>>() {}.type
        // The "[]" default turns a missing entry into an empty list.
        val cacheIdsStr = PreferenceStore.getDefault().getString(key, "[]")
        return GsonUtils.fromJsonType(cacheIdsStr, type)
    }

    /**
     * 保存顶贴集合
     */
    private fun saveCacheIds(cacheIds: MutableList<String>?) {
        val saveList: MutableList<String> = ArrayList()
        val key = String.format(idsKeyFormat, ProviderHub.getUserinfoProvider().hsNo)
        // Nothing is written for null. Otherwise the IDs are copied into a new list and stored as
        // JSON under the per-account key.
        if (cacheIds == null) return
        saveList.addAll(cacheIds)
        PreferenceStore.getDefault().putString2(key, GsonUtils.toJson(saveList))
    }

    /**
     * 顶贴处理
     * 1.缓存的置顶贴过滤
     */
    private fun filterTopStatuses(
        isFirstPage: Boolean,
        originalLDatas: MutableList<Status>?
    ): MutableList<Status>? {
        // A pinned post is kept only the first time it is seen for this account. Its ID then goes
        // into both caches, and later refreshes drop it. A non-pinned post whose ID is in
        // curDataIds is also dropped, and all other posts stay. Example: cache {x} and page [x
        // pinned, y pinned, z] gives [y, z] with y added to the cache.
        val lDatas = originalLDatas?.iterator()
        if (lDatas != null) {
            // The cache is loaded lazily, so an empty in-memory list is replaced by the saved one.
            if (CollectionUtils2.isEmptyCollection(cacheDataIds)) {
                cacheDataIds = loadCacheIds().toMutableList()
            }
            if (isFirstPage) {
                // curDataIds only tracks pins found since the latest refresh.
                curDataIds.clear()
            }
            while (lDatas.hasNext()) {
                val status = lDatas.next()
                if (status.isTop && !cacheDataIds.contains(status.statisticsId)) {
                    // 将置顶状态且缓存中不存在的置顶贴加入缓存
                    cacheDataIds.add(status.statisticsId)

                    // 添加到当前置顶
                    curDataIds.add(status.statisticsId)
                } else if (!status.isTop && curDataIds.contains(status.statisticsId)) {
                    // 不是置顶状态，但是曾经缓存在，则清空当前置顶贴内容
                    lDatas.remove()
                } else if (status.isTop && cacheDataIds.contains(status.statisticsId)) {
                    // 缓存中存经存在的置顶贴，移除
                    lDatas.remove()
                }
            }
        }
        return originalLDatas
    }
    /******************************刷新逻辑主顶贴处理开始结束*****************************************/

    /*****************************30min刷新标识******************************************/

    /**
     * 延迟插入刷新标签
     */
    private fun scheduleRefreshTag() {
        val now = SystemClock.uptimeMillis()
        // Each refresh removes any pending run from the main handler before posting again, so the
        // 30-minute countdown restarts.
        refreshRunnable?.let {
            HandlerUtil.getMainHandler().removeCallbacks(it)
            // 30min
            HandlerUtil.postDelayed(it, 1800000)
        }
    }

    /**
     * 插入刷新标记
     */
    private fun insertRefreshTag() {
        // Puts a top-flagged tag at position 0 and redraws the whole list. This throws if the
        // adapter's data is null.
        getAdapter()?.let { adapter ->
            adapter.data!!.add(0, RefreshTagBean(true))
            adapter.refreshAll()
        }
    }

    /**
     * 移除刷新标签
     */
    private fun removeRefreshTags() {
        // Removes every RefreshTagBean from the adapter data, whether it is a separator or a top
        // tag. It does not notify the adapter itself.
        val iterator = getAdapter()?.data?.iterator()
        iterator?.let { it ->
            while (it.hasNext()) {
                val status = it.next()
                if (status is RefreshTagBean) {
                    iterator.remove()
                }
            }
        }
    }

    /**
     * A list item that only marks a refresh point. isTypeTop is true for the tag added by the
     * timer and false for the separator added on refresh.
     */
    class RefreshTagBean(val isTypeTop: Boolean = false) : Status(), StatusMarker
    /*****************************30min刷新标识******************************************/

    class SuggestUserTagBean(
        val suggestFormUserList: ArrayList<SuggestFormUser> = ArrayList()
    ) : Status(), StatusMarker

    /*****************************通用的处理******************************************/

    override fun onDestroy() {
        super.onDestroy()
        // 清除定时任务
        refreshRunnable?.let {
            // Cancels the pending tag insertion so that it cannot run on a destroyed view.
            HandlerUtil.getMainHandler().removeCallbacks(it)
        }
        refreshRunnable = null
    }
    /*****************************通用的处理******************************************/

    /*****************************登录状态变化******************************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChanged(event: FlagCount) {
        // The pin caches belong to the account that is now logged in.
        cacheDataIds = loadCacheIds().toMutableList()
        // The current-pin list is cleared even when the fragment is detached. Only the refresh is
        // skipped in that case.
        curDataIds.clear()
        if (!isAdded) return
        // Reloads the feed for the new account once the caches have been swapped.
        resetRefresh()
    }

    /*****************************登录状态变化******************************************/

    /*****************************增加底部点击处理******************************************/

    /**
     * 滚动到顶部并刷新数据
     */
    fun scrollToTopAndRefresh() {
        // Does nothing unless the fragment is visible. Otherwise it refreshes the data first and
        // then jumps the list to its first item.
        if (!isVisible) return
        // 刷新数据
        resetRefresh()
        // 滑动到顶部
        getRecyclerView()?.scrollToPosition(0)
    }

    /*****************************增加底部点击处理******************************************/

    companion object
}
