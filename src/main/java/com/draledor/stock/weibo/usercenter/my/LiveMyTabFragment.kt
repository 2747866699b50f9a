/*
 * Feed fragment listing a user's live-column posts. initView reads the viewed user and sets
 * isMyself, which selects the WeiboMode. loadData fetches one page at the current cursor, and
 * isRequesting blocks overlapping calls. After the fragment is first visible, it observes the
 * activity-scoped UserPagerViewModel. Its unified flag either shows the loading state or resets
 * refresh. showLoadingState picks a block, empty or failure message from that view model's state.
 */
package com.draledor.stock.weibo.usercenter.my

import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.dordevo.community.R
import com.dordevo.feed.base.WeiboMode
import com.dordevo.platformcomm.platform.bean.StockWeiboStatues
import com.draledor.stock.config.AppSession
import com.draledor.stock.weibo.api.bean.ForumUser
import com.draledor.stock.weibo.information.discuss.DiscussWeiboFragment
import forum.ForumApi
import net.valnelor.JsonResponseCallback

class LiveMyTabFragment : DiscussWeiboFragment() {
    private var userPagerViewModel: UserPagerViewModel? = null
    private var viewedUser: ForumUser? = null
    /**
     * This stays false until initView runs. Before that, getWeiboMode returns the other-user mode.
     */
    private var isMyself = false
    /**
     * The flag is cleared in both callbacks. If neither callback ever fires, it stays true and
     * every later loadData is skipped.
     */
    private var isRequesting = false

    override fun getWeiboMode(): WeiboMode {
        return if (isMyself) {
            WeiboMode.MODE_FEED_MY_LIVE_COLUMN
        } else {
            WeiboMode.MODE_FEED_OTHER_USER_LIVE_COLUMN
        }
    }

    override fun onFirstVisible() {
        super.onFirstVisible()
        observeUnifiedState()
    }

    private fun observeUnifiedState() {
        // The view model is scoped to the activity, so this fragment shares its state with
        // anything else in the same activity.
        userPagerViewModel = ViewModelProvider(activity).get(
            UserPagerViewModel::class.java
        )
        userPagerViewModel?.let {
            // No observer is added when unified is null. The observer follows the activity's
            // lifecycle, not the fragment's view.
            it.unified?.observe(activity, Observer { show ->
                if (show) {
                    showLoadingState(true, false, "")
                } else {
                    resetRefresh()
                }
            })
        }

    }

    override fun loadData(isShow: Boolean) {
        if (isRequesting) {
            return
        }
        isRequesting = true
        // A null viewedUser sends a null user id. The page size and cursor come from the base feed
        // view model.
        ForumApi.loadOtherUserTimelineByType(
            getBaseFeedViewModel().pageSize,
            0,
            getBaseFeedViewModel().cursor,
            viewedUser?.id,
            object : JsonResponseCallback<StockWeiboStatues>() {
                override fun logError(errorCode: String, msg: String, e: Exception?) {
                    handleLoadError(errorCode, msg)
                    isRequesting = false
                }

                override fun onResult(item: StockWeiboStatues) {
                    handleStatusesResult(item)
                    isRequesting = false
                }

            })

    }


    override fun showLoadingState(isShow: Boolean, isEmpty: Boolean, msg: String?) {
        // The loading image is made visible on every call, including calls with isShow false.
        noDataView?.findViewById<View>(R.id.loading_iv)?.visibility = View.VISIBLE
        if (!isShow) {
            return
        }
        // Being limited by the viewed user (isLimiting) takes precedence over isLimited. Only when
        // neither holds does isEmpty choose between the no-live text and the load-failed text.
        if (userPagerViewModel?.isLimiting() == true) {
            super.showLoadingState(false, false, R.string.me_pullBlack_no_status_other)
        } else if (userPagerViewModel?.isLimited() == true) {
            super.showLoadingState(false, false, R.string.me_pullBlack_no_status)
        } else {
            super.showLoadingState(
                false, false,
                if (isEmpty) R.string.current_has_no_live else R.string.tip_load_failed
            )
        }
    }


    override fun initView() {
        super.initView()
        viewedUser = arguments?.getSerializable("ARG_DATA_USER") as ForumUser?
        val user = AppSession.forumUser
        // This is false when nobody is logged in or when no viewed user was passed in the
        // arguments.
        isMyself = user != null && viewedUser?.id == user.id
    }
}
