/*
 * Fragment that shows a paged feed of followed posts on top of a shared base feed fragment.
 * loadData reads the page size and cursor from the base view model and asks FocusFeedViewModel for
 * a page. Results come back through LiveData observed from onViewCreated and go to the base
 * success or error handler. A bottom button opens a posting dialog whose callbacks only report
 * analytics events, and pull-to-refresh scrolls to the top before calling resetRefresh.
 */
package com.draledor.stock.weibo.information.focus

import account.GuideTipManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.viewModels
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.common.utils.onMultiClickWithDefaults
import com.dordevo.community.R
import com.dordevo.feed.base.BaseFeedFragAdapter
import com.dordevo.feed.base.BaseFeedFragment
import com.dordevo.feed.base.WeiboMode
import com.dordevo.platformcomm.base.GIOEvent
import com.dordevo.platformcomm.base.StockDetailGIO
import com.dordevo.platformcomm.base.VideoGIO
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.gio.NewsSensorManager
import com.dordevo.platformcomm.platform.Request
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.draledor.stock.ui.information.dialog.PlatformPostDialog
import com.draledor.stock.weibo.information.focus.adapter.FocusFeedAdapter
import com.draledor.stock.weibo.information.focus.model.FocusFeedViewModel
import app.binding5.PostListBinding
import `in`.srain.cube.views.ptr.PtrRefresh
import java.util.Objects

@Instrumented
class FocusFeedFragment : BaseFeedFragment(), PtrRefresh, OnReloadListener {
    private var _binding: PostListBinding? = null
    private val focusFeedViewModel by viewModels<FocusFeedViewModel>()
    private var recommendPostView: ImageView? = null
    override fun isStatusCacheEnabled() = true

    /**
     * 绑定推荐发帖按钮
     */
    private fun bindRecommendPostButton() {
        recommendPostView?.onMultiClickWithDefaults {
            onRecommendPostClick()
        }
    }

    /**
     * 底部推荐发帖按钮点击事件
     */
    private fun onRecommendPostClick() {
        GuideTipManager.showIdeaGuide(context)
        // Each click builds a new dialog shown through childFragmentManager, but all of them share
        // the one postDialogListener instance.
        val postDialog = PlatformPostDialog("社区热门页")
        postDialog.setOnClickEventListener(postDialogListener)
        postDialog.show(childFragmentManager, "FocusFeedFragment")
        NewsSensorManager.communityFollowClick(
            "底部发帖按钮",
            "发帖按钮",
            "发帖按钮"
        )
    }

    private fun observeFocusFeedList() {
        // Observing with viewLifecycleOwner ties delivery to the view's lifecycle, so this must
        // run after the view exists, which is why it is called from onViewCreated.
        focusFeedViewModel.queryFocusFeedListLiveData.observe(viewLifecycleOwner) {
            handleFocusFeedResult(it)
        }
    }

    private fun handleFocusFeedResult(request: Request<StockWeiboStatues>) {
        // A successful request hands its data to the base statuses handler; otherwise the error
        // code and message go to the base error handler.
        if (request.isSuccess) {
            handleStatusesResult(request.data)
        } else {
            handleLoadError(request.errorCode, request.errorMsg)
        }
    }

    override fun loadData(isShow: Boolean) {
        // The flag is set before the query starts, so a second call made while a page is pending
        // returns without sending another request.
        if (isLoadingFlag()) {
            return
        }
        setLoadingFlag(true)
        showLoadingView(isShow)
        // Paging state (page size and cursor) is owned by the base view model, not by
        // FocusFeedViewModel.
        val pageSize = getBaseFeedViewModel().pageSize
        val cursor = getBaseFeedViewModel().cursor
        focusFeedViewModel.queryFocusFeedList(pageSize, cursor)
    }

    override fun getWeiboMode() = WeiboMode.MODE_SIFT_HEATED_DISCUSSION_STATUS

    override fun initAdapter(): BaseFeedFragAdapter {
        return FocusFeedAdapter(this, this)
    }

    /**
     * This only moves the list back to its first item; it issues no query itself.
     */
    override fun onReload() {
        getRecyclerView()?.scrollToPosition(0)
    }

    override fun gio(gioBean: GIOEvent) {
        super.gio(gioBean)
        // Stock-detail events add a stock click report with the status's statisticsId, and video
        // events add a video click report, both labelled with the follow tab; other events only
        // reach super.
        if (gioBean is StockDetailGIO) {
            CommunitySensorManager.reportCommunityStockClick(gioBean.status.statisticsId, "关注")
        } else if (gioBean is VideoGIO) {
            CommunitySensorManager.reportCommunityVideoClick("关注")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = if (!Objects.nonNull(inflater)) {
            inflater.inflate(R.layout.fragment_focus_feed, container, false)
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.fragment_focus_feed, container, false)
        }
        _binding = PostListBinding.bind(rootView)
        // If the layout has no such id this stays null, and the safe call in
        // bindRecommendPostButton then binds nothing.
        recommendPostView = rootView.findViewById(R.id.recommend_post)
        return rootView
    }

    override fun onPtrRefresh() {
        onReload()
        resetRefresh()
    }

    private val postDialogListener = PostDialogListener()

    /**
     * Each dialog action reports postsAmount with its own action label and the same placement
     * label.
     */
    class PostDialogListener : PlatformPostDialog.PostActionListener {
        override fun onComputerPost() {
            CommunitySensorManager.postsAmount("电脑写", "关注底部位")
        }

        override fun onClose() {
            CommunitySensorManager.postsAmount("取消", "关注底部位")
        }

        override fun onLongTextPost() {
            CommunitySensorManager.postsAmount("长文", "关注底部位")
        }

        override fun onDraft() {
            CommunitySensorManager.postsAmount("草稿箱", "关注底部位")
        }

        override fun onPost() {
            CommunitySensorManager.postsAmount("发帖", "关注底部位")
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both calls come after super and rely on onCreateView having already set the binding and
        // recommendPostView.
        observeFocusFeedList()
        bindRecommendPostButton()
    }

}
