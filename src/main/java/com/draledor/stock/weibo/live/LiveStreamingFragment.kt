/*
 * Shows a live-stream list screen with three parts: a top slot that plays the first live with a
 * looping comment ticker, a horizontal row of recommended lives, and a vertical list of the
 * remaining lives with paging. Each page arrives through bindData. On a first page, bindData fills
 * the top slot from index 0 and builds cards from the rest; on a load-more page, it appends cards.
 * It also keeps the comma-joined ids of lives with status 2 or 3 in liveIds. While the fragment is
 * visible, three PeriodicTask timers run: a 10-second hot-spot poll that rebinds the stored bean
 * with fresh counts, a 5-second comment fetch for commentLiveId, and a one-minute mission timer
 * started from startPlayer. notifyVisible starts the poll and comment timers, and onInvisible2
 * stops all three.
 */
package com.draledor.stock.weibo.live

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding5.FragmentLiveStreamingBinding
import app.binding5.ItemLiveTypeBinding
import app.binding5.LiveFeedHotItemBinding
import app.loading.LoadingDialog
import api.ApiServices
import com.welvilio.sdk.agent.engine.external.Instrumented
import com.welvilio.sdk.agent.engine.external.XMLParseInstrumentation
import com.dordevo.community.R
import com.dordevo.exposure.ItemExposureHelper
import com.dordevo.live.LiveDetailsFragment
import com.dordevo.live.bean.LiveComment
import com.dordevo.live.gio.LiveGrowingioManager
import com.dordevo.platformcomm.gio.CommunitySensorManager
import com.dordevo.platformcomm.platform.bean.LiveDetails
import com.dordevo.platformcomm.platform.bean.LiveHotSpotBean
import com.dordevo.platformcomm.platform.bean.LiveListBean
import com.dordevo.platformcomm.platform.bean.PlayerUrl
import com.dordevo.platformcomm.platform.bean.VideoInfo2
import com.dordevo.point.point.MissionPointProvider
import com.draledor.common.domain.BaseBean
import com.draledor.common.tools.CalendarReminderHelper
import com.draledor.common.tools.ResourceUtils
import com.draledor.common.tools.ToastUtil
import com.draledor.common.tools.UiUtil
import com.draledor.controls.dialog.DialogWidget
import com.draledor.controls.image.ImageLoaderHolder
import com.draledor.controls.text.CustomTextView
import com.draledor.stock.tool.LoginStateUtil
import com.draledor.stock.ui.utils.NotificationPermissionUtils
import com.draledor.stock.ui.utils.PeriodicTask
import com.tencent.liteav.demo.play.SuperPlayerGlobalConfig
import com.tencent.liteav.demo.play.utils.TCTimeUtil
import java.util.ArrayList
import java.util.Objects
import java.util.concurrent.TimeUnit

/**
 * Keeps the top live in currentLive and commentLiveId, the last bound bean in liveListBean, and
 * local copies in videoLives and hotRecommend, which the timers and adapters read.
 */
@Instrumented
class LiveStreamingFragment : LiveDataBaseFragment() {

    private lateinit var binding: FragmentLiveStreamingBinding
    private var currentLive: LiveDetails? = null
    /**
     * Created in initHotRecycler from onViewCreated and null before then; bindData only refills
     * hotRecommend and notifies it, because the adapter reads that list directly.
     */
    var hotAdapter: LiveStreamingFragment.HotRecmAdapter? = null
        private set
    /**
     * The last bean and flag passed to bindData; the hot-spot poll rebinds this same bean with
     * this same flag.
     */
    private var liveListBean: LiveListBean? = null
    private var lastLoadMore = false
    override var type = "2,3"
    /**
     * Comma-joined ids of live entries with a trailing comma. For example, ids 11 (status 2), 12
     * (status 1) and 13 (status 3) give "11,13,". An empty string makes the hot-spot poll skip its
     * request.
     */
    private var liveIds = ""
    /**
     * Used as a text buffer that accumulates ids across a first page and its load-more pages; only
     * a first-page bind clears it.
     */
    private val idBuilder = SpannableStringBuilder()

    private val hotSpotIntervalMillis = TimeUnit.SECONDS.toMillis(10L)

    /**
     * Copy of the last bound page, taken before renderVideoLives drops the first entry from the
     * bean's list, so after a first page it still holds the top live at index 0.
     */
    private val videoLives = ArrayList<LiveDetails>()

    private val hotRecommend = ArrayList<LiveDetails>()

    private val commentIntervalMillis = TimeUnit.SECONDS.toMillis(5L)
    /**
     * Id of the live whose comments are fetched; it stays null until a live top entry is set up,
     * and until then fetchLiveComments returns at once.
     */
    private var commentLiveId: Long? = null
    private var autoAdapter: AutoAdapter? = null

    /**
     * Set only by the hot-spot poll, to whether the top live is live. While it is false, each
     * first-page bind with a live top sets up the player and comments again, even for the same id.
     */
    private var playerInitialized = false

    private val exposureTracker = LiveExposureTracker()

    private val missionIntervalMillis = TimeUnit.MINUTES.toMillis(1)
    private var rewardSent = false
    /**
     * Requests mission point "33" after a full interval while the fragment is visible, then stops
     * itself. rewardSent is never reset, so one fragment instance sends it at most once.
     * startPlayer starts this timer and onInvisible2 stops it.
     */
    private val missionTimer = object : PeriodicTask(missionIntervalMillis) {
        override fun execute() {
            if (!rewardSent && isVisible) {
                MissionPointProvider(activity).getMissionPointById("33", true)
                rewardSent = true
                stop()
            }
        }
    }

    /**
     * Inflates one card per live into llLiveStreamingRoot without clearing the container, so a
     * load-more page appends below the existing cards. A list of exactly 20 entries, counted
     * before the first is removed, reveals the more button. Clicking that button hides it and asks
     * the base for the next page.
     */
    private fun renderVideoLives(lives: MutableList<LiveDetails>, loadMore: Boolean) {
        if (lives.size == 20) {
            binding.llMoreLive.visibility = View.VISIBLE
        }
        binding.llMoreLive.setOnClickListener {
            it.visibility = View.GONE
            loadNextPage()
        }
        // 如果是初次加载，则跳过第一条
        if (!loadMore) {
            // This changes the caller's list, which is the bound bean's videoLives. The hot-spot
            // poll later puts the dropped top entry back from videoLives.
            lives.removeAt(0)
        }
        lives.forEach {
            val typeBinding = ItemLiveTypeBinding.inflate(
                layoutInflater, null, false
            )
            ImageLoaderHolder.getLoader().loadImage(
                activity,
                typeBinding.itemTypeImage,
                it.coverImg,
                R.drawable.wb_live_default_cover,
                R.drawable.wb_live_default_cover
            )
            // Counts of 10000 or more are shown in units of ten thousand with one decimal and a w
            // suffix, so "12345" becomes "1.2w". Smaller counts and empty strings are shown
            // unchanged, and the format uses the default locale.
            typeBinding.hotSpotText.text = if (it.hotspot.isNotEmpty()) {
                if (it.hotspot.toFloat() >= 10000) {
                    String.format("%.1fw", it.hotspot.toFloat() / 10000)
                } else {
                    it.hotspot.toString()
                }
            } else {
                it.hotspot.toString()
            }
            typeBinding.descText.text = it.liveName
            typeBinding.categoryNameText.visibility = if (it.liveCategoryName.isNullOrEmpty()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            typeBinding.categoryNameText.text = it.liveCategoryName
            typeBinding.root.setOnClickListener { _ ->
                LiveDetailsFragment.launcher.start(activity, it.id, "直播模块")
            }
            if (typeBinding.root.parent != null) {
                (typeBinding.root.parent as ViewGroup).removeView(typeBinding.root)
            }
            binding.llLiveStreamingRoot.addView(typeBinding.root)
        }
    }

    /**
     * Sizes the view cache to the comment count and creates the looping AutoAdapter on first use.
     * On later calls it swaps the adapter's contents in place. In both cases it then restarts the
     * auto-scroll.
     */
    private fun showComments(comments: MutableList<LiveComment.CloudCustomData>) {
        binding.autoRecyclerLive.setItemViewCacheSize(comments.size)
        if (binding.autoRecyclerLive.adapter == null) {
            autoAdapter = AutoAdapter(comments)
            binding.autoRecyclerLive.adapter = autoAdapter
        } else {
            autoAdapter?.setLiveCommentData(comments)
            autoAdapter?.notifyDataSetChanged()
        }
        binding.autoRecyclerLive.start()
    }

    /**
     * When liveIds is non-empty, each poll asks for the current hot-spot counts and copies each
     * returned count onto the videoLives entry whose id matches as a string. It then writes
     * videoLives back into the stored bean and rebinds it, which refreshes the texts and cards.
     */
    private val hotSpotTimer = object : PeriodicTask(hotSpotIntervalMillis) {
        override fun execute() {
            if (liveIds.isNotEmpty()) {
                ApiServices.getSocialApi().queryLiveHotSpot(liveIds)
                    .subscribe(object : ValueObserver<List<LiveHotSpotBean>>() {
                        override fun onResult(data: List<LiveHotSpotBean>) {
                            // Polls that return before any bind has stored a bean, or after a
                            // load-more bind, are ignored.
                            val bean = liveListBean ?: return
                            // After a load-more bind, videoLives holds only that later page, and
                            // rebinding with loadMore true would append its cards a second time.
                            if (lastLoadMore) return
                            data.forEach { hotSpot ->
                                videoLives.forEach { live ->
                                    if (hotSpot.liveId == live.id.toString()) {
                                        live.hotspot = hotSpot.hotspot
                                    }
                                }
                            }
                            // Restores the full list into the bean, including the top entry that
                            // renderVideoLives removed from it.
                            bean.videoLives?.clear()
                            bean.videoLives?.addAll(videoLives)
                            // With this true and commentLiveId already matching the top id, the
                            // rebind skips the player and comment setup in bindData.
                            playerInitialized = isLiveNow()
                            bindData(bean, lastLoadMore)
                        }
                    })
            }
        }
    }

    /**
     * Exposes the hot-spot poll timer to other classes.
     */
    fun getTimer(): PeriodicTask = hotSpotTimer

    /**
     * Calls fetchLiveComments every five seconds while visible; nothing is fetched until
     * commentLiveId is set.
     */
    private val commentTimer = object : PeriodicTask(commentIntervalMillis) {
        override fun execute() {
            fetchLiveComments()
        }
    }

    /**
     * One config object, handed to the player through a provider lambda each time a live top is
     * set up.
     */
    private val playerConfig: SuperPlayerGlobalConfig =
        SuperPlayerGlobalConfig.newInstance().apply {
            renderMode = 0
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentLiveStreamingBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    /**
     * Clears the exposure tracker before the base refresh runs.
     */
    override fun onRefresh() {
        exposureTracker.clear()
        super.onRefresh()
    }

    /**
     * On return to the fragment, restarts playback only when the current top live has status 2 or
     * 3; other statuses leave the player untouched.
     */
    override fun onResume() {
        super.onResume()
        if (currentLive != null && (currentLive?.status == 2 || currentLive?.status == 3)) {
            startPlayer()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Watches the comment ticker's items. When its position 0 is exposed, it reports a
        // top-slot exposure using videoLives[0], which after a first-page bind is the top live.
        ItemExposureHelper(binding.autoRecyclerLive, object : ItemExposureHelper.ExposureListener {
            override fun onItemExposed(position: Int) {
                if (position == 0) {
                    val live = videoLives.getOrNull(position)
                    if (live != null) {
                        CommunitySensorManager.reportLiveTopExposure(live.id.toString())
                    }
                }
            }

            override fun onBatchExposed(exposureList: List<Int>?): Boolean {
                return true
            }
        })
        initHotRecycler()
    }

    /**
     * Returns the FLV address of one quality level, or an empty string when that level is missing.
     */
    private fun flvUrl(type: PlayerUrl.Types?): String = if (type != null) type.flv else ""

    /**
     * Builds the play model from currentLive's player URLs in the order standard, high and smooth,
     * each labelled by a string resource; without a playerUrl the list stays empty. Playback
     * always starts muted. The mission timer starts only if it is stopped and a login token
     * exists, so a later call while it runs does not reset its delay.
     */
    private fun startPlayer() {
        val playerUrl = currentLive?.playerUrl
        val info = VideoInfo2()
        // 组装播放地址
        val sources = mutableListOf<VideoInfo2.Resolution>()
        playerUrl?.let {
            sources.add(
                VideoInfo2.Resolution(
                    flvUrl(it.sd),
                    getString(R.string.wb_live_quality_sd)
                )
            )
            sources.add(
                VideoInfo2.Resolution(
                    flvUrl(it.hd),
                    getString(R.string.wb_live_quality_hd)
                )
            )
            sources.add(
                VideoInfo2.Resolution(
                    flvUrl(it.smooth),
                    getString(R.string.wb_live_quality_smooth)
                )
            )
        }
        info.count = 2
        info.resolutions = sources
        info.hasAudio = true
        binding.spViewStreaming.setMute(true)
        binding.spViewStreaming.playWithModel(info)
        if (missionTimer.isStopped && !LoginStateUtil.isTokenEmpty()) {
            missionTimer.startDelayed(missionIntervalMillis)
        }
    }

    /**
     * Stops all three timers when the fragment is hidden. notifyVisible later restarts the poll
     * and comment timers, but the mission timer restarts only through startPlayer.
     */
    override fun onInvisible2() {
        super.onInvisible2()
        missionTimer.stop()
        hotSpotTimer.stop()
        commentTimer.stop()
    }

    /**
     * Starts the hot-spot and comment timers only if they are stopped, and resumes the ticker once
     * it has an adapter. On every visibility after the first, it also triggers a refresh.
     */
    override fun notifyVisible(isFirst: Boolean) {
        super.notifyVisible(isFirst)
        if (hotSpotTimer.isStopped) {
            hotSpotTimer.start()
        }
        if (commentTimer.isStopped) {
            commentTimer.start()
        }
        if (binding.autoRecyclerLive.adapter != null) {
            binding.autoRecyclerLive.start()
        }
        if (!isFirst) {
            onRefresh()
        }
    }

    // 轮播评论
    private fun fetchLiveComments() {
        // Shows fetched comments only when the list is non-empty; an empty or missing list leaves
        // the previous comments scrolling.
        if (commentLiveId == null) {
            return
        }
        val api = ApiServices.getSocialApi()
        api.getLiveCommentOnlyId(commentLiveId ?: 0L)
            .subscribe(object : ValueObserver<LiveComment>() {
                override fun onResult(data: LiveComment) {
                    data.comments?.let {
                        if (it.isNotEmpty()) {
                            showComments(data.comments)
                        }
                    }
                }
            })
    }

    /**
     * Overrides the base hook for a loaded page, and the hot-spot poll calls it as well. With
     * loadMore false the page is treated as a fresh first page: index 0 fills the top slot and the
     * rest become cards. With loadMore true, the page's cards are appended, the cursor moves on,
     * and the id string grows.
     */
    override fun bindData(data: LiveListBean, loadMore: Boolean) {
        this.liveListBean = data
        this.lastLoadMore = loadMore

        // 先同步到本地列表
        videoLives.clear()
        videoLives.addAll(data.videoLives)

        // 热门推荐区
        binding.hotGroup.isVisible = data.hotRecommend.isNotEmpty()
        hotRecommend.clear()
        hotRecommend.addAll(data.hotRecommend)
        hotAdapter?.notifyDataSetChanged()

        // 空态：既没有 Top，也没有滚动列表，且无分页
        if (data.videoLives.isNullOrEmpty() && cursor.isNullOrEmpty()) {
            // Returns before liveIds is reassigned, so the earlier id string remains and the poll
            // keeps using it.
            binding.topCl.isVisible = false
            return
        } else {
            binding.topCl.isVisible = true
        }

        if (!loadMore) {
            // A first page starts the id string over; load-more pages only append to it.
            idBuilder.clear()
            // 统计仍在直播中的 id （用于后续热度查询）
            data.videoLives
                ?.filter { it.status == 2 || it.status == 3 }
                ?.forEach { idBuilder.append("${it.id},") }

            val topLive = data.videoLives?.get(0)
            exposureTracker.trackExposure(topLive?.id)
            currentLive = topLive
            binding.spViewStreaming.setRoundCoverImg(topLive?.coverImg)

            // 分类名
            binding.tvCategoryName.apply {
                visibility = if (topLive?.liveCategoryName.isNullOrEmpty()) View.GONE else View.VISIBLE
                text = topLive?.liveCategoryName
            }

            // 热度 / 预约文案
            binding.tvHotSpotStreaming.apply {
                visibility = View.VISIBLE
                // Status 1 shows the preview string at 12dp with no icon. Statuses 2 and 3 show
                // the formatted hotspot at 14dp with the hotspot icon. Any other status, including
                // a null top, shows the replay string. Clearing the drawable matters because this
                // same view may still carry the icon from an earlier bind.
                when (topLive?.status) {
                    1 -> {
                        text = ResourceUtils.getStringById(R.string.video_status_preview)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                    }
                    2, 3 -> {
                        text = if (topLive.hotspot.isNotEmpty()) {
                            if (topLive.hotspot.toFloat() >= 10000) {
                                String.format("%.1fw", topLive.hotspot.toFloat() / 10000)
                            } else topLive.hotspot.toString()
                        } else topLive.hotspot.toString()
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14F)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.sc_icon_hotspot, 0, 0, 0)
                    }
                    else -> {
                        text = ResourceUtils.getStringById(R.string.video_status_replay)
                        setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                    }
                }
            }

            // 订阅/已订阅
            binding.tvSubLive.run {
                // The top button passes no adapter, so after a successful remind only this
                // TextView is restyled.
                setRemindState(topLive?.isRemind ?: false, this)
                setOnClickListener {
                    onRemindTapped(this, topLive)
                }
            }

            // 开始时间文案
            binding.tvTime.text =
                ResourceUtils.getFormattedString(R.string.sc_text_time_start_live_play, topLive?.liveStartShowDate)

            // 状态控制
            binding.bottomGroup.isVisible = topLive?.status == 1
            binding.ivIconPlay.isVisible =
                !(topLive?.status == 1 || topLive?.status == 2 || topLive?.status == 3)

            // 直播中则初始化播放器 + 评论轮播
            if ((!playerInitialized || commentLiveId != topLive?.id) && (topLive?.status == 2 || topLive?.status == 3)) {
                binding.spViewStreaming.setSuperPlayerGlobalConfigProvider { playerConfig }
                binding.tvHotSpotStreaming.background =
                    ResourceUtils.getDrawable(activity, R.drawable.sc_8c000000_radius_right_bottom)
                binding.tvCategoryName.background =
                    ResourceUtils.getDrawable(activity, R.drawable.sc_8c000000_radius_left_bottom)
                binding.autoRecyclerLive.visibility = View.VISIBLE
                commentLiveId = topLive!!.id
                // Rerun for each newly set up top, which replaces the ticker's layout manager each
                // time.
                initAutoRecycler()
                fetchLiveComments()
                startPlayer()
            }

            // 标题
            binding.tvDescStreaming.text = topLive?.liveName

            // 点击 Top 区进入详情
            binding.clickView.setOnClickListener {
                CommunitySensorManager.reportLiveTopClick(topLive?.id.toString())
                CommunitySensorManager.reportLiveAdsClick(topLive?.id.toString(), "直播栏置顶位", "进入")
                LiveDetailsFragment.launcher.start(activity, topLive?.id ?: 0L, "直播模块")
            }

            // 下方滚动列表（从第二个开始，避免和 Top 重复）
            if ((data.videoLives?.size ?: 0) > 1) {
                binding.llLiveStreamingRoot.removeAllViews()
                // A full first page of 20 moves the cursor forward; a shorter page leaves the
                // cursor as it was.
                if (data.videoLives.size == 20) {
                    cursor = data.nextCursor
                }
                renderVideoLives(data.videoLives, false)
            }
        } else {
            // 加载更多
            cursor = data.nextCursor
            renderVideoLives(data.videoLives, true)
            data.videoLives?.forEach { live ->
                if (live.status == 2 || live.status == 3) {
                    idBuilder.append("${live.id},")
                }
            }
        }

        // 写回当前直播 id 串（供热度查询等）
        liveIds = idBuilder.toString()
    }

    /**
     * Sets up the recommend row as a horizontal list with nested scrolling turned off, bound to
     * hotRecommend through hotAdapter.
     */
    private fun initHotRecycler() {
        hotAdapter = HotRecmAdapter()
        binding.hotRc.isNestedScrollingEnabled = false
        binding.hotRc.layoutManager = LinearLayoutManager(view?.context, RecyclerView.HORIZONTAL, false)
        binding.hotRc.adapter = hotAdapter
    }

    /**
     * Configures the comment ticker with a vertical layout, item clicks turned off, and the scroll
     * height and stay time handed to the custom view.
     */
    private fun initAutoRecycler() {
        binding.autoRecyclerLive.apply {
            layoutManager = LinearLayoutManager(activity)
            setNeedClick(false)
            setScrollHeightDP(24)
            setStayTime(1000)
        }
    }

    /**
     * Statuses 2 and 3 count as live here, the same pair bindData uses for the player and the id
     * string.
     */
    fun isLiveNow(): Boolean {
        return currentLive?.status == 2 || currentLive?.status == 3
    }

    /**
     * Loops comments endlessly: it reports Integer.MAX_VALUE items when the list is non-empty and
     * maps each position back with a modulo, so with 3 comments position 7 shows comment 1. It
     * keeps the list it was given, and setLiveCommentData clears and refills that same list in
     * place.
     */
    @Instrumented
    inner class AutoAdapter(data: MutableList<LiveComment.CloudCustomData>) :
        RecyclerView.Adapter<AutoAdapter.AutoHolder>() {

        private val comments = data

        inner class AutoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var content: TextView = itemView.findViewById(R.id.tvBarrageContent)
            val root: ConstraintLayout = itemView.findViewById(R.id.rootLiveBarrage)
        }

        override fun getItemCount(): Int = if (comments.isNotEmpty()) Integer.MAX_VALUE else 0

        fun setLiveCommentData(liveCommentData: List<LiveComment.CloudCustomData>) {
            comments.clear()
            comments.addAll(liveCommentData)
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: AutoHolder, position: Int) {
            // A new barrage data provider is created on every bind to build the comment text.
            val provider = LiveListBarrageDataProvider(activity)
            val comment = comments[position % comments.size]
            holder.content.text = provider.getBarrageContent(comment, holder.content)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoHolder {
            val inflater = LayoutInflater.from(parent.context)
            val resId = R.layout.sc_item_auto_live_barrger
            return if (!Objects.nonNull(inflater)) AutoHolder(
                inflater.inflate(resId, parent, false)
            ) else AutoHolder(
                XMLParseInstrumentation.inflate(inflater, resId, parent, false)
            )
        }
    }

    /**
     * Reads the fragment's hotRecommend list directly, so the count and content follow it after
     * each notify.
     */
    inner class HotRecmAdapter : RecyclerView.Adapter<HotRecmAdapter.HotViewHolder>() {

        override fun getItemCount(): Int {
            return hotRecommend.size
        }

        override fun onBindViewHolder(holder: HotViewHolder, position: Int) {
            // 靠右间距细节处理
            if (position > 1 && position == itemCount - 1) {
                val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = UiUtil.dipToPxInt(15)
                holder.itemView.layoutParams = params
            } else {
                val params = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
                params.marginEnd = holder.defaultMarginEnd
                holder.itemView.layoutParams = params
            }
            holder.bind(hotRecommend.getOrNull(position))
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotViewHolder {
            return HotViewHolder(
                LiveFeedHotItemBinding.inflate(LayoutInflater.from(parent.context), parent, false).run {
                    this.root
                })
        }


        @Instrumented
        inner class HotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val imageView: ImageView = itemView.findViewById(R.id.image)
            private val contentText: CustomTextView = itemView.findViewById(R.id.content)
            private val timeText: CustomTextView = itemView.findViewById(R.id.tv_time)
            private val remindText: TextView = itemView.findViewById(R.id.tvSubItem)
            /**
             * Read once at construction from the inflated layout params, before any bind changes
             * them, so it holds the layout's own end margin.
             */
            val defaultMarginEnd: Int = (itemView.layoutParams as ViewGroup.MarginLayoutParams).marginEnd

            /**
             * A null item leaves the holder's views as they were.
             */
            fun bind(item: LiveDetails?) {
                item?.let { live ->
                    itemView.setOnClickListener {
                        LiveDetailsFragment.launcher.start(activity, live.id, "直播模块")
                    }

                    // 时间展示（开播前：日期；回放：时长；其它：隐藏）
                    timeText.apply {
                        // Status 1 shows the start time, and status 4 shows the length of the
                        // first review file formatted by TCTimeUtil. Any other status, or status 4
                        // without that file time, hides the line and clears its text.
                        when (live.status) {
                            1 -> {
                                visibility = View.VISIBLE
                                text = ResourceUtils.getFormattedString(
                                    R.string.sc_text_time_start_play, live.liveStartShowDate
                                )
                            }
                            4 -> {
                                val duration = live.reviewInfo?.getOrNull(0)?.fileTime?.toLong()
                                if (duration != null) {
                                    visibility = View.VISIBLE
                                    text = ResourceUtils.getFormattedString(
                                        R.string.sc_text_time_length_play, TCTimeUtil.formattedTime(duration)
                                    )
                                } else {
                                    visibility = View.GONE; text = ""
                                }
                            }
                            else -> {
                                visibility = View.GONE; text = ""
                            }
                        }
                    }

                    // 封面
                    ImageLoaderHolder.getLoader().loadImage(
                        activity,
                        imageView,
                        live.coverImg,
                        R.drawable.wb_live_default_cover,
                        R.drawable.wb_live_default_cover
                    )

                    // 标题
                    contentText.text = live.liveName

                    // 仅“开播前”展示订阅按钮
                    remindText.apply {
                        // The button shows only for status 1. A tap without a login token asks for
                        // login. With a token, it calls onRemindTapped only when the live is not
                        // yet reminded, passing hotAdapter so the row rebinds after success.
                        if (live.status != 1) {
                            visibility = View.GONE
                        } else {
                            visibility = View.VISIBLE
                            setRemindState(live.isRemind, this)
                            setOnClickListener {
                                if (!LoginStateUtil.isTokenEmpty()) {
                                    if (!live.isRemind) onRemindTapped(this, live, hotAdapter)
                                } else LoginStateUtil.needLogin()
                            }
                        }
                    }

                    // 已订阅/未订阅 样式
                    if (live.isRemind) {
                        remindText.text = ResourceUtils.getStringById(R.string.wb_live_has_set_remind)
                        remindText.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
                        remindText.background = ResourceUtils.getDrawable(activity, R.drawable.sc_f6f6f6_radius)
                    } else {
                        remindText.text = ResourceUtils.getStringById(R.string.sc_text_live_preview)
                        remindText.setTextColor(ResourceUtils.getColor(R.color.common_white))
                        remindText.background = ResourceUtils.getDrawable(activity, R.drawable.sc_ff404e_radius_gradient)
                    }
                }
            }
        }
    }


    /**
     * Does nothing if the live is already reminded; otherwise it shows a loading dialog that
     * onFinished dismisses and asks the API to set the remind. On success, while isLive() holds,
     * it shows a confirmation, records the subscribe source, adds a calendar entry, marks the live
     * reminded and restyles the button, then notifies the adapter if one was given. A failure with
     * code "10003" opens the live's detail page.
     */
    private fun remind(tvSubItemTab: TextView, liveDetail: LiveDetails, context: Context?, adapter: HotRecmAdapter?) {
        if (liveDetail.isRemind) return
        LoadingDialog.showDataProcessing(this.context)
        ApiServices.getSocialApi().setLiveRemind(liveDetail.id).subscribe(object :
            ValueObserver<BaseBean>() {
            override fun onFailed(code: String?, msg: String?) {
                super.onFailed(code, msg)
                if (TextUtils.equals("10003", code)) {
                    LiveDetailsFragment.launcher.start(activity, liveDetail.id, "直播模块")
                }
            }

            override fun onFinished() {
                super.onFinished()
                LoadingDialog.dismiss()
            }

            override fun onResult(data: BaseBean) {
                if (isLive()) {
                    DialogWidget(getContext()).showMessageWithButton(
                        getString(R.string.wb_live_remind_success),
                        getString(R.string.dialog_tittle_know), null
                    )
                    LiveGrowingioManager.instance.trackSubscribeSource(liveDetail.getLiveName(), "直播列表置顶位推荐流")
                    addCalendarReminder(liveDetail, context)
                    liveDetail.setIsRemind(true)
                    setRemindState(liveDetail.isRemind, tvSubItemTab)
                    adapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Gate for both remind buttons: returns when isLive() is false, when
     * LoginStateUtil.needLogin() returns true, or when the live is null. With notifications
     * disabled, it only shows the permission dialog and sends no remind.
     */
    private fun onRemindTapped(
        tvSubItemTab: TextView, liveDetail: LiveDetails?, adapter: HotRecmAdapter? = null
    ) {
        if (!isLive() || LoginStateUtil.needLogin() || liveDetail == null) {
            return
        }
        val context: Context? = context
        if (!NotificationPermissionUtils.isNotificationEnabled(context)) {
            NotificationPermissionUtils.showNotificationDisabledDialog(context)
        } else {
            remind(tvSubItemTab, liveDetail, context, adapter)
        }
    }

    /**
     * Styles a remind button for the reminded or not-reminded state; hot-row items call it too but
     * then overwrite the result.
     */
    private fun setRemindState(isRemind: Boolean, tvSubItemTab: TextView) {
        if (isRemind) {
            tvSubItemTab.text = ResourceUtils.getStringById(R.string.wb_live_has_set_remind)
            tvSubItemTab.setTextColor(ResourceUtils.getColor(R.color.hs_text_second))
            tvSubItemTab.background = ResourceUtils.getDrawable(
                activity, R.drawable.sc_icon_live_has_preview
            )
        } else {
            tvSubItemTab.text = ResourceUtils.getStringById(R.string.sc_text_subscribe_live)
            tvSubItemTab.setTextColor(ResourceUtils.getColor(R.color.common_white))
            tvSubItemTab.background = ResourceUtils.getDrawable(
                activity, R.drawable.sc_icon_live_preview
            )
        }
    }

    /**
     * Builds the calendar entry from the live's start time, name and description, using the pair
     * CalendarReminderHelper derives from the start time. The callback shows a toast only when the
     * helper reports success.
     */
    private fun addCalendarReminder(liveDetail: LiveDetails, context: Context?) {
        val startTime: Long = liveDetail.getLiveStartTime()
        val summary: String = liveDetail.getLiveName()
        val description: String = liveDetail.getDescription()
        val pair = CalendarReminderHelper.getInstance().pairOf(startTime)
        CalendarReminderHelper.getInstance().addReminder(context, summary, description, pair) {
            if (it) {
                ToastUtil.showShortText(context?.getString(R.string.sc_wb_live_calendar_add))
            }
        }
    }
}
