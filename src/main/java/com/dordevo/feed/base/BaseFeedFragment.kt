/*
 * Shows a paged, pull-to-refresh list of Status posts in a RecyclerView and keeps it in step with
 * EventBus events and BaseFeedViewModel LiveData. loadData sets the isLoading guard and asks
 * weiboModeProvider to refresh. Results come back through loadTimeLiveData into
 * handleStatusesResult, which may go through the novice-task or forum-user queries before
 * renderStatuses clears the guard. renderStatuses then replaces the adapter data when the view
 * model's page is 0, or appends to it otherwise. Paging state (page, cursor, topId) lives in the
 * view model. Lifecycle changes are forwarded to the attached item views that implement
 * FeedLifecycleListener.
 */
package com.dordevo.feed.base

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.presenter.Presenter
import com.dordevo.common.utils.PreferenceStore
import com.dordevo.feed.R
import com.dordevo.feed.R.IdRes2
import com.dordevo.feed.bean.MissionStatus
import com.dordevo.feed.utils.OriginalFeedViewForVideo
import com.dordevo.feed.utils.RetweetFeedViewForVideo
import com.dordevo.platformcomm.base.GIOEvent
import com.dordevo.platformcomm.base.IBaseFeedAdapterOwner
import com.dordevo.platformcomm.base.UserPagerGIO
import com.dordevo.platformcomm.gio.CommunitySensorHelper
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.Comment
import com.dordevo.platformcomm.platform.bean.PostParams
import com.dordevo.platformcomm.platform.bean.SelectableForumUser
import com.dordevo.platformcomm.platform.bean.StatusItem
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.dordevo.platformcomm.platform.bean.TopicBean
import com.dordevo.platformcomm.platform.bean.VideoProgressInfo
import com.draledor.base.view.IView
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.TextFormatUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.controls.recyclerView.SpaceItemDecoration
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.quotation.StockBaseInfo
import com.draledor.stock.ext.dpToPxInt
import com.draledor.stock.ext.setVisible
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.base.loadmore.LoadMoreRecyclerContainer
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.bean.SelectableItem
import com.draledor.stock.weibo.bean.WeiboConfig
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import java.util.ArrayList
import kotlin.math.max
import kotlin.math.min
import app.log.Logger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import handler.HandlerUtil
import statistics.StatisticsReporter
import marker.StatusMarker

/**
 *  讨论信息流Fragment基类
 */
open class BaseFeedFragment : LazyFragment<Presenter<IView>>(),
    IDataProvider,
    IBaseFeedAdapterOwner {
    //是否正在请求数据
    private var isLoading = false
    /**
     * Created and bound in initRecyclerView, so it stays null until the view exists; event
     * handlers and render paths return early while it is null.
     */
    private var adapter: BaseFeedFragAdapter? = null
    /**
     * Footer that is added to the adapter and is also the load-more UI handler of the container;
     * its retry callback asks for the next page.
     */
    private var footView: BaseFeedLoadMoreFooterView? = null

    /**
     * Receives this fragment and drives view inflation, feed requests, cache reads and writes, the
     * empty text, the statistics tag and the mode checks used below.
     */
    private val weiboModeProvider =
        BaseFeedWeiboModeProvider(this)

    /**
     * Default mode; its value is compared with the position and level fields of incoming events to
     * decide whether they target this feed.
     */
    override fun getWeiboMode(): WeiboMode = WeiboMode.MODE_DISCUSS_STATUS

    /**
     * The tag is always the base class name, and the runtime subclass name goes in brackets inside
     * the message, so logs from several feed subclasses can be told apart.
     */
    override fun logD(text: String) {
        Logger.debug(
            BaseFeedFragment::class.simpleName, "【${javaClass.simpleName}"
                    + "】 $text"
        )
    }
    override fun logE(text: String) {
        Logger.error(
            BaseFeedFragment::class.simpleName, "【${javaClass.simpleName}"
                    + "】 $text"
        )
    }

    /**
     * Scoped to this fragment, so page, cursor and topId outlive view recreation until the
     * fragment itself is destroyed.
     */
    private val viewModelLazy by viewModels<
            BaseFeedViewModel>()
    private val viewModel: BaseFeedViewModel get() = viewModelLazy

    override fun getBaseFeedViewModel(): BaseFeedViewModel {
        return viewModel
    }

    /**
     * The bus is registered for the fragment's whole life, not the view's, so handlers can fire
     * while no view or adapter exists; that is why each handler checks isLive and the adapter
     * first.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onActResultVideoEvent(event: VideoProgressInfo?) {
        if (event == null) {
            return
        }
        getScreenItemView(getRecyclerView()) {
            if (it is OriginalFeedViewForVideo) {
                it.onActivityResult(event)
            } else if (it is RetweetFeedViewForVideo) {
                it.onActivityResult(event)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // initView must run before initData, because the observers set up there use the adapter;
        // callbacks run last so they see a fully set-up list.
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
        //onViewCreated之后运行
        for (runnable in viewCreatedCallbacks) {
            runnable.run()
        }
    }

    /**
     * Cleared in onDestroyView. A callback added after onViewCreated has already run is dropped at
     * that clear and never runs.
     */
    private val viewCreatedCallbacks = mutableListOf<Runnable>()

    //添加到callbacks中，在onViewCreated之后运行
    protected fun addOnViewCreatedCallBack(run: Runnable) {
        logD("添加OnViewCreatedCallBack回调")
        viewCreatedCallbacks.add(run)
    }

    protected fun removeOnViewCreatedCallBack(run: Runnable) {
        // The log reports whether the runnable was found; removing one that is not in the list is
        // harmless.
        logD("OnViewCreatedCallBack删除" +
                (if (viewCreatedCallbacks.remove(run)) "成功" else "失败"))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The provider's layout must contain IdRes2.recycle, ptr_frame, ptr_loadMore and
        // sticky_empty_view; when one is missing, the matching init step logs an error and skips.
        return weiboModeProvider.getView(inflater, container)
    }

    /**
     * Removes a deleted post only when the item now at busToDelete.index still has the same
     * statisticsId. This guards against the index pointing at a different post after the list has
     * changed. Removing the last post switches to the empty state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataHasDelete(busToDelete: StatusItem?) {
        if (!isVisible || !isLive() || busToDelete == null) {
            return
        }
        // Only events with selected false and a real index are treated as deletions; selected
        // events or an index of -1 are ignored.
        if (!busToDelete.selected && busToDelete.index != -1) {
            logD("--【Event】onDataHasDelete()-----")
            val adapter = adapter ?: return
            val status = busToDelete.status
            if (status?.statisticsId == adapter.getItem(busToDelete.index)?.statisticsId) {
                adapter.removeItem(busToDelete.index)
                StatisticsReporter.refreshDates()
                if (adapter.data.isEmpty()) {
                    showLoadingState(true, true, "")
                }
            }
        }
    }

    /**
     * 用户的关注身份变化时，刷新用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserDataRefresh(busRefreshUsers: SelectableForumUser?) {
        // A change in follow status for one user updates every post by that user, not just the
        // first, and rebinds each changed row with the item as payload.
        if (busRefreshUsers == null) return
        val changedUser = busRefreshUsers.forumUser ?: return
        if (!isLive()) {
            return
        }
        val adapter = adapter ?: return
        logD("--【Event】onUserDataRefresh()-----")
        for (index in adapter.data.indices) {
            val item = adapter.data[index]
            if (changedUser.id == item.user?.id) {
                item.user = changedUser
                // Marks the item so its follow state is kept when the row is rebound with the new
                // user.
                item.setKeepAttentionStatus(true)
                adapter.notifyItemChanged(index, item)
            }
        }
    }

    /**
     * Ignored while the fragment is hidden, not live or not effectively visible, and when the
     * event is enabled or hidden. The flags then act independently: clickable scrolls to the top
     * and reloads page 0, selected shows loading in mention mode, and multiSelect loads again at
     * the current page. For example, a feed whose mode value is 3 reacts to position 0 or 3 and
     * ignores position 5.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataRefresh(busToRefresh: SelectableItem?) {
        if (!isVisible
            || !isLive()
            || !isEffectivelyVisible
            || busToRefresh == null
            || busToRefresh.isEnabled
        ) {
            return
        }
        if (!busToRefresh.isHidden) {
            logD("--【Event】onDataRefresh(Bus2Refresh):${getWeiboMode().value}-----busToRefresh.getWeiboMode():" + busToRefresh.position)
            //position = 0未指定
            if (busToRefresh.position == 0 || getWeiboMode().value == busToRefresh.position) {
                if (busToRefresh.clickable) {
                    // Posted so that the scroll happens after any layout already pending on the
                    // RecyclerView.
                    getRecyclerView()?.post {
                        getRecyclerView()?.scrollToPosition(0)
                    }
                    //请求第一页数据
                    resetRefresh()
                }
                if (busToRefresh.selected && weiboModeProvider.isMentionMode()) {
                    showLoadingView(true)
                }
                if (busToRefresh.multiSelect) {
                    loadData(false)
                }
                return
            }
        }
    }

    /**
     * Updates the counters of one row after a repost, comment or like made elsewhere. The event
     * index must be inside the adapter data, and the row is only touched when its statisticsId
     * matches the event status. state 1 adds a repost; 2 adds a repost and a comment and replaces
     * the preview comments; 3 and 4 add a comment and put the new comments first; 5 copies the
     * like state when level matches this mode and the author is the same; any other state just
     * rebinds the row.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onDataRefresh(busRefreshStatus: PostParams?) {
        if (!isLive()
            || !isEffectivelyVisible
            || busRefreshStatus == null
        ) {
            return
        }
        val status = busRefreshStatus.status
        if (status == null) {
            return
        }
        val adapter = adapter
        if (adapter == null) {
            return
        }
        val index = busRefreshStatus.index
        if (index < 0 || index >= adapter.data.size) {
            return
        }
        val item = adapter.data[index]
        logD("--【Event】onDataRefresh(BusRefreshStatus):${getWeiboMode().value}-----busRefreshStatus.getWeiboMode():" + busRefreshStatus.level)
        //转发、评论数据刷新
        when (busRefreshStatus.state) {
            1 -> {
                if (status.statisticsId == item.statisticsId) {
                    item.repostsCount = item.repostsCount + 1
                    // The same object is written back, so the change is in the item itself;
                    // notifyItemChanged is what redraws it.
                    adapter.data[index] = item
                    adapter.notifyItemChanged(index)
                }
                return
            }
            2 -> {
                if (status.statisticsId == item.statisticsId) {
                    //评论和转发都加1
                    item.repostsCount = item.repostsCount + 1
                    item.commentsCount = item.commentsCount + 1
                    if (status.comments != null) {
                        item.comments = status.comments
                    }
                    // The payload lets the adapter redraw only the comment area instead of the
                    // whole row.
                    adapter.updateItem(index, item, "pay_loads_comment_refresh")
                }
                return
            }
            3, 4 -> {
                if (status.statisticsId == item.statisticsId) {
                    //评论加1
                    item.commentsCount = item.commentsCount + 1
                    // New comments come first, then the existing ones. For example, status [c3]
                    // and item [c1, c2] give [c3, c1, c2]. When both are null or empty,
                    // item.comments is left as it was.
                    val statusComments: MutableList<Comment> = ArrayList()
                    if (status.comments != null) {
                        if (status.comments.isNotEmpty()) {
                            statusComments.addAll(status.comments)
                        }
                    }
                    if (item.comments != null) {
                        if (item.comments.isNotEmpty()) {
                            statusComments.addAll(item.comments)
                        }
                    }
                    if (statusComments.isNotEmpty()) {
                        item.comments = statusComments
                    }
                    adapter.updateItem(index, item, "pay_loads_comment_refresh")
                }
                return
            }
            5 -> {
                // Like updates are limited to the feed whose mode value matches the event level,
                // so other feeds holding the same post ignore it.
                if (busRefreshStatus.level == getWeiboMode().value) {
                    if (status.user != null) {
                        if (status.statisticsId == item.statisticsId
                            && status.user.id == item.user.id
                            && index != -1
                        ) {
                            item.isUserAttitude = status.isUserAttitude
                            item.attitudesCount = status.attitudesCount
                            item.user = status.user
                            adapter.updateItem(index, item, "pay_loads_attitude_refresh")
                        }
                    }
                }
                return
            }
            else -> {
                // For unknown states the row is only rebound, and only when the level matches this
                // mode and the statisticsId matches.
                if (busRefreshStatus.level == getWeiboMode().value) {
                    if (index != -1 && item.statisticsId == status.statisticsId) {
                        adapter.notifyItemChanged(index)
                        return
                    }
                }
                return
            }
        }
    }

    open fun loadData(isShow: Boolean) {
        // isLoading blocks overlapping requests. It is cleared in renderStatuses, handleLoadError
        // and handleStatuses without data, so every request path must end in one of them.
        if (isLoading) {
            return
        }
        // The flag is set before the request starts because the result path clears it; isShow only
        // decides whether the full-screen loading view appears.
        isLoading = true
        showLoadingView(isShow)
        weiboModeProvider.refreshFeed()
    }

    /**
     * Base feeds report logged out; subclasses override this.
     */
    override fun isLoggedIn(): Boolean {
        return false
    }

    protected open fun onStatisticsRefresh() {
        // Saves the current feed to cache through the provider; subclasses may override it.
        weiboModeProvider.saveCache()
    }

    protected open fun canHandlePostEvent(): Boolean {
        return true
    }

    /**
     * Puts a newly posted status at the top of the list and rebinds everything, but only on the
     * discuss tab and when a subclass has not turned post events off.
     */
    protected open fun onPostIdeaSucceed(status: Status?) {
        if (!canHandlePostEvent()) return
        if (!isLive()) return
        if (status == null) return

        logD("--【Event】onPostIdeaSucceed()-----")
        if (weiboModeProvider.isDiscussTab()) {
            adapter?.run {
                data.add(0, status)
                refreshAll()
            }
            StatisticsReporter.refreshDates()
        }
    }

    /**
     * Called from onRefreshBegin. The pull header is closed at once and a page-0 reload starts, so
     * the gesture ends before the data arrives.
     */
    protected open fun onRefreshComplete() {
        val ptrFrameLayout = getPtrLayout()
        ptrFrameLayout?.refreshComplete()
        resetRefresh()
    }

    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        Logger.debug("hslog", "当前Fragment：${this.javaClass.simpleName}")
        // The first time the fragment is visible, it does the first load and binds exposure
        // tracking. Later visits only query the novice info again, and only when the status cache
        // is on and a novice task exists.
        if (isFirst) {
            loadData(true)
            registerScrollExposure()
        } else {
            if (isStatusCacheEnabled()) {
                val viewModel = viewModel
                if (viewModel.hasNoviceTask()) {
                    viewModel.queryNoviceInfo(false)
                }
            }
        }
        // Attached item views are resumed on every visible notification, the first one included.
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    override fun onInvisible2() {
        super.onInvisible2()
        // Exposure cells are released while hidden, and attached item views are paused.
        StatisticsReporter.getInstance().releaseCells()
        dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    /**
     *  统计上报UI展示
     */
    protected fun registerScrollExposure() {
        // Needs the RecyclerView, so it does nothing before the view exists; exposureCallback maps
        // each reported position to a post.
        getRecyclerView()?.run {
            StatisticsReporter.getInstance().bindRecycler(
                this,
                getStatisticsTag(),
                exposureCallback
            )
        }
    }

    /**
     *  曝光统计时按位置取出对应的条目
     */
    private val exposureCallback = StatisticsReporter.CellProvider { i ->
        adapter?.data?.run {
            // The position is clamped into the data range. With 4 items, position 7 gives index 3
            // and -2 gives index 0. An empty or missing list gives null.
            if (isNotEmpty()) {
                val index = max(
                    0, min(size - 1, i)
                )
                arrayListOf(this[index])
            } else {
                null
            }
        }
    }

    override fun onPause() {
        super.onPause()
        dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    override fun onPauseVideos() {
        // Only attached children are visited; video views that are off screen are not paused here.
        getScreenItemView(getRecyclerView()) {
            if (it is OriginalFeedViewForVideo) {
                it.onPause()
            } else if (it is RetweetFeedViewForVideo) {
                it.onPause()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Attached item views get ON_DESTROY, and callbacks added for this view are dropped.
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        viewCreatedCallbacks.clear()
    }

    /**
     * When these fields are null, the getters look the views up by id on each call.
     */
    private var ptrLayout: PtrClassicFrameLayout? = null
    private var loadMoreContainer: LoadMoreRecyclerContainer? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Text shown by showLoadingState for an empty list; defaults to the provider's text.
     */
    protected open val emptyViewText: String
        get() = weiboModeProvider.getEmptyViewText()

    protected open fun initView() {
        // The order matters: initRecyclerView creates the adapter and layout manager that
        // initLoadMore uses for the footer and the load-more container.
        initRecyclerView()
        initLoadMore()
        initLoadingView()
        initPtrFrame()
    }

    protected open fun initPtrFrame() {
        val ptrFrame = getPtrLayout()
        if (ptrFrame == null) {
            logE("ptrFrameLayout为null")
            return
        }
        // Horizontal drags do not start a pull refresh; the last update time is keyed to this
        // fragment instance.
        ptrFrame.disableWhenHorizontalMove(true)
        ptrFrame.setLastUpdateTimeRelateObject(this)
        ptrFrame.setPtrHandler(object : PtrDefaultHandler() {
            override fun checkCanDoRefresh(
                ptrFrame: PtrFrameLayout?,
                content: View,
                header: View
            ): Boolean {
                // A pull is allowed only when the RecyclerView cannot scroll further up, that is,
                // when it is at the top.
                return PtrDefaultHandler.checkContentCanBePulledDown(
                    ptrFrame,
                    getRecyclerView(),
                    header
                )
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                onRefreshComplete()
            }
        })
    }

    /**
     * Returns null before onCreateView and after the view is gone, so callers must handle null.
     */
    fun getRecyclerView(): RecyclerView? {
        var recyclerView = recyclerView
        if (null == recyclerView) {
            recyclerView =
                view?.findViewById(IdRes2.recycle)
        }
        return recyclerView
    }

    /**
     * Walks up the parent fragments to the nearest RecycledPoolProvider and shares its view pool,
     * so nested feeds can reuse view holders. When no ancestor provides one, the RecyclerView
     * keeps its own pool.
     */
    protected open fun initRecyclerView() {
        //向上查找提供通用RecycledPool的父Fragment
        var ancestor = parentFragment
        while (ancestor != null
            && ancestor !is RecycledPoolProvider
        ) {
            ancestor = ancestor.parentFragment
        }
        val recyclerView =  getRecyclerView()
        if (recyclerView == null) {
            logE("recyclerView为null")
            return
        }
        val poolProvider = ancestor as? RecycledPoolProvider
        if (poolProvider != null) {
            logD("--【设置通用RecycledPool】从${poolProvider.javaClass.simpleName}处获取--")
            recyclerView.setRecycledViewPool(poolProvider.getCommonRecycledPool())
        }
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        //禁用item变更动画
        recyclerView.itemAnimator?.changeDuration = 0
        recyclerView.addItemDecoration(SpaceItemDecoration(dpToPxInt(15), dpToPxInt(15)))
        val adapter = initAdapter()
        adapter.bindToRecyclerView(recyclerView)
        // Stops load-more from triggering when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage()
        this.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Each attached item that implements FeedLifecycleListener is told of scroll state
                // changes, for example to react when scrolling stops.
                getScreenItemView(recyclerView) {
                    if (it is FeedLifecycleListener) {
                        it.onScrollStateChange(newState)
                    }
                }
            }
        })
    }

    /**
     * Override point for subclasses that need a different adapter; the result is bound in
     * initRecyclerView.
     */
    protected open fun initAdapter(): BaseFeedFragAdapter {
        return BaseFeedFragAdapter(this, this)
    }

    /**
     *  当前显示的item自定义处理
     */
    protected fun getScreenItemView(
        rv: RecyclerView?,
        dealBlock: (View) -> Unit
    ) {
        // Visits only the children the layout manager has attached, not every item in the data,
        // and skips null children.
        rv?.layoutManager?.let { layoutManager ->
            (0 until layoutManager.childCount).forEach {
                rv.getChildAt(it)?.let { child ->
                    dealBlock(child)
                }
            }
        }
    }

    protected fun getLoadMoreContainer(): LoadMoreRecyclerContainer? {
        var loadMoreContainer = loadMoreContainer
        if (null == loadMoreContainer) {
            loadMoreContainer =
                view?.findViewById(IdRes2.ptr_loadMore)
        }
        return loadMoreContainer

    }

    protected fun getPtrLayout(): PtrClassicFrameLayout? {
        var ptrFrameLayout = ptrLayout
        if (null == ptrFrameLayout) {
            ptrFrameLayout =
                view?.findViewById(IdRes2.ptr_frame)
        }
        return ptrFrameLayout
    }

    fun getAdapter(): BaseFeedFragAdapter? {
        return adapter
    }

    /**
     * Returns the held view when it is set; otherwise it looks the view up by id in the fragment's
     * view.
     */
    private fun <T : View> findViewOrNull(holder: T?, @IdRes id: Int): T? {
        return  holder ?: view?.findViewById(id)
    }

    protected open fun initLoadingView() {
        loadingView = findViewOrNull(loadingView, IdRes2.sticky_empty_view)
        val loadingView = loadingView
        if (loadingView == null) {
            logE("loadingView为null")
            return
        }
        // Retrying from the failed state shows the loading animation again and reloads with the
        // loading view visible.
        loadingView.setOnLoadingFailedListener {
            loadingView.loading()
            loadData(true)
        }
    }

    /***显示或隐藏加载中视图***/
    protected open fun showLoadingView(isShow: Boolean) {
        // Hiding sets the loading view to GONE only; the list container is made visible by
        // showRecyclerView.
        if (isShow) {
            loadingView?.run {
                visibility = View.VISIBLE
                loading(ResourceUtils.getStringById(R.string.tip_loading))
            }
        } else {
            loadingView?.visibility = View.GONE
        }
    }

    /***初始化加载更多***/
    private fun initLoadMore() {
        // The footer is added to the adapter, so initRecyclerView must already have set the
        // adapter; otherwise the footer is not attached.
        val footView = initFootView()
        this.footView = footView
        adapter?.addFooterView(footView)
        val loadMoreContainer = getLoadMoreContainer()
        if (loadMoreContainer != null) {
            // Scroll-triggered loads are ignored while a request is running, which keeps pages
            // from being skipped or requested twice.
            loadMoreContainer.setLoadMoreHandler {
                if (!isLoading) {
                    logD("--------【手动触发上拉加载】--------")
                    loadNextPage()
                }
            }
            loadMoreContainer.setLoadMoreUIHandler(this.footView)
            loadMoreContainer.setRecyclerLayoutManager(getRecyclerView()?.layoutManager)
        } else {
            logE("loadMoreLayout为null")
        }
    }

    protected open fun showRecyclerView() {
        // Switches from the loading or empty view back to the list container.
        loadingView?.visibility = View.GONE
        getLoadMoreContainer()?.visibility = View.VISIBLE
    }

    /***
     * 展示列表显示状态
     * 分空状态和失败状态
     */
    protected open fun showLoadingState(isShow: Boolean, isEmpty: Boolean, msg: String?) {
        // When isShow is false nothing changes. When it is true, the list is hidden and the
        // loading view shows either the empty text and icon or the failure message.
        if (isShow) {
            //空布局
            getLoadMoreContainer()?.visibility = View.GONE
            loadingView?.run {
                visibility = View.VISIBLE
                if (isEmpty) {
                    empty(emptyViewText, R.drawable.wb_feed_empty_icon)
                } else {
                    failed(msg)
                }
            }
        }
    }

    /***
     * 初始化加载更多尾部
     * **/
    protected open fun initFootView(): BaseFeedLoadMoreFooterView {
        // The footer starts hidden, and its retry button asks for the next page again.
        val footView = BaseFeedLoadMoreFooterView(
            context
        )
        footView.setErrorRetryCallBack {
            loadNextPage()
        }
        footView.setVisible(false)
        return footView
    }

    /***
     * 请求下一页数据
     * **/
    open fun loadNextPage() {
        // page is an offset advanced by pageSize; for example, page 0 with pageSize 20 becomes 20.
        // The load-more report goes out after the request is started.
        viewModel.page = viewModel.page +
                viewModel.pageSize
        //请求网络数据
        loadData(false)
        weiboModeProvider.reportLoadCount()
    }

    protected open fun clearData() {
        // Clears the adapter's backing list only; callers notify the adapter themselves.
        adapter?.data?.clear()
    }

    /**
     * Lets subclasses read and set the same guard that loadData and the render paths use.
     */
    protected fun isLoadingFlag(): Boolean {
        return isLoading
    }

    protected fun setLoadingFlag(loading: Boolean) {
        isLoading = loading
    }

    protected open fun initData() {
        val viewModel = viewModel
        // Stock info comes from the "stock_base_info" argument and may be null; trackRefreshTime
        // only writes when it is present.
        viewModel.stockInfo = arguments?.getParcelable<StockBaseInfo>("stock_base_info")

        // Observers are tied to viewLifecycleOwner, so they stop with the view and are attached
        // again by the next initData. This path attaches share users and then renders.
        viewModel.statusListLiveData.observe(viewLifecycleOwner) { list, statuses ->
            attachShareUsers(this, list, statuses)
        }

        viewModel.loadTimeLiveData.observe(viewLifecycleOwner) { request ->
            if (request.isSuccess) {
                handleStatusesResult(request.data as StockWeiboStatues?)
            } else {
                // A missing error code is passed as "0" so that handleLoadError always has a code.
                handleLoadError(request.errorCode ?: "0", request.errorMsg)
            }
        }

        viewModel.noviceLiveData.observe(viewLifecycleOwner) { _, statues ->
            handleStatuses(statues)
        }
        // Puts the refreshed bean into the first MissionStatus in the list, rebinds the list once
        // and stops; later MissionStatus items are not updated.
        viewModel.noviceRefreshLiveData.observe(viewLifecycleOwner) { bean ->
            val data = adapter?.data ?: return@observe
            for (status in data) {
                if (status is MissionStatus) {
                    status.bean = bean
                    adapter?.updateList(data)
                    return@observe
                }
            }
        }
    }

    open fun handleLoadError(errorCode: String?, msg: String?) {
        // The guard is cleared before the isLive check, so a later request is not blocked even
        // when the fragment is no longer live.
        isLoading = false
        if (!isLive()) {
            return
        }
        // The footer error appears only for later pages; a failed first page is handled by the
        // failure state below.
        if (viewModel.page > 0) {
            getLoadMoreContainer()?.loadMoreError(TextFormatUtils.parseIntOrZero(errorCode), msg)
        }
        // The toast is not shown for the three listed codes; all other codes, including "0", show
        // msg.
        if (!(errorCode == "10018" || errorCode == "10019" || errorCode == "10017")) {
            ToastUtil.showShortText(msg)
        }

        // The failure state replaces the list only when the list is empty; existing items stay
        // visible after a failed load.
        adapter?.let { adapter ->
            showLoadingState(adapter.data.isEmpty(), false, msg)
        }
    }

    protected open fun getStatisticsTag(): String? {
        return weiboModeProvider.getStatisticsTag()
    }

    /**
     * When a request is running and the list is still empty, only the flag is cleared and nothing
     * is requested. Otherwise page and cursor return to the start and loadData asks for the first
     * page; loadData skips it if a request is still running.
     */
    protected open fun resetRefresh() {
        if (isLoading) {
            adapter?.data?.run {
                if (isEmpty()) {
                    isLoading = false
                    return
                }
            }
        }
        viewModel.page = 0
        viewModel.cursor = ""
        // 请求网络数据
        loadData(false)
    }

    private fun handleStatuses(
        statuses: StockWeiboStatues?
    ) {
        // A response without data only clears the guard; nothing is rendered, so the list and the
        // loading state stay as they were.
        val data = statuses?.data ?: run {
            isLoading = false
            return
        }
        val dataList = data.statuses
        // An empty page goes straight to renderStatuses, which shows the empty state; a non-empty
        // page first looks up forum users.
        if (dataList.isNullOrEmpty()) {
            renderStatuses(statuses)
        } else {
            handleStatusesWithUsers(
                statuses,
                dataList
            )
        }
    }

    private fun handleStatusesWithUsers(
        statuses: StockWeiboStatues?,
        dataList: List<Status>
    ) {
        // With no forum user ids to query, the page is rendered without share users.
        val ids = joinForumUserIds(dataList)
        if (TextUtils.isEmpty(ids)) {
            renderStatuses(statuses)
        } else {
            viewModel.queryLevelInfo(ids, statuses)
        }
    }

    /**
     * Collects the forum user ids of posts and of their retweeted posts, each followed by a comma.
     * For example, a post "a" retweeting "b" plus a post "c" gives "a,b,c,". Empty ids are skipped
     * and duplicates are kept.
     */
    private fun joinForumUserIds(dataList: List<Status>): String {
        val builder = StringBuilder()
        for (status in dataList) {
            status.forumUserId?.let { id ->
                if (!TextUtils.isEmpty(id)) {
                    builder.append(id).append(",")
                }
            }
            status.retweetedStatus?.let { retweetedStatus ->
                retweetedStatus.forumUserId?.let { id ->
                    if (!TextUtils.isEmpty(id)) {
                        builder.append(id).append(",")
                    }
                }
            }
        }
        return builder.toString()
    }

    /**
     * Sets shareUser on every post and retweeted post whose forumUserId matches a returned user.
     * The page is rendered in every case, even when no users come back.
     */
    private fun attachShareUsers(
        fragment: BaseFeedFragment,
        shareUsers: List<ForumUser>?,
        statuses: StockWeiboStatues?
    ) {
        if (!shareUsers.isNullOrEmpty() && statuses != null) {
            statuses.data?.run {
                for (shareUser in shareUsers) {
                    for (status in this.statuses) {
                        if (shareUser.id == status.forumUserId) {
                            status.shareUser = shareUser
                        }
                        status.retweetedStatus?.run {
                            if (shareUser.id == forumUserId) {
                                status.retweetedStatus.shareUser = shareUser
                            }
                        }
                    }
                }
            }
        }
        fragment.renderStatuses(statuses)
    }

    /**
     * Renders one page of results and clears the guard. isClean is true when page is 0, meaning a
     * refresh that replaces the list rather than a load-more append.
     */
    private fun renderStatuses(statuses: StockWeiboStatues?) {
        isLoading = false
        if (!isLive()) {
            return
        }
        val adapter = adapter ?: return
        val isClean = viewModel.page == 0
        val hasData = statuses?.data?.statuses
        // An empty page with no novice task ends here. On the first page it clears the list, shows
        // the empty state and stores the current time; on any page it marks load-more as finished
        // with nothing more.
        if (hasData.isNullOrEmpty() && !viewModel.hasNoviceTask()) {
            if (isClean) {
                adapter.updateList(null)
                StatisticsReporter.refreshDates()
                showLoadingState(true, true, "")
                System.currentTimeMillis().toString().run {
                    trackRefreshTime(this)
                }
            }
            getLoadMoreContainer()?.loadMoreFinish(false, false)
            return
        }
        // Invalid posts are filtered out before they reach the adapter.
        val dataList: MutableList<Status> = statuses?.data?.statuses?.let {
            filterStatuses(it)
        } ?: ArrayList()
        if (isClean) {
            logD("--下拉刷新-------offset:${viewModel.page}  count:${dataList.size}")
            clearData()
            // The response timestamp is stored on refresh only; a missing timestamp is stored as
            // the text "null".
            trackRefreshTime(statuses?.data?.timestamp.toString())
            StatisticsReporter.refreshDates()
        } else {
            logD("--上拉加载更多----offset:${viewModel.page}  count:${dataList.size}")
        }
        // A missing next cursor is stored as "", which counts as the last page below.
        viewModel.cursor = statuses?.data?.nextCursor ?: ""
        val list = adapter.data
        // Item count taken before the append, so notifyItemsChanged can work out the inserted
        // range.
        val start = adapter.itemCount
        //新增数据
        addDataAfterRefreshOrLoadMore(isClean, dataList, list)
        if (list.isNotEmpty()) {
            //tips:刷新数据
            notifyItemsChanged(isClean, start)
            logD("--设置数据-----dataList.size:${list.size}----")
            StatisticsReporter.refreshDates()
            showRecyclerView()
            // Like states are requested for the whole list, and when they arrive the visible rows
            // are redrawn.
            viewModel.requestAttitudeStatus(list) {
                refreshAttitudeVisible()
            }
        } else {
            logD("--请求数据为空-----")
            showLoadingState(true, true, "")
        }
        // There are more pages unless the cursor is "0" or empty; for example, "abc" keeps
        // load-more on, while "0" ends it.
        getLoadMoreContainer()?.loadMoreFinish(false, viewModel.cursor != "0" && viewModel.cursor != "")
        onHasMoreChanged(viewModel.cursor != "0" && viewModel.cursor != "")
    }

    /**
     *  刷新可见条目的点赞状态
     */
    private fun refreshAttitudeVisible() {
        // Redraws only the rows on screen with the like payload, from the first visible position
        // to that position plus childCount.
        if (!isLive()) {
            return
        }
        logD("--刷新点赞状态--")
        val manager = getRecyclerView()?.layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val last = manager.childCount + first
        for (position in first..last) {
            adapter?.notifyItemChanged(position, "pay_loads_attitude_refresh")
        }
    }


    /**
     *  刷新列表
     */
    private fun notifyItemsChanged(isClean: Boolean, start: Int) {
        // On refresh the whole list is rebound. On load-more only the new rows are inserted. For
        // example, if itemCount counts 10 posts plus 1 footer and 5 posts are added, the range
        // starts at 11 - 1 = 10 and is 16 - 11 = 5 rows long.
        val adapter = adapter ?: return
        if (isClean) {
           adapter.refreshAll()
        } else {
            adapter.notifyItemRangeInserted(start - adapter.footerLayoutCount, adapter.itemCount - start)
        }
    }

    /**
     *  列表有新增数据时回调
     */
    protected open fun onDataSizeChanged(size: Int) {
    }

    /**
     *  刷新、加载更多时新增数据
     */
    protected open fun addDataAfterRefreshOrLoadMore(
        isRefreshOperation: Boolean,
        newList: MutableList<Status>,
        originList: MutableList<Status>
    ) {
        // A novice task card may be inserted into the new page before it is appended; subclasses
        // can override this step, and onDataSizeChanged gets the new total.
        insertMissionStatus(newList, originList)
        originList.addAll(newList)
        onDataSizeChanged(originList.size)
    }

    private fun trackRefreshTime(time: String) {
        // Writes only when stock info exists; the key is the shared unread-time key plus the stock
        // code.
        viewModel.stockInfo?.run {
            PreferenceStore.getByName("ACP_UserTrack")
                .putString2(
                    WeiboConfig.timeFeedFirstGetUnreadKey + stockCode, time
                )
        }
    }

    /**
     * Synchronized on the fragment, so the cache path and the network path do not run this at the
     * same time. Without the status cache every result goes straight to handleStatuses. With it, a
     * first page with a login token goes through queryNoviceInfo first, and the noviceLiveData
     * observer then hands its statuses to handleStatuses.
     */
    @Synchronized
    open fun handleStatusesResult(
        statuses: StockWeiboStatues?
    ) {
        val selectedClean = viewModel.page == 0
        if (!isStatusCacheEnabled()) {
            handleStatuses(statuses)
            return
        }
        if (selectedClean
            && !LoginStateUtil.isTokenEmpty()
        ) {
            viewModel.queryNoviceInfo(
                true,
                statuses
            )
        } else {
            handleStatuses(statuses)
        }
    }

    /**
     * Off in the base class; subclasses turn it on to use the novice-task flow.
     */
    open fun isStatusCacheEnabled(): Boolean {
        return false
    }

    /**
     *  判断最后一页
     */
    open fun onHasMoreChanged(hasMore: Boolean) {}

    /**
     * Adds one novice task card only when the view model has a novice task. A new page of 6 or
     * more posts gets it at index 5; for example, 8 posts become 9 with the card sixth. A shorter
     * page gets it at the end, unless the existing list already ends with a task card.
     */
    private fun insertMissionStatus(
        dataList: MutableList<Status>,
        list: List<Status>
    ) {
        val viewModel = viewModel
        if (viewModel.hasNoviceTask()) {
            val task = MissionStatus()
            task.bean = viewModel.noviceLiveData
                .value?.t1
            //新数据不少于6条时插入到第6位
            if (dataList.size >= 6) {
                dataList.add(5, task)
            } else if (list.isEmpty()) {
                dataList.add(task)
            } else {
                val lastStatus = list[list.size - 1]
                // 现有数据末尾不是新手任务数据
                if (lastStatus !is MissionStatus) {
                    dataList.add(task)
                }
            }
        }
    }

    private fun dispatchLifecycleEvent(event: Lifecycle.Event) {
        // Does nothing before the adapter exists, that is, before initRecyclerView has run.
        if (adapter == null) {
            return
        }
        val recyclerView = getRecyclerView() ?: return
        getScreenItemView(recyclerView) {
            dispatchLifecycleToView(event, it)
        }
    }


    private fun dispatchLifecycleToView(event: Lifecycle.Event, v: View) {
        // Only item views that implement FeedLifecycleListener receive resume, pause and destroy;
        // other rows are skipped.
        if (v !is FeedLifecycleListener) {
            return
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            v.onResume()
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            v.onPause()
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            v.onDestroy()
        }
    }

    /**
     * Null entries are dropped. StatusMarker items are kept without further checks, and posts
     * without a statisticsId are dropped. A post whose id equals topId is kept only at input index
     * 0. For example, with topId "x", [x, y, x] becomes [x, y]. Null entries still count toward
     * the index.
     */
    private fun filterStatuses(statuses: List<Status?>): MutableList<Status> {
        val dataList: MutableList<Status> = ArrayList()
        for (i in statuses.indices) {
            val status = statuses[i]
            if (status == null) {
                continue
            }
            if (status is StatusMarker) {
                dataList.add(status)
                continue
            }
            if (status.statisticsId.isNullOrEmpty()) {
                //逻辑异常数据过滤掉
                continue
            }
            //置顶信息只保留在首位
            val isTop = viewModel.topId ==
                    status.statisticsId
            val isFirstTop = isTop && i == 0
            if (isTop && !isFirstTop) {
                continue
            }
            dataList.add(status)
        }
        return dataList
    }

    protected open fun loadCache() {
        // Cached statuses are posted through HandlerUtil and then take the same path as a network
        // result, so paging and the novice-task rules apply to them too.
        weiboModeProvider.getCacheData { statues ->
            HandlerUtil.post {
                logD("--读取缓存--")
                handleStatusesResult(statues)
            }
        }
    }

    open fun setStockWeiboStatues(stockWeiboStatues: StockWeiboStatues) {
        // Stores the statuses in the view model; this setter does not render them.
        viewModel.statues = stockWeiboStatues
    }

    protected open fun setTopId(id: String) {
        // Sets the id that filterStatuses keeps only at the top of a page.
        viewModel.topId = id
    }

    protected fun setTopicBean(topicBean: TopicBean) {
        viewModel.topic = topicBean
    }

    /**
     * Only UserPagerGIO events are reported; every other GIOEvent is ignored.
     */
    override fun gio(gioBean: GIOEvent) {
        if (gioBean is UserPagerGIO) {
            reportUserGio(gioBean.status)
        }
    }

    /**
     * Reports a personal homepage view with the user type worked out from the post's author.
     */
    private fun reportUserGio(status: Status) {
        CommunitySensorManager.instance
            .reportPersonalHomepageView(
                CommunitySensorHelper.instance.getUserType(
                    status.user
                )
            )
    }

    companion object
}
