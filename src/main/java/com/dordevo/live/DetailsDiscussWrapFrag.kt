/*
 * Builds the live-room discussion screen around a DetailsDiscussFragment child: a new-message
 * banner that scrolls that list, a footer of comment, function, like, ask and vote buttons,
 * quick-comment template chips, an ad banner, a looping auto-like animation and child fragments
 * for votes and reservations. All state comes from the shared LiveRepo, which onViewCreated
 * fetches before initView, since nearly every later step reads repo.details or repo LiveData.
 * LiveData observers bound to viewLifecycleOwner turn repo changes into vote, reserve, icon, count
 * and template updates. The discussion ViewModel is scoped to the parent fragment, so this
 * fragment must be hosted inside another fragment.
 */
package com.dordevo.live

import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import app.api3.ApiProvider
import app.ui.click.SingleClickListener
import base.presenter.Presenter
import com.airbnb.lottie.LottieAnimationView
import com.welvilio.sdk.agent.engine.external.BitmapFactoryInstrumentation
import com.draledor.common.tools.CollectionUtils2
import com.dordevo.hs_ads.helper.AdsSensorManager
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.bean.VoteInfoBean
import com.dordevo.live.dialog.LiveAdImgDialog
import com.dordevo.live.dialog.LiveAdTextDialog
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.live.repo.LiveRepo
import com.dordevo.live.widget.BitmapListProvider
import com.dordevo.live.widget.DivergeView
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.CommentTemplate
import com.dordevo.platformcomm.platform.bean.CommentTemplates
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.fragment.LazyFragment
import com.draledor.stock.bean.CommonBannerBean
import com.draledor.stock.config.AppSession
import com.draledor.stock.tool.LoginStateUtil
import handler.HandlerUtil
import util.ResultCallback
import router.ProviderHub
import theme.ThemeManager

class DetailsDiscussWrapFrag : LazyFragment<Presenter<*>>() {
    /**
     * Assigned in onViewCreated before initView runs; reading it earlier throws
     * UninitializedPropertyAccessException, so any new code that touches repo must run after that
     * point.
     */
    private lateinit var repo: LiveRepo

    private var rootView: View? = null
    private var adImageView: ImageView? = null
    private var closeAdButton: ImageView? = null
    private var footerView: View? = null
    private var templatesLayout: LinearLayoutCompat? = null
    private var newMsgLayout: LinearLayout? = null
    private var divergeView: DivergeView? = null
    private var discussFragment: DetailsDiscussFragment<*>? = null
    private var voteFragment: VoteFragment? = null
    /**
     * The same page id goes to the ad request and to both banner sensor calls, so exposure and
     * click reports match the page the banner was loaded for.
     */
    private val pageId = 135
    /**
     * Set in initView; when invoked with true it only removes the vote fragment, and false does
     * nothing.
     */
    private var refreshCallback: ResultCallback<Boolean>? = null
    /**
     * Stays at -1 until saveLiveStatus runs 2 seconds after initView and copies
     * repo.details.status.
     */
    private var liveStatus = -1
    private var newMsgText: TextView? = null
    private var autoLikeAnim: LottieAnimationView? = null
    private var questionVoteLayout: LinearLayoutCompat? = null
    /**
     * The banner image chosen by onBannerLoaded; trackAdExposure reads its id and title for the
     * exposure report.
     */
    private var currentAd: CommonBannerBean.Image? = null

    /**
     * The owner producer returns the parent fragment, so this fragment shares the ViewModel
     * instance with the parent and with any sibling that uses the same owner;
     * requireParentFragment throws if there is no parent fragment.
     */
    private val discussViewModel: LiveDiscussViewModel by viewModels(
        ownerProducer = { getParentViewModelOwner() }
    )
    private var actionTipsView: View? = null

    /**
     * Runs through divergeView.post after loadDivergeBitmaps, so the view has been measured; the
     * end point is its top-right corner (x = measured width, y = 0), or 0 if the view is missing.
     */
    private fun initDivergeView() {
        divergeView?.setEndPoint(PointF((divergeView?.measuredWidth ?: 0).toFloat(), 0f))
        // divergeBitmaps is filled just before this is posted, so the cast receives the three like
        // bitmaps in order 00, 01, 02.
        divergeView?.setDivergeViewProvider(BitmapListProvider(divergeBitmaps as ArrayList<Bitmap>))
    }

    /**
     * 设置预约关注显示状态
     */
    private fun updateAttentionVisibility(show: Boolean) {
        actionTipsView?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun clearNewMsgFlag() {
        repo.likeEnabled.value = false
        repo.position = -1
    }

    /**
     * Cycles 0, 1, 2, 0 …: starting from 0, the first like passes 1, the second 2 and the third 0,
     * one index for each of the three loaded bitmaps.
     */
    private var divergeIndex = 0
    private fun advanceDivergeAnimation() {
        divergeIndex = (divergeIndex + 1) % 3
        divergeView?.startDiverges(divergeIndex)
    }

    private fun refreshIfNeeded(refresh: Boolean) {
        if (refresh) {
            removeVoteFragment()
        }
    }

    /**
     * Reports an ad exposure only when the call does not come from lazy initialisation, the
     * fragment is visible and the ad image is shown; onBannerLoaded passes false so a banner that
     * appears while visible is counted at once.
     */
    private fun trackAdExposure(notifyFromInit: Boolean) {
        if (notifyFromInit || !isVisible) return

        adImageView?.takeIf { it.visibility == View.VISIBLE }?.let {
            AdsSensorManager.appBannerViews(
                "\u76f4\u64ad\u95f4\u8ba8\u8bba\u8fd0\u8425\u4f4d",
                pageId,
                "${currentAd?.id}",
                currentAd?.title
            )
        }
    }

    /**
     * Order matters here: funcsIcon must be found before updateFuncsIcon, and the discussion
     * fragment and its listener must exist before any banner click can reach discussFragment!!.
     */
    private fun initView(view: View) {
        adImageView = view.findViewById(R.id.ad_iv)
        // rootView is the same view passed in, because onViewCreated assigns it before calling
        // initView.
        closeAdButton = rootView!!.findViewById(R.id.close_ad_btn)
        newMsgText = view.findViewById(R.id.new_msg_tv)
        newMsgLayout = view.findViewById(R.id.new_msg_ll)
        autoLikeAnim = view.findViewById(R.id.auto_like_lottie)
        divergeView = view.findViewById(R.id.user_like_dv)
        footerView = view.findViewById(R.id.comments_footer)

        // The question/vote popup and the footer buttons are looked up inside footerView rather
        // than the root, so they come from the footer layout.
        questionVoteLayout = footerView?.findViewById(R.id.question_vote_llc)

        funcsIcon = footerView?.findViewById(R.id.funcs_iv)
        val likeIcon = footerView?.findViewById<ImageView>(R.id.like_iv)
        actionTipsView = view.findViewById(R.id.action_tips_top_view)

        updateFuncsIcon()

        likeIcon?.setImageResource(
            if (!ThemeManager.getInstance().isNightMode()) R.drawable.sc_live_icon_like else R.drawable.sc_live_icon_like_night
        )
        // The tag set by the discussion listener selects the action: "@me" scrolls to the mention,
        // clears the tag and resets the repo mention flag after 3000 ms; any other tag scrolls to
        // the bottom.
        newMsgLayout?.setOnClickListener { v: View ->
            newMsgLayout?.visibility = View.GONE
            if (TextUtils.equals(newMsgText?.tag as String, "@me")) {
                HandlerUtil.postDelayed({ this@DetailsDiscussWrapFrag.clearNewMsgFlag() },
                    3000)
                newMsgText?.tag = ""
                //去直播间交流里面滚动到@我的消息 所在位置
                discussFragment!!.scrollToMention()
            } else {
                discussFragment!!.scrollToBottom()
            }
        }
        discussFragment = DetailsDiscussFragment<Presenter<*>>()
        // The three callbacks drive the banner: reaching the bottom hides it, a mention shows the
        // @me text and enables likeEnabled, and other new messages show the generic text with tag
        // "new_messages".
        discussFragment!!.setListener(object : DetailsDiscussFragment.CommentListener {
            override fun onBottomReached() {
                newMsgLayout?.visibility = View.GONE
            }

            override fun onMentionFound(msg: LiveComment.CloudCustomData) {
                newMsgLayout?.visibility = View.VISIBLE
                newMsgText?.text = ResourceUtils.getStringById(R.string.sc_live_at_me)
                newMsgText?.tag = "@me"
                repo.likeEnabled?.value = true
            }

            override fun onNoMention() {
                newMsgLayout?.visibility = View.VISIBLE
                newMsgText?.text = ResourceUtils.getStringById(R.string.sc_live_new_msg)
                newMsgText?.tag = "new_messages"
            }
        })
        // commitAllowingStateLoss avoids the exception thrown when committing after the state is
        // saved, at the cost of losing this transaction if the state is later restored.
        childFragmentManager.beginTransaction()
            .add(
                R.id.details_discuss_fragment,
                discussFragment ?: return
            )
            .commitAllowingStateLoss()
        // Status 2 or 3 counts as live; repeatCount -1 makes the Lottie animation loop until it is
        // cancelled here, in handleReserveUpdate's counterpart or in onDestroy.
        if (isLiveInProgress) {
            autoLikeAnim?.repeatCount = -1
            autoLikeAnim?.playAnimation()
            autoLikeAnim?.visibility = View.VISIBLE
        } else {
            autoLikeAnim?.visibility = View.GONE
            autoLikeAnim?.cancelAnimation()
        }
        // Delayed so the status is copied after repo.details has had 2 seconds to update following
        // the view creation.
        HandlerUtil.postDelayed({ this@DetailsDiscussWrapFrag.saveLiveStatus() },
            2000)
        loadAdBanner()
        bindCommentTemplates(view)
        loadDivergeBitmaps()
        bindFooterClicks(repo)
        // Registered after the discussion fragment is added, so vote and reserve child fragments
        // triggered by the first emissions have a committed host container.
        observeLiveData()
        refreshCallback = ResultCallback<Boolean> { refresh -> refreshIfNeeded(refresh) }
        newMsgText = view.findViewById(R.id.new_msg_tv)
        observeDetails()
    }

    private fun saveLiveStatus() {
        val details = repo.details
        liveStatus = details.status
    }

    /**
     * All three observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
     * and are registered again on the next onViewCreated.
     */
    private fun observeLiveData() {
        repo.messageLiveData.observe(viewLifecycleOwner) { msg: LiveComment.CloudCustomData ->
            handleCloudCustomData(
                msg
            )
        }
        repo.voteDataLiveData.observe(viewLifecycleOwner) { data: VoteInfoBean? ->
            handleVoteUpdate(
                data
            )
        }
        repo.detailsDataLiveData.observe(viewLifecycleOwner) { details: LiveDetails? ->
            handleReserveUpdate(
                details
            )
        }
    }

    //直播消息 直播物料更新
    private fun handleCloudCustomData(cloudCustomData: LiveComment.CloudCustomData) {
        // Only a message with vote info and subType 9 opens the vote fragment; every other message
        // is ignored here.
        if (cloudCustomData.voteInfo == null) return
        if (cloudCustomData.subType == 9) {
            showVoteFragment(cloudCustomData.voteInfo)
        }
    }

    //投票数据变化
    private fun handleVoteUpdate(data: VoteInfoBean?) {
        if (data == null) return
        showVoteFragment(data)
    }

    //直播详情数据变化
    private fun handleReserveUpdate(details: LiveDetails?) {
        // Adds the reserve fragment only when status is 1, the user has not set a reminder and no
        // fragment tagged "reserve_ragment" exists; in every other case an existing one is
        // removed, so repeated emissions never stack copies.
        if (details == null) return

        val manager = childFragmentManager
        if (details.status == 1 && !details.isRemind
            && manager.findFragmentByTag("reserve_ragment") == null
        ) {
            val liveReserveFragment = LiveReserveFragment()
            manager.beginTransaction()
                .add(R.id.reserve_fl, liveReserveFragment, "reserve_ragment")
                .commitAllowingStateLoss()
        } else {
            val fragment = manager.findFragmentByTag("reserve_ragment") as LiveReserveFragment?
            fragment?.let {
                manager.beginTransaction()
                    .remove(it)
                    .commitAllowingStateLoss()
            }
        }

        // Restarts the looping auto-like animation when the details change to a live status after
        // initView, without restarting one that is already playing.
        if (isLiveInProgress) {
            if (autoLikeAnim?.isAnimating == false) {
                autoLikeAnim?.repeatCount = -1
                autoLikeAnim?.playAnimation()
                autoLikeAnim?.visibility = View.VISIBLE
            }
        }
    }

    private val isLiveInProgress: Boolean
        get() = repo.details.status == 2 ||
                repo.details.status == 3

    // 当前用户既不是主持人也不是主播时为观众
    private val isViewer: Boolean
        get() {
            if (repo.details.host == null) return true
            val currentUser = AppSession.forumUser
            if (currentUser != null && TextUtils.equals(currentUser.id, repo.details.host.id)) {
                return false
            }
            if (!CollectionUtils2.isEmptyCollection(repo.details.anchors)) {
                for (anchor in repo.details.anchors) {
                    val user = AppSession.forumUser
                    if (user != null && TextUtils.equals(user.id, anchor.id)) {
                        return false
                    }
                }
            }
            return true
        }

    private fun getParentViewModelOwner(): ViewModelStoreOwner {
        return requireParentFragment()
    }

    /**
     * Called only after an ad banner is shown; the four counts feed refreshMaxCount, which writes
     * collectCountData, whose observer then moves the ad image.
     */
    private fun observeCounts() {
        repo.collectCountData?.observe(viewLifecycleOwner) { collectCount: Int? ->
            updateAdTopMargin(collectCount!!)
        }

        repo.commentCountData?.observe(viewLifecycleOwner) { integer: Int? ->
            onCountChanged(
                integer
            )
        }
        repo.likeCountData?.observe(viewLifecycleOwner) { integer: Int? ->
            onCountChanged2(
                integer
            )
        }
        repo.shareCountData?.observe(viewLifecycleOwner) { integer: Int? ->
            onCountChanged3(
                integer
            )
        }
        repo.reviewCountData?.observe(viewLifecycleOwner) { integer: Int? ->
            onCountChanged4(
                integer
            )
        }
    }

    /**
     * Only the 20 dp base is converted to pixels; the count is added as raw pixels, e.g. 20 dp at
     * density 2 gives 40 px plus a count of 10 = 50 px. The cast needs the ad image to sit in a
     * ConstraintLayout.
     */
    private fun updateAdTopMargin(topMargin: Int) {
        val layoutParams = adImageView?.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = UiUtil.dipToPxInt(20) + topMargin
        adImageView?.layoutParams = layoutParams
    }

    /**
     * The four count handlers ignore the emitted value and recompute the maximum from all counts.
     */
    private fun onCountChanged(newValue: Int?) {
        refreshMaxCount()
    }

    private fun onCountChanged2(newValue: Int?) {
        refreshMaxCount()
    }

    private fun onCountChanged3(newValue: Int?) {
        refreshMaxCount()
    }

    private fun onCountChanged4(newValue: Int?) {
        refreshMaxCount()
    }

    /**
     * 功能按钮的展示状态
     */
    private fun observeDetails() {
        // A second observer on the same details LiveData, so the funcs icon follows host and
        // anchor changes as well as the reserve logic.
        repo.detailsDataLiveData?.observe(viewLifecycleOwner) { liveDetails: LiveDetails? ->
            onDetailsLoaded(
                liveDetails
            )
        }
    }

    private fun onDetailsLoaded(details: LiveDetails?) {
        updateFuncsIcon()
    }

    private var funcsIcon: ImageView? = null

    /**
     * Viewers see the ask icon in its day or night variant; hosts and anchors see
     * sc_live_icon_funcs in both themes.
     */
    private fun updateFuncsIcon() {
        if (isViewer) {
            funcsIcon?.setImageResource(
                if (!ThemeManager.getInstance().isNightMode()) {
                    R.drawable.sc_live_icon_ask
                } else {
                    R.drawable.sc_live_icon_ask_night
                }
            )
        } else {
            funcsIcon?.setImageResource(
                if (!ThemeManager.getInstance().isNightMode()) {
                    R.drawable.sc_live_icon_funcs
                } else {
                    R.drawable.sc_live_icon_funcs
                }
            )
        }
    }

    private var divergeBitmaps: ArrayList<Bitmap>? = null

    /**
     * Skips null data and any case where a fragment tagged "vote_fragment" already exists, so
     * later vote updates do not replace a vote already on screen; the data travels as a
     * Serializable under "vote_data".
     */
    private fun showVoteFragment(voteData: VoteInfoBean?) {
        if (voteData != null
            && childFragmentManager.findFragmentByTag("vote_fragment") == null
        ) {
            voteFragment = VoteFragment()
            val bundle = Bundle()
            bundle.putSerializable("vote_data", voteData)
            voteFragment?.arguments = bundle
            // Any finish result, true or false, leads to removeVoteFragment.
            voteFragment?.setVoteFinishCallBack { aBoolean: Boolean -> onVoteFinished(aBoolean) }
            childFragmentManager.beginTransaction()
                .replace(
                    R.id.vote_fl,
                    voteFragment ?: return,
                    "vote_fragment"
                )
                .commitAllowingStateLoss()
        }
    }

    private fun onVoteFinished(success: Boolean?) {
        removeVoteFragment()
    }

    /**
     * Sends the comment report only when details.isLivingStatus is true; a template click calls it
     * before sending.
     */
    fun trackLivingStatus() {
        val details = repo.details
        if (details.isLivingStatus) {
            CommunitySensorManager.reportLiveComments(details.id.toString())
        }
    }

    /**
     * Missing counts count as 0 and max starts at 0, so e.g. comment 3, like 10, share 0, review 5
     * gives 10, and all-empty or negative values give 0.
     */
    private fun refreshMaxCount() {
        val commentCount = repo.commentCountData?.value ?: 0
        val likeCount = repo.likeCountData?.value ?: 0
        val shareCount = repo.shareCountData?.value ?: 0
        val reviewCount = repo.reviewCountData?.value ?: 0

        val counts = intArrayOf(commentCount, likeCount, shareCount, reviewCount)

        var max = 0
        for (count in counts) {
            if (count > max) {
                max = count
            }
        }

        repo.collectCountData?.value = max
    }

    /**
     * Removes the vote fragment only while isLive holds; the field keeps its old reference, so
     * showVoteFragment relies on the tag lookup, not this field, to allow a new one. Resetting
     * shareCountData makes refreshMaxCount run again once count observers exist.
     */
    private fun removeVoteFragment() {
        //如果没有在直播中了 就不再删除
        if (voteFragment != null && isLive) {
            childFragmentManager.beginTransaction()
                .remove(
                    (voteFragment ?: return)
                )
                .commitAllowingStateLoss()
            repo.shareCountData.value = 0
        }
    }

    /**
     * The request is subscribed with a BannerLoadCallback; only a response with at least one image
     * reaches onBannerLoaded.
     */
    private fun loadAdBanner() {
        ApiProvider.getAdApi().getAdImages(pageId).subscribe(BannerLoadCallback())
    }


    inner class BannerLoadCallback : ValueObserver<CommonBannerBean>() {
        override fun onResult(data: CommonBannerBean) {
            if (!CollectionUtils2.isEmptyCollection(data.images)) {
                onBannerLoaded(data)
            }
        }

        override fun onFailed(code: String, msg: String) {
            super.onFailed(code, msg)
        }
    }

    /**
     * Picks the first image whose liveId equals this live's id as a string; if none matches, it
     * returns and leaves the ad views unchanged.
     */
    fun onBannerLoaded(data: CommonBannerBean) {
        val bannerImage = data.images
            .stream()
            .filter { image -> TextUtils.equals(image.liveId, "" + repo.details.id) }
            .findFirst()
            .orElse(null)

        if (bannerImage == null) return
        currentAd = bannerImage

        if (!TextUtils.equals(bannerImage.liveId, "" + repo.details.id)) {
            adImageView?.visibility = View.GONE
            closeAdButton?.visibility = View.GONE
        } else if (!TextUtils.isEmpty(bannerImage.imageUrl)) {
            // Loads the ad image with a 4 dp corner radius and the same default drawable for the
            // placeholder and error cases.
            ImageLoaderHolder.getLoader().loadSelectedCornersRoundedWithRadius(
                context,
                adImageView,
                bannerImage.imageUrl,
                com.dordevo.common.R.drawable.icon_small_default,
                com.dordevo.common.R.drawable.icon_small_default,
                true,
                true,
                true,
                true,
                UiUtil.dipToPxInt(4)
            )
            adImageView?.visibility = View.VISIBLE

            observeCounts()

            // A redirectType other than "0" opens the redirect; otherwise type 2 opens an image
            // dialog and type 3 a text dialog. The click report is sent in every case, even when
            // no branch matched.
            adImageView?.setOnClickListener { v ->
                if (bannerImage.redirectType != "0") {
                    LiveGrowingioManager
                        .trackModuleClick("\u76f4\u64ad\u8ba8\u8bba", "\u8fd0\u8425\u4f4d", "")
                    ProviderHub.dispatchRedirect(
                        context,
                        "" + bannerImage.redirectType,
                        bannerImage.redirectValue
                    )
                } else if (bannerImage.type == 2) {//图片
                    val dialog = LiveAdImgDialog()
                    val args = Bundle()
                    args.putString(LiveAdImgDialog.URL_IMG, bannerImage.imageUrl)
                    dialog.arguments = args
                    val transaction: FragmentTransaction =
                        childFragmentManager.beginTransaction()
                    dialog.show(transaction, "LiveAdImgDialog")
                } else if (bannerImage.type == 3) {//文字
                    LiveAdTextDialog.showLiveAdTextDialog(
                        bannerImage.title,
                        bannerImage.content,
                        childFragmentManager
                    )
                }
                AdsSensorManager.appBannerClick(
                    "\u76f4\u64ad\u95f4\u8ba8\u8bba\u8fd0\u8425\u4f4d",
                    pageId,
                    "" + bannerImage.id,
                    bannerImage.title
                )
            }
            // showCloseType 1 leaves the ad without a close button; any other value lets the user
            // hide the ad and the button for the life of this view.
            if (data.showCloseType == 1) {
                closeAdButton?.visibility = View.GONE
            } else {
                closeAdButton?.visibility = View.VISIBLE
                closeAdButton?.setOnClickListener { v: View? ->
                    adImageView?.visibility = View.GONE
                    closeAdButton?.visibility = View.GONE
                }
            }
            trackAdExposure(false)
        }
    }

    /**
     * The comment button opens the post-comment screen only while isLive holds and the user needs
     * no login; SingleClickListener routes taps through onMultiClick.
     */
    private fun bindFooterClicks(repo: LiveRepo?) {
        footerView?.findViewById<View>(R.id.comment)
            ?.setOnClickListener(object : SingleClickListener() {
                override fun onMultiClick(view: View) {
                    if (isLive) {
                        if (LoginStateUtil.needLogin()) return
                        repo?.let {
                            LiveDetailsActivity.startPostComments(repo, null, 0, false)
                        }
                    }
                }
            })
        footerView?.findViewById<View>(R.id.funcs_iv)
            ?.setOnClickListener { view: View -> onFuncsClick(repo, view) }
        footerView?.findViewById<View>(R.id.like_iv)
            ?.setOnClickListener { view: View? -> onLikeClick(repo, view) }
        footerView?.findViewById<View>(R.id.view_ask_llc)
            ?.setOnClickListener { view: View? ->
                onAskClick(
                    view
                )
            }
        footerView?.findViewById<View>(R.id.vote_llc)
            ?.setOnClickListener { view: View? ->
                onVoteClick(
                    view
                )
            }
    }

    /**
     * Does nothing unless isLive holds and the user is logged in. Viewers open the post screen
     * with different arguments than the comment button; hosts and anchors toggle the question/vote
     * popup. The report is sent in both cases.
     */
    private fun onFuncsClick(repo: LiveRepo?, view: View?) {
        if (isLive) {
            if (LoginStateUtil.needLogin()) return
            repo?.let {
                if (isViewer) {
                    LiveGrowingioManager.trackModuleClick("\u7f16\u8f91\u5668", "\u63d0\u95ee", "")
                    LiveDetailsActivity.startPostComments(
                        repo, null,
                        1, true
                    )
                } else {
                    //提问、投票可弹窗
                    if (questionVoteLayout?.visibility == View.VISIBLE) {
                        questionVoteLayout?.visibility = View.GONE
                    } else {
                        questionVoteLayout?.visibility = View.VISIBLE
                    }
                }
                CommunitySensorManager.reportLiveCommentAndQuestion(
                    repo.details.id.toString(),
                    repo.details.liveName
                )
            }
        }
    }

    /**
     * Unlike the comment and funcs buttons, this has no live-status check: a logged-in tap always
     * tracks, animates and sends a like.
     */
    private fun onLikeClick(repo: LiveRepo?, view: View?) {
        if (LoginStateUtil.needLogin()) return
        LiveGrowingioManager.trackModuleClick("\u7f16\u8f91\u5668", "\u70b9\u8d5e", "")
        CommunitySensorManager
            .reportLiveLikeClick("" + repo?.details?.id, repo?.details?.liveName)
        advanceDivergeAnimation()
        repo?.sendLike2()
    }

    private fun onAskClick(v: View?) {
        LiveGrowingioManager.trackModuleClick("\u7f16\u8f91\u5668", "\u67e5\u770b\u63d0\u95ee", "")
        ViewQuestionsDialogFragment.showQuestionsDialog(
            activity,
            childFragmentManager
        )
        questionVoteLayout?.visibility = View.GONE
    }

    /**
     * Voting is allowed only for status 2 or 3; other statuses show a toast and stop. Opening the
     * dialog also collapses the popup.
     */
    private fun onVoteClick(v: View?) {
        if (!isLiveInProgress) {
            ToastUtil.showShortText(getString(R.string.sc_live_only_living_vote))
            return
        }
        LiveGrowingioManager.trackModuleClick("\u7f16\u8f91\u5668", "\u53d1\u8d77\u6295\u7968", "")
        VoteDialogFragment.showVoteDialog(
            childFragmentManager
        )
        questionVoteLayout?.visibility = View.GONE
    }

    /**
     * The observer is registered before loadCommentTemplates, so the result of that load reaches
     * renderCommentTemplates.
     */
    private fun bindCommentTemplates(view: View) {
        templatesLayout = view.findViewById(R.id.comment_template_llc)
        repo.commentTemplatesLiveData?.observe(viewLifecycleOwner) { templates: CommentTemplates? ->
            renderCommentTemplates(
                view,
                templates!!
            )
        }
        repo.loadCommentTemplates()
    }

    private fun renderCommentTemplates(
        view: View,
        templates: CommentTemplates
    ) {
        // An empty template list leaves the existing chips in place; a non-empty one clears them
        // and rebuilds one chip per template.
        if (templates.templates.isNotEmpty()) {
            templatesLayout?.removeAllViews()
            for (template in templates.templates) {
                // Inflated with attachToRoot false so the item gets the container's layout params
                // but is attached explicitly by addView below.
                val item =
                    LayoutInflater.from(view.context)
                        .inflate(
                            R.layout.sc_comment_templat_item,
                            templatesLayout, false
                        )
                val text = item.findViewById<View>(R.id.comment_template_tv) as TextView
                text.text = template.text
                item.setOnClickListener(TemplateClickListener(template))
                templatesLayout?.addView(item)
            }
        }
    }

    /**
     * One listener per template chip; after the login gate it tracks the tap, reports living
     * status, then sends the template message followed by the template text as a comment.
     */
    inner class TemplateClickListener(private val template: CommentTemplate) :
        SingleClickListener() {
        override fun onMultiClick(v: View) {
            if (LoginStateUtil.needLogin()) return
            LiveGrowingioManager
                .trackModuleClick("\u7f16\u8f91\u5668", "\u5feb\u6377\u8bc4\u8bba", template.text)
            trackLivingStatus()
            repo.sendTemplateMessage(template)
            repo.sendComment(template.text, "0", "", "")
        }
    }

    /**
     * Decodes the three like frames, then posts initDivergeView so the view's end point is set
     * after layout with the bitmaps already present.
     */
    private fun loadDivergeBitmaps() {
        val defaultLikeIcon = BitmapFactoryInstrumentation.decodeResource(
            resources,
            R.drawable.sc_live_icon_like_00
        )
        val secondLikeIcon = BitmapFactoryInstrumentation.decodeResource(
            resources,
            R.drawable.sc_live_icon_like_01
        )
        val thirdLikeIcon = BitmapFactoryInstrumentation.decodeResource(
            resources,
            R.drawable.sc_live_icon_like_02
        )
        divergeBitmaps = ArrayList()
        divergeBitmaps?.add(defaultLikeIcon)
        divergeBitmaps?.add(secondLikeIcon)
        divergeBitmaps?.add(thirdLikeIcon)

        divergeView?.post(Runnable { this@DetailsDiscussWrapFrag.initDivergeView() })
    }

    /**
     * Each time the fragment becomes visible, votes are reloaded; the ad exposure is reported only
     * for visibility that does not come from initialisation.
     */
    override fun notifyVisible(notifyFromInit: Boolean) {
        super.notifyVisible(notifyFromInit)
        repo.loadVotes()
        trackAdExposure(notifyFromInit)
    }

    override fun getLayoutRes(): Int {
        return R.layout.wb_live_details_discuss_wrap
    }

    /**
     * Stops a looping auto-like animation before the fragment is destroyed.
     */
    override fun onDestroy() {
        if (autoLikeAnim?.isAnimating == true) autoLikeAnim?.cancelAnimation()
        super.onDestroy()
    }

    /**
     * rootView and repo must be set before initView, which reads rootView!! and repo throughout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        repo = LiveRepo.getOrCreateInstance()!!
        initView(view)
        observeAttentionShow()
    }

    // 监听预约关注显示状态
    private fun observeAttentionShow() {
        // Shows or hides the reserve/follow tip view whenever the shared ViewModel flag changes.
        discussViewModel.isliveShareAttentionShow.observe(viewLifecycleOwner) { show ->
            updateAttentionVisibility(show)
        }
    }

    companion object {
    }
}
