/*
 * Shows a two-tab live page with details info and chat, choosing the start tab from the live
 * status and jumping to chat when a PostParams EventBus event arrives. After the view is created,
 * delayed checks add an attention panel at 10 seconds and a share panel at 60 seconds, each only
 * if the page is still live. onDestroyView removes both checks and the subscription.
 */
package com.dordevo.live

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.dordevo.live.repo.LiveRepo
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.PostParams
import com.draledor.fragment.TabBaseFragment
import com.draledor.stock.weibo.api.bean.ForumUser
import handler.HandlerUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DetailsTabFragment : TabBaseFragment() {

    private var repo: LiveRepo? = null

    private val viewModel by viewModels<LiveDiscussViewModel>()
    private var attentionCheck: Runnable? = null
    private var shareCheck: Runnable? = null

    private fun showAttentionFragment() {
        // Skips when there is no host or when host.isOneself or host.memberFollowedBy is true;
        // otherwise it adds a tagged LiveAttentionFragment.
        val details = repo!!.details
        val host: ForumUser? = details.host
        if (host == null || host.isOneself || host.memberFollowedBy) {
            return
        }
        // commitAllowingStateLoss lets this delayed callback commit even after state was saved,
        // though the added panel may then be lost on restore.
        childFragmentManager.beginTransaction()
            .add(
                R.id.attention_fl,
                LiveAttentionFragment(),
                "LiveAttentionFragment"
            ).commitAllowingStateLoss()

    }
    private fun showShareFragment() {
        val details = repo!!.details
        val host: ForumUser? = details.host
        // This is the opposite memberFollowedBy condition from the attention panel, and isOneself
        // is not checked here.
        if (host == null || !host.memberFollowedBy) {
            return
        }
        childFragmentManager.beginTransaction()
            .add(
                R.id.share_fl,
                LiveShareFragment(),
            ).commitAllowingStateLoss()
    }

    private fun initView() {
        repo = LiveRepo.getOrCreateInstance()
        // The Runnables are kept in fields so that onDestroyView can pass these same instances to
        // removeCallbacks.
        attentionCheck = Runnable {
            // isLive is read when the callback fires, not when it is posted.
            if (isLive) {
                showAttentionFragment()
            }
        }
        HandlerUtil.postDelayed(attentionCheck, 10_000)
        shareCheck = Runnable {
            if (isLive) {
                showShareFragment()
            }
        }
        HandlerUtil.postDelayed(shareCheck, 60_000)
    }


    override fun getContentLayoutRes(): Int {
        return R.layout.sc_fragment_live_detail_tab
    }

    override fun useFixedLayout(): Boolean {
        return true
    }

    override fun getFragmentName(position: Int): Class<out Fragment> {
        return when (position) {
            0 -> DetailsInfoFragment::class.java
            1 -> DetailsDiscussWrapFrag::class.java
            else -> DetailsInfoFragment::class.java
        }
    }

    override fun getTabTitles(): Array<String> {
        val tabs: Array<String> = Array(2) { "" }
        tabs[0] = getString(R.string.wb_live_details)
        tabs[1] = getString(R.string.sc_live_chat)
        return tabs
    }

    override fun initContentView(layout: View) {
        super.initContentView(layout)
        if (null == LiveRepo.getOrCreateInstance()) {
            return
        }
        val liveDetails: LiveDetails = LiveRepo.getOrCreateInstance()!!.details
        // Status 1 opens the info tab at index 0, and any other status opens the chat tab at index
        // 1.
        if (liveDetails.status == 1) {
            selectTab5(0)
        } else {
            selectTab5(1)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The fragment is registered here and unregistered in onDestroyView, so events arrive only
        // while the view exists.
        EventBus.getDefault().register(this)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        HandlerUtil.getHandler().removeCallbacks(attentionCheck ?: return)
        HandlerUtil.getHandler().removeCallbacks(shareCheck ?: return)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun postSuccess(busRefreshStatus: PostParams?) {
        // Switches to chat only for a non-null event with state 3, and only when chat is not
        // already the current page.
        if (busRefreshStatus != null && busRefreshStatus.state == 3 && this.viewPager.currentItem != 1) {
            selectTab5(1)
        }
    }
}
