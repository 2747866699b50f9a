/*
 * Shows a paged feed list for the "关注" tab. loadData sends the page size, the cursor and the last
 * known newest time to FocusFeedViewModel. The result comes back through LiveData that is observed
 * once the view exists. A successful page is passed to the base class, which may show a new-item
 * toast and stores the response timestamp for the next request. Pull-to-refresh scrolls back to
 * the top, and the adapter gives only the first item a top offset below the title.
 */
package com.draledor.stock.weibo.information.focus

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.dordevo.community.R
import com.dordevo.feed.base.BaseFeedFragAdapter
import com.dordevo.feed.base.BaseFeedFragment
import com.dordevo.feed.base.WeiboMode
import com.dordevo.feed.view.CommonFeedView
import com.dordevo.platformcomm.base.FeedDetailGIO
import com.dordevo.platformcomm.base.GIOEvent
import com.dordevo.platformcomm.base.StockDetailGIO
import com.dordevo.platformcomm.base.VideoGIO
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.Request
import com.dordevo.platformcomm.platform.bean.Status
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.draledor.common.tools.TextFormatUtils
import com.draledor.stock.weibo.information.focus.model.FocusFeedViewModel
import app.binding5.LoadMoreListBinding
import emoji.CustomToast
import `in`.srain.cube.views.ptr.PtrRefresh

/**
 * 资讯 → "关注"下的感兴趣动态列表页面
 */
class FocusInterestedFeedFragment : BaseFeedFragment(), PtrRefresh, OnReloadListener {

    /**
     * Set in onCreateView and null before it; the adapter treats a missing title as height 0.
     */
    private var binding: LoadMoreListBinding? = null
    private val feedViewModel: FocusFeedViewModel by viewModels()

    override fun isStatusCacheEnabled(): Boolean = true

    override fun getWeiboMode(): WeiboMode = WeiboMode.MODE_SIFT_HEATED_DISCUSSION_STATUS

    override fun loadData(isShow: Boolean) {
        // The flag is set before the query starts, so repeat calls are ignored while a request is
        // running.
        if (isLoadingFlag()) return
        setLoadingFlag(true)
        showLoadingView(isShow)
        val limit = getBaseFeedViewModel().pageSize
        val cursor = getBaseFeedViewModel().cursor
        // Holds the timestamp of the previous successful response (see handleStockStatuses);
        // before any response it keeps the view model's initial value.
        val newestTime = feedViewModel.newestTime
        feedViewModel.queryInterestedFeedList(limit, cursor, newestTime)
    }

    override fun onReload() {
        // Only scrolls to the top; it does not request data itself.
        getRecyclerView()?.scrollToPosition(0)
    }

    override fun gio(gioBean: GIOEvent) {
        // The base handling runs first, then the tab-specific reports; other event types get only
        // the base handling.
        super.gio(gioBean)
        when (gioBean) {
            is StockDetailGIO -> {
                CommunitySensorManager.reportCommunityStockClick(gioBean.status.statisticsId, "关注")
            }
            is VideoGIO -> {
                CommunitySensorManager.reportCommunityVideoClick("关注")
            }
            is FeedDetailGIO -> {
                CommunitySensorManager.reClickGIO(gioBean.status, "关注")
                CommunitySensorManager.longArticleAiClickGIO(gioBean.status, "关注流")
            }
            else -> {}
        }
    }

    override fun initAdapter(): BaseFeedFragAdapter {
        return object : BaseFeedFragAdapter(this, this) {
            override fun onBindViewHolderForChild(feedItemView: CommonFeedView, position: Int, status: Status) {
                super.onBindViewHolderForChild(feedItemView, position, status)
                val layoutParams = feedItemView.layoutParams
                val marginLayoutParams = if (layoutParams is ViewGroup.MarginLayoutParams) layoutParams else null
                if (marginLayoutParams != null) {
                    if (position == 0) {
                        // 首条动态的顶部间距取标题高度的 2/3
                        val titleHeight = binding?.titleText?.height ?: 0
                        // Integer division: a height of 90 gives 90 - 30 = 60, and 100 gives 100 -
                        // 33 = 67.
                        val offset = titleHeight - (titleHeight / 3)
                        if (marginLayoutParams.topMargin != offset) {
                            marginLayoutParams.topMargin = offset
                        }
                    } else if (marginLayoutParams.topMargin != 0) {
                        // Views are recycled, so a view that was once item 0 must have its offset
                        // cleared when it shows any other position.
                        marginLayoutParams.topMargin = 0
                    }
                }
            }
        }
    }

    private fun observeFeedList() {
        // Bound to the view lifecycle, so it is registered from onViewCreated.
        feedViewModel.queryInterestedFeedListLiveData.observe(viewLifecycleOwner) { request: Request<StockWeiboStatues> ->
            if (request.isSuccess) {
                handleStatusesResult(request.data as StockWeiboStatues)
                handleStockStatuses(request.data as StockWeiboStatues)
            } else {
                // On failure, newestTime stays as it was.
                handleLoadError(request.errorCode, request.errorMsg)
            }
        }
    }

    private fun handleStockStatuses(data: StockWeiboStatues?) {
        data ?: return
        // A null count becomes 0, so no toast is shown.
        var newCount = data.data?.refreshCount ?: 0
        if (newCount > 0) {
            // 150 is shown as "99+" and 5 is formatted by TextFormatUtils.
            val displayText = if (newCount > 99) "99+" else TextFormatUtils.valueOf(newCount)
            CustomToast.makeText(activity, getString(R.string.toast_new_messages, displayText), 3000).show()
        }
        // The next loadData sends this timestamp as newestTime.
        feedViewModel.newestTime = data.data.timestamp
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_focus_interested_feed, container, false)
        binding = LoadMoreListBinding.bind(view)
        return view
    }

    override fun onPtrRefresh() {
        onReload()
        // Runs after the scroll to the top.
        resetRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeFeedList()
    }
}
