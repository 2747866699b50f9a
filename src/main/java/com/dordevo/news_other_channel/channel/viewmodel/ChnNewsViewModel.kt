/*
 * Keeps one news channel's paged content list and the live percent changes of stock codes shown
 * beside it. Reading `contents` for the first time fires the first-page request, and
 * `reloadContents` later re-requests either the first page or the page after the last loaded item.
 * Each response replaces the whole list value and resets `requestError`. Quote data flows the
 * other way: `fetchSnapshots` remembers and subscribes codes, each `onSnapshot` stores a percent
 * change and announces its code through `snapshotsUpdate`, and `refreshSnapshots` or
 * `unregisterSnapshot` renew or drop that subscription.
 */
package com.dordevo.news_other_channel.channel.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.geom.MetricsBean
import app.snapshot.SnapshotListener
import app.snapshot.SnapshotProvider
import callback.ResultObserver
import com.dordevo.core.model.StockCode
import com.dordevo.news_other_channel.bean.NewsContents
import com.dordevo.news_other_channel.bean.NewsVisitedContents
import com.dordevo.news_other_channel.net.ChannelAPI
import com.dordevo.widget.postMain

/**
 * 栏目数据
 */
class ChnNewsViewModel(private val chnId: Int) : ViewModel(), SnapshotListener<MetricsBean> {

    private var tabId: Int = chnId
    private var isFirstPage = true
    /**
     * The first page is requested while this lazy value is being built, so `setTabId` and
     * `setPageSize` only affect that request if they are called before `contents` is first read.
     */
    private val contentsLiveData: MutableLiveData<NewsContents> by lazy {
        MutableLiveData<NewsContents>().apply {
            loadContents(0L)
        }
    }

    /**
     * request error msg, empty when the last request succeeded.
     */
    var requestError = MutableLiveData<String>()

    /**
     * Cursor sent as `sinceId` by the latest request; 0 means the first page.
     */
    private var lastContentId = 0L
    private var pageSize = 20

    /**
     * codes last subscribed for snapshots.
     */
    private var snapshotCodes: List<StockCode>? = null
    /**
     * Filled only by `onSnapshot`, so `getPercentChange` returns null for a code with no snapshot
     * yet; a later snapshot for the same code overwrites the earlier value.
     */
    private val percentChanges: MutableMap<StockCode, Double> = mutableMapOf()

    /**
     * publish the [StockCode] when [onSnapshot].
     */
    val snapshotsUpdate = MutableLiveData<StockCode>()

    val contents: LiveData<NewsContents> get() = contentsLiveData

    /**
     * get the percent change received from snapshots.
     */
    fun getPercentChange(code: StockCode) = percentChanges[code]

    private fun loadContents(sinceId: Long) {

        // `tabId` and `pageSize` are read at call time, and the API version part is always 1.
        ChannelAPI.channelNewsApi().getNewsContents(
            tabId, sinceId, pageSize, 1
        ).subscribeOnMainThread(object : ResultObserver<NewsContents>() {
            override fun onResult(data: NewsContents) {
                // Only a request made with `sinceId` 0 counts as the first page.
                setFirstPage(sinceId == 0L)
                contentsLiveData.value = data
                requestError.value = ""
            }

            override fun onFailed(code: String?, msg: String?) {
                // On failure the list becomes null rather than keeping the old page, so observers
                // must handle null; a null message is stored as an empty string.
                contentsLiveData.value = null
                requestError.value = msg ?: ""
            }
        })
    }

    /**
     * whether news has read.
     */
    fun isVisited(contentId: String?): Boolean {
        return NewsVisitedContents.isVisited(contentId)
    }

    /**
     * record news read.
     */
    fun markVisited(contentId: String?) {
        NewsVisitedContents.markVisited(contentId)
    }

    /**
     * cancel snapshot subscription.
     */
    fun unregisterSnapshot() {
        SnapshotProvider.getInstance().unsubscribeAll(this)
    }

    /**
     * subscribe snapshot again for the last codes.
     */
    fun refreshSnapshots() {
        // Does nothing until `fetchSnapshots` has been called at least once.
        snapshotCodes?.run {
            fetchSnapshots(this)
        }
    }

    /**
     * get news data set. if
     * @param isLoadMore true, means get more data.     */
    fun reloadContents(isLoadMore: Boolean) {
        // For load-more, the id of the last shown item becomes the cursor; if that id is 57 the
        // request uses `sinceId` 57, and if the list is null or empty the previous cursor is
        // reused.
        val sinceId = if (isLoadMore) {
            contentsLiveData.value?.contents?.lastOrNull()?.id?.let {
                lastContentId = it
            }
            lastContentId
        } else {
            0L
        }
        loadContents(sinceId)
        // A non-load-more reload resets the cursor to 0.
        lastContentId = sinceId
    }

    /**
     * subscribe snapshot for the given codes.
     */
    fun fetchSnapshots(codes: List<StockCode>) {
        snapshotCodes = codes
        // The subscribed codes are saved first so that `refreshSnapshots` can repeat this exact
        // call.
        SnapshotProvider.getInstance().subscribeQuotesAsync(this, false, codes)
    }

    override fun onSnapshot(data: MetricsBean) {
        // Map lookups only succeed if callers build their `StockCode` from the same two fields
        // used here.
        val key = StockCode(data.getLabel(), data.getCount())
        percentChanges[key] = data.getEndY()
        // The map is written immediately, but the LiveData write goes through `postMain`, so
        // observers may read the new value slightly after the map changes.
        postMain {
            snapshotsUpdate.value = key
        }
    }

    /**
     * Also called by each successful load, so a manual value lasts only until the next response
     * arrives.
     */
    fun setFirstPage(isFirstPage: Boolean) {
        this.isFirstPage = isFirstPage
    }

    fun isFirstPage(): Boolean {
        return isFirstPage
    }

    fun setTabId(tabId: Int) {
        this.tabId = tabId
    }

    fun setPageSize(pageSize: Int) {
        this.pageSize = pageSize
    }
}
